/*
 * View callbacks the splash presenter uses to navigate and show branding.
 */
package com.syretra.location.view.splashscreen;

import com.syretra.location.view.base.BaseView;

public interface SplashscreenView extends BaseView {

    void openHome();
    void hideLoader();
    void showBranding();
}
