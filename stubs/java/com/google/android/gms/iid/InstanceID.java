package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Stand-in for Google Play services' InstanceID: the push token of this install. The first
 * getToken makes one at random, shaped as Google's token server hands them out ("<id>:APA91b…"),
 * and keeps it in the app's SharedPreferences; later calls return it. It is the device's only
 * token, so the Firebase stand-in (FirebaseInstanceId) reads the same one through peekToken.
 */
public final class InstanceID {
    private static final String TAG = "InstanceID";
    private static final String PREFERENCES = "com.google.android.gms.iid";
    private static final String KEY_TOKEN = "token";

    private static InstanceID instance;

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    /**
     * The instance of the application that the context belongs to.
     */
    public static synchronized InstanceID getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new InstanceID(application);
        }
        return instance;
    }

    /**
     * The install's token, made on the first call; the sender, scope and extras do not change it.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        synchronized (InstanceID.class) {
            SharedPreferences preferences = preferences();
            String token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                // Made on the device and ignores the sender and scope, unlike Play services, which
                // fetches a token per sender and scope over the network.
                token = random(8) + ":APA91b" + random(105);
                preferences.edit().putString(KEY_TOKEN, token).apply();
                Log.d(TAG, "[getToken] new token for " + authorizedEntity + ", scope " + scope);
            }
            return token;
        }
    }

    /**
     * The token if one was made, else null; null too before the app first used InstanceID.
     */
    public static synchronized String peekToken() {
        return instance == null ? null : instance.preferences().getString(KEY_TOKEN, null);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        new SecureRandom().nextBytes(value);
        return Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
