/*
 * Sets up process-wide services once, when the app starts: crash reporting, the ActiveAndroid
 * database, and the API client's token manager, base URL and REST client. Mapbox is also started
 * with its token unless NetworkUtils reports it disabled. The database is released again on
 * terminate.
 */
package com.syretra.location;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.Crashlytics;
import com.mapbox.mapboxsdk.Mapbox;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.ApiRestClient;
import com.syretra.location.api.TokenManager;
import com.syretra.location.utils.NetworkUtils;

import io.fabric.sdk.android.Fabric;

public class SyretraApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        ActiveAndroid.initialize(this);
        // The token manager is set first, then the client is built from the api string resource,
        // then the REST client is attached.
        ApiClient.setTokenManager(new TokenManager(getApplicationContext()));
        ApiClient.createApiClient(getApplicationContext().getString(R.string.api));
        ApiClient.setRestClient(new ApiRestClient());
        if (!NetworkUtils.isMapboxDisabled()) {
            Mapbox.getInstance(this, getString(R.string.mapbox_token));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the database that onCreate initialized.
        ActiveAndroid.dispose();
    }
}
