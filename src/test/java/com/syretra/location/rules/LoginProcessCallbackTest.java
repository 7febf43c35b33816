package com.syretra.location.rules;

import com.syretra.location.HostTestBase;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.IError;
import com.syretra.location.api.callback.LoginProcessCallback;
import com.syretra.location.api.delegate.IRegisterDelegate;
import com.syretra.location.error.ApiError;
import com.syretra.location.error.Language;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.stub.StubServer;

import org.junit.Test;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginProcessCallbackTest extends HostTestBase {

    private final List<ApiError> errors = new ArrayList<>();
    /**
     * Every delegate call is recorded in order, with success stored as null.
     */
    private final LoginProcessCallback callback = new LoginProcessCallback(null, new IRegisterDelegate() {
        @Override
        public void onSuccess() {
            errors.add(null);
        }

        @Override
        public void onError(ApiError error) {
            errors.add(error);
        }
    });

    @Test
    public void errorsMapToApiErrors() throws Exception {
        // The server's answer to this register call is the first entry, INVALID_SHORTCODE. Waiting
        // for it keeps the direct calls below after it in the list.
        ApiClient.getRestClient().register("a@b.fr", "A", "B", "LOC101", "T", "", "UTC", Language.FRENCH, callback);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !errors.isEmpty();
            }
        });
        // A listed code maps to itself and an unlisted code to UNKNOWN_EXCEPTION. Only
        // UnknownHostException means no internet, so ConnectException gives UNKNOWN_EXCEPTION.
        callback.onError(null, error("USER_NOT_EXIST"));
        callback.onError(null, error("PHONE_NUMBER_FORMAT_ERROR"));
        callback.onFailure(null, new UnknownHostException("api"));
        callback.onFailure(null, new ConnectException("refused"));
        assertEquals("[INVALID_SHORTCODE, USER_NOT_EXIST, UNKNOWN_EXCEPTION, NO_INTERNET_ACCESS, UNKNOWN_EXCEPTION]",
                errors.toString());
    }

    @Test
    public void partnerLogoDownloadedOnlyWhenNeeded() throws Exception {
        PreferenceStore preferences = PreferenceStore.getInstance(app);
        String url = server.baseUrl() + "partner-logo.png";
        login("PART42");
        // The first white-label login downloads the logo and records its URL as loaded.
        assertEquals(1, logoDownloads());
        assertEquals(url, preferences.getString("branding_img_url"));
        assertTrue(preferences.getBoolean("branding_img_loaded"));

        login("PART42"); // same URL, loaded, file present
        assertEquals(1, logoDownloads());
        // Deleting the stored file alone forces another download.
        assertTrue(app.getFileStreamPath("logo.png").delete());
        login("PART42");
        assertEquals(2, logoDownloads());
        // A cleared loaded flag or a different stored URL also forces a download, and afterwards
        // both are current again.
        preferences.putBoolean("branding_img_loaded", false);
        login("PART42");
        assertEquals(3, logoDownloads());
        preferences.putString("branding_img_url", server.baseUrl() + "old-logo.png");
        login("PART42");
        assertEquals(4, logoDownloads());
        assertEquals(url, preferences.getString("branding_img_url"));
        assertTrue(preferences.getBoolean("branding_img_loaded"));

        login("FAM123"); // no white label
        assertEquals(4, logoDownloads());
        // An account without branding empties the URL and clears the flag, with no download.
        assertEquals("", preferences.getString("branding_img_url"));
        assertFalse(preferences.getBoolean("branding_img_loaded"));

        login("PART42");
        login("BRAND5"); // a new logo that the image host doesn't have yet
        assertFalse(preferences.getBoolean("branding_img_loaded"));
        // Requests are counted, not successes. PART42 again makes 5 and the BRAND5 fetch that
        // failed makes 6. Its flag stayed false, so the retry makes 7.
        login("BRAND5");
        assertEquals(7, logoDownloads());
    }

    /**
     * Counts server requests for any path ending in -logo.png, whatever their outcome.
     */
    private int logoDownloads() {
        int count = 0;
        for (StubServer.Request request : server.requests()) {
            count += request.path.endsWith("-logo.png") ? 1 : 0;
        }
        return count;
    }

    /**
     * Code and message are the same string.
     */
    private static IError error(final String code) {
        return new IError() {
            @Override
            public String getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return code;
            }
        };
    }
}
