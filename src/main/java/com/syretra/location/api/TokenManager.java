/*
 * Persists the API token and the secret shortcode in the private auth_prefs SharedPreferences
 * file, so both survive app restarts. Writes use apply, which updates the in-memory values at once
 * and saves them to disk in the background. A missing value reads as null. clearToken removes only
 * the token, while clearAll also drops the shortcode.
 */
package com.syretra.location.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Handle API token
 */
public class TokenManager {
    private static final String TAG = "TokenManager";

    public static final String TOKEN_KEY = "JWT_TOKEN";
    public static final String SHORTCODE_KEY = "SHORTCODE_KEY";

    private SharedPreferences preferences;

    public TokenManager(Context context) {
        preferences = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE);
    }

    public boolean hasToken() {
        return preferences.getString(TOKEN_KEY, null) != null;
    }

    public void saveToken(String token) {
        preferences.edit().putString(TOKEN_KEY, token).apply();
    }

    public void saveSecretShortCode(String secretShortCode) {
        preferences.edit().putString(SHORTCODE_KEY, secretShortCode).apply();
    }

    /**
     * Return secret shortcode
     */
    public String getSecretShortCode() {
        return preferences.getString(SHORTCODE_KEY, null);
    }

    public String getToken() {
        return preferences.getString(TOKEN_KEY, null);
    }

    public void clearToken() {
        preferences.edit().remove(TOKEN_KEY).apply();
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }
}
