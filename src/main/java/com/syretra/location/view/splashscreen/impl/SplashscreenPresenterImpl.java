/*
 * Checks the stored session on the splash screen, logs in again with the stored short code, and
 * tells the view whether to show branding or go home. attachView must come first: it keeps the
 * view through a weak reference and builds the receivers, which resume registers and pause
 * unregisters. The connectivity receiver re-runs checkSession when the network comes back. The
 * registration receiver sends the user home when the push token could not be sent. The activity
 * reads the loggedIn flag, set by the login callbacks, before opening the map.
 */
package com.syretra.location.view.splashscreen.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.syretra.location.R;
import com.syretra.location.error.ApiError;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.callback.LoginProcessCallback;
import com.syretra.location.api.delegate.IRegisterDelegate;
import com.syretra.location.tracker.SiteRecord;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.receiver.ConnectivityReceiver;
import com.syretra.location.service.fcm.RegistrationIntentService;
import com.syretra.location.utils.NetworkUtils;
import com.syretra.location.view.splashscreen.SplashscreenPresenter;
import com.syretra.location.view.splashscreen.SplashscreenView;

import java.lang.ref.WeakReference;

public class SplashscreenPresenterImpl implements SplashscreenPresenter {

    private WeakReference<SplashscreenView> viewRef;
    private BroadcastReceiver registrationReceiver;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Read by the activity's startMapIfReady; only the login success callback sets it to true.
     */
    private boolean loggedIn = false;

    private void registerListeners() {
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as failure, so any broadcast without a true sp_result
                // sends the user home.
                final boolean tokenSent = intent.getBooleanExtra("sp_result", false);
                if (!tokenSent) {
                    viewRef.get().openHome();
                }
            }
        };

        connectivityReceiver = new ConnectivityReceiver(viewRef.get().getContext());
        connectivityReceiver.setListener(new ConnectivityReceiver.ConnectivityListener() {
            @Override
            public void onConnected() {
                // Re-running checkSession on reconnect retries the login that was skipped while
                // offline.
                checkSession();
            }

            @Override
            public void onDisconnected() {
                viewRef.get().hideLoader();
            }
        });
    }

    private void startRegistrationService() {
        final Intent intent = new Intent(viewRef.get().getContext(), RegistrationIntentService.class);
        viewRef.get().getContext().startService(intent);
    }

    private void startListening() {
        // Each null check runs before viewRef is read, so a resume before attachView has built the
        // receivers does nothing.
        if (connectivityReceiver != null) connectivityReceiver.register(viewRef.get().getContext());
        if (registrationReceiver != null) LocalBroadcastManager.getInstance(viewRef.get().getContext()).registerReceiver(registrationReceiver, new IntentFilter("sp_push_id_is_sent_to_server"));
    }

    private void stopListening() {
        if (connectivityReceiver != null) connectivityReceiver.unregister(viewRef.get().getContext());
        if (registrationReceiver != null) LocalBroadcastManager.getInstance(viewRef.get().getContext()).unregisterReceiver(registrationReceiver);
    }

    @Override
    public void start() {

    }

    @Override
    public void resume() {
        startListening();
    }

    @Override
    public void pause() {
        stopListening();
    }

    @Override
    public void stop() {

    }

    @Override
    public void attachView(SplashscreenView view) {
        this.viewRef = new WeakReference<>(view);
        registerListeners();
    }

    @Override
    public void destroy(boolean fromReceiver) {
        // After this, viewRef.get() returns null; the login callbacks check for that before using
        // the view.
        viewRef.clear();
    }

    @Override
    public void checkSession() {
        // There are three outcomes. With a valid session and a network, the locally stored
        // trackers and sites are wiped, then the login and push registration start. With a valid
        // session offline, the loader is hidden and the connectivity receiver waits for the
        // network. With an invalid session, the tokens are cleared and the user goes home.
        if (NetworkUtils.isSessionValid()) {
            if (NetworkUtils.isNetworkAvailable(viewRef.get().getContext())) {
                ((SplashscreenActivity)viewRef.get()).showProgress(viewRef.get().getContext().getString(R.string.loading));
                // Local tracker and site data is cleared before each login, and this runs on every
                // onResume and every reconnect.
                TrackerEntity.destroyAll();
                SiteRecord.deleteAll();
                loginWithShortCode();
                startRegistrationService();
            } else {
                viewRef.get().hideLoader();
            }
        } else {
            ApiClient.getTokenManager().clearAll();
            viewRef.get().openHome();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    private void loginWithShortCode() {
        final String secretShortCode = ApiClient.getTokenManager().getSecretShortCode();
        // Without a stored short code there is nothing to log in with, so the user is sent home.
        if (secretShortCode != null) {
            ApiClient.getRestClient().login(secretShortCode, new LoginProcessCallback(viewRef.get().getContext(), new IRegisterDelegate() {
                @Override
                public void onSuccess() {
                    // Success sets loggedIn before calling showBranding, because the
                    // startMapIfReady calls made from showBranding read it.
                    loggedIn = true;
                    if (viewRef.get() != null) {
                        viewRef.get().showBranding();
                    }
                }

                @Override
                public void onError(ApiError error) {
                    loggedIn = false;
                    if (viewRef.get() != null) {
                        viewRef.get().openHome();
                    }
                }
            }));
        } else {
            if (viewRef.get() != null) {
                viewRef.get().openHome();
            }
        }
    }
}
