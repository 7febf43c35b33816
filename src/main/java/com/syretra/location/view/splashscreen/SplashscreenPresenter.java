/*
 * Presenter contract for the splash screen: session check and login state.
 */
package com.syretra.location.view.splashscreen;

import com.syretra.location.view.base.BasePresenter;

public interface SplashscreenPresenter extends BasePresenter<SplashscreenView> {

    void checkSession();
    boolean isLoggedIn();
}
