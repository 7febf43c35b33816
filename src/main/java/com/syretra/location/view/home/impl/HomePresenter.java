/*
 * Sends a login request for the entered shortcode and forwards the outcome to the HomeView. The
 * view must be a HomeFragment, because its context is reached through a cast for the callback.
 */
package com.syretra.location.view.home.impl;

import android.util.Log;

import com.syretra.location.api.ApiClient;
import com.syretra.location.api.callback.LoginProcessCallback;
import com.syretra.location.api.delegate.IRegisterDelegate;
import com.syretra.location.error.ApiError;
import com.syretra.location.view.home.HomeView;

public class HomePresenter {

    private HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    public void login(String shortcode) {
        ApiClient.getRestClient().login(shortcode, new LoginProcessCallback(((HomeFragment) view).getContext(), new IRegisterDelegate() {
            @Override
            public void onSuccess() {
                // For HomeFragment this opens the splash screen if the fragment is still attached.
                view.onLoginSuccess();
            }

            @Override
            public void onError(ApiError error) {
                Log.d("HomePresenter", "[onError] error:" + error);
                view.onLoginError(error);
            }
        }));
    }

}
