package com.syretra.location.service.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.IError;
import com.syretra.location.api.callback.IResponseCallback;
import com.syretra.location.utils.NetworkUtils;

import com.syretra.location.api.response.FCMTokenResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receive commands to get and register a FCM Token, and notifies whether or not the operation succeeded
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The flag is false until the server accepts the token; the server result is recorded and
        // goes out through the local broadcast.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.fcm_sender),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token: " + token);

            // The request is asynchronous, so the flag is cleared before it is sent.
            sharedPreferences.edit().putBoolean("sp_push_id_is_sent_to_server", false).apply();
            sendRegistrationToServer(token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sp_push_id_is_sent_to_server", false).apply();
        }
    }

    /**
     * Send the token to the server and broadcast the result
     *
     * @param token : the push id returned when the device is registered with FCM
     */
    private void sendRegistrationToServer(final String token){
        Log.d(TAG,"[sendRegistrationToServer] token:"+token);
        // A null token gives no request and no broadcast at all.
        if (token != null){
            // The device id and site string are sent with the token.
            ApiClient.getRestClient().saveFCMToken(token,NetworkUtils.getDeviceId(this),getString(R.string.site), new IResponseCallback<FCMTokenResponse>() {
                @Override
                public void onResponse(Call<FCMTokenResponse> call, Response<FCMTokenResponse> response) {
                    Log.d(TAG, "registerFCMToken [onResponse] " + response.body());
                    broadcastResult(token, true);
                }

                @Override
                public void onError(Call<FCMTokenResponse> call, IError error) {
                    Log.w(TAG, "registerFCMToken [onError] " + error);
                    broadcastResult(token, false);
                }

                @Override
                public void onFailure(Call<FCMTokenResponse> call, final Throwable throwable) {
                    Log.e(TAG, "registerFCMToken [onFailure]", throwable);
                    broadcastResult(token, false);
                }
            });
        }
    }

    /**
     * Broadcast an intent telling whether the token was saved on the server
     *
     * @param token : the push id returned when the device is registered with FCM
     * @param success : whether or not this intent is a success
     */
    private void broadcastResult(String token, boolean success) {
        // The action reuses the preference key name. Receivers read sp_push_id and sp_result.
        Intent registrationComplete = new Intent("sp_push_id_is_sent_to_server");
        registrationComplete.putExtra("sp_push_id", token);
        registrationComplete.putExtra("sp_result", success);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sp_push_id_is_sent_to_server", success).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

}
