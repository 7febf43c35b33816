/*
 * Callbacks through which the login flow reports success or an API error.
 */
package com.syretra.location.view.home;

import com.syretra.location.error.ApiError;

public interface HomeView {

    public void onLoginSuccess();

    public void onLoginError(ApiError error);

}
