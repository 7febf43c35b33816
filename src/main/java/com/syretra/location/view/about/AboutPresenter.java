/*
 * Actions the about screen hands to its presenter: store rating, the distance-tracking switch,
 * three share channels and logout.
 */
package com.syretra.location.view.about;

import com.syretra.location.view.base.BasePresenter;

public interface AboutPresenter extends BasePresenter<AboutView> {

  void rateApp();

  void setDistanceTrackingEnabled(boolean value);

  void shareTwitter();

  void shareFacebook();

  void shareMail();

  void logout();
}
