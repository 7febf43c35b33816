/*
 * Stores the session token and the user's secret short code from a login response through
 * ApiClient's token manager. Error and failure do nothing here, so subclasses override them to
 * report problems.
 */
package com.syretra.location.api.callback;

import android.util.Log;

import com.syretra.location.api.ApiClient;
import com.syretra.location.api.IError;
import com.syretra.location.api.response.RegisterResponse;

import retrofit2.Call;
import retrofit2.Response;

public class LoginCallback  implements IResponseCallback<RegisterResponse> {

    private static final String TAG = "LoginCallback";


    @Override
    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
        RegisterResponse registerResponse = response.body();

        // Subclasses call this through super.onResponse before their own handling, so credentials
        // are saved before anything else.
        ApiClient.getTokenManager().saveToken(registerResponse.getToken());
        ApiClient.getTokenManager().saveSecretShortCode(registerResponse.getUser().getShortCode());

        Log.d(TAG, "[onResponse] token saved");
    }

    @Override
    public void onError(Call<RegisterResponse> call, IError error) {

    }

    @Override
    public void onFailure(Call<RegisterResponse> call, Throwable t) {

    }
}
