/*
 * Turns app-level requests into calls on the shared ApiInterface service. It builds each request
 * body and wraps the caller's callback in a SuperCallback before enqueueing asynchronously. Every
 * method except getBrandingImage goes through ApiClient.getApiClient, so ApiClient.createApiClient
 * must have run first or an IllegalStateException is thrown. refreshToken is the only synchronous
 * call. getBrandingImage uses a separate image client and passes the caller's Retrofit callback
 * straight through.
 */
package com.syretra.location.api;

import android.net.Uri;
import android.util.Log;

import com.syretra.location.error.Language;
import com.syretra.location.error.ShortcodeError;
import com.syretra.location.api.body.FCMTokenBody;
import com.syretra.location.api.body.LocationCodeBody;
import com.syretra.location.api.body.RegisterBody;
import com.syretra.location.api.body.ShortcodeBody;
import com.syretra.location.api.body.SosPhoneBody;
import com.syretra.location.api.callback.GetHistoryCallback;
import com.syretra.location.api.callback.IResponseCallback;
import com.syretra.location.api.callback.LoginCallback;
import com.syretra.location.api.callback.SosCallback;
import com.syretra.location.api.callback.SuperCallback;
import com.syretra.location.exception.AuthenticationException;
import com.syretra.location.tracker.TrackerEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

public class ApiRestClient {
    private static final String TAG = "ApiRestClient";

    public static final String ACTION_TRACKER_UPDATED = "ACTION_TRACKER_UPDATED";
    public static final String ACTION_TRACKER_ERROR = "ACTION_TRACKER_ERROR";
    public static final String ACTION_HISTORICAL_BEACON_RECOVERED = "ACTION_HISTORICAL_BEACON_RECOVERED";
    public static final String ACTION_HISTORICAL_BEACON_RECOVERED_ERROR = "ACTION_HISTORICAL_BEACON_RECOVERED_ERROR";

    // Bundle data keys
    public static final String BUNDLE_ERROR = "bundle_error";
    public static final String BUNDLE_MESSAGES = "bundle_message";

    public void register(String email, String firstname, String lastname, String locationCode, String trackerName, String phone, String timezone, Language language, LoginCallback callback) {
        Log.d(TAG, "[register] email:" + email);
        // language is sent as its code string, so a null language throws here before any request
        // is made.
        RegisterBody body = new RegisterBody(locationCode, trackerName, email, firstname, lastname, phone, timezone, language.getCode());
        ApiClient.getApiClient().register(body).enqueue(new SuperCallback(callback));
    }

    public void login(String shortcode, IResponseCallback callback) {
        Log.d(TAG, "[login]");
        ApiClient.getApiClient().login(new ShortcodeBody(shortcode)).enqueue(new SuperCallback(callback));
    }

    public void updateTrackers(IResponseCallback callback) {
        Log.d(TAG, "[updateTrackers]");
        ApiClient.getApiClient().myTracker().enqueue(new SuperCallback(callback));
    }

    /** Must not be called from the main thread */
    public Response refreshToken(final String shortcode) throws AuthenticationException, IOException {
        // A missing shortcode fails early with SHORTCODE_MISSING instead of sending a login
        // without one.
        if (shortcode == null) {
            Log.w(TAG, "[refreshToken] shortcode not found");
            throw new AuthenticationException(ShortcodeError.SHORTCODE_MISSING);
        }

        // execute blocks the calling thread until the login response arrives and throws
        // IOException on a network failure. The Response is returned to the caller without any
        // callback handling.
        return ApiClient.getApiClient().login(new ShortcodeBody(shortcode)).execute();
    }

    public void addTracker(String locationCode, String trackerName, String timezone, IResponseCallback callback) {
        Log.d(TAG, "[addTracker] locationCode:" + locationCode);
        ApiClient.getApiClient().addTracker(new LocationCodeBody(locationCode, trackerName, timezone)).enqueue(new SuperCallback(callback));
    }

    public void saveFCMToken(String token, String deviceId, String site, IResponseCallback callback) {
        Log.d(TAG, "[saveFCMToken] token:" + token);
        ApiClient.getApiClient().saveFCMToken(new FCMTokenBody(token, deviceId, site)).enqueue(new SuperCallback(callback));
    }

    public void deleteFCMToken(String token, String deviceId, String site, IResponseCallback callback) {
        Log.d(TAG, "[deleteFCMToken] token:" + token);
        ApiClient.getApiClient().deleteFCMToken(new FCMTokenBody(token, deviceId, site)).enqueue(new SuperCallback(callback));
    }

    public void updateSosNumber(String number, int trackerId, IResponseCallback callback) {
        Log.d(TAG, "[updateSosNumber] number: " + number);
        // The caller's callback is wrapped twice, first in SosCallback and then in SuperCallback.
        ApiClient.getApiClient().updateTracker(trackerId, new SosPhoneBody(number)).enqueue(new SuperCallback(new SosCallback(callback)));
    }

    public void acceptSos(int trackerId, IResponseCallback callback) {
        Log.d(TAG, "[acceptSos] trackerId: " + trackerId);
        ApiClient.getApiClient().acceptSos(trackerId).enqueue(new SuperCallback(callback));
    }

    public void askRefreshPosition(final List<TrackerEntity> trackers, final IResponseCallback callback) {
        // One refresh request is enqueued per tracker, and all of them share the same callback. An
        // empty list sends nothing, and a null list throws here.
        Log.d(TAG, "[askRefreshPosition] trackers size: " + trackers.size());
        for (TrackerEntity tracker : trackers) {
            ApiClient.getApiClient().refreshPositionTracker(tracker.getTrackerId()).enqueue(new SuperCallback(callback));
        }
    }

    public void getBrandingImage(String imageCdnUrl, Callback<ResponseBody> callback) {
        Uri uri = Uri.parse(imageCdnUrl);
        // The base URL is the full URL with its path replaced by a slash. For a URL made of scheme
        // and host followed by /img/logo.png, the base becomes scheme and host plus / and the path
        // stays /img/logo.png.
        String baseUrl = imageCdnUrl.replace(uri.getPath(), "/");
        // The path keeps its leading slash and is inserted unencoded, so the request goes to the
        // host root plus that path.
        ApiImageClient.getApiClient(baseUrl).getImage(uri.getPath()).enqueue(callback);
    }

    public void getHistory(TrackerEntity tracker, Date date, GetHistoryCallback callback) {
        // A null tracker sends nothing and never invokes the callback.
        if (tracker != null) {
            // Unlike the Gson pattern, this adds milliseconds and a numeric offset such as +0200,
            // taken from the device's default time zone. A new formatter is created on each call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            ApiClient.getApiClient().positionsByDate(tracker.getTrackerId(), sdf.format(date)).enqueue(new SuperCallback(callback));
        }
    }
}
