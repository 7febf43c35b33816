/*
 * Chains two requests. When the first call returns a tracker, it calls acceptSos with that
 * tracker's id and gives the wrapped callback the second call's result. Errors and failures of the
 * first call go straight to the wrapped callback, so the caller sees one outcome from either
 * stage.
 */
package com.syretra.location.api.callback;

import android.util.Log;

import com.syretra.location.api.ApiClient;
import com.syretra.location.api.IError;
import com.syretra.location.api.response.TrackerResponse;

import retrofit2.Call;
import retrofit2.Response;

public class SosCallback implements IResponseCallback<TrackerResponse> {

    private static final String TAG = "SosCallback";

    /**
     * Raw type, so it can take the Call and IError of either request.
     */
    private IResponseCallback callback;

    public SosCallback(IResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TrackerResponse> call, Response<TrackerResponse> response) {
        Log.d(TAG, "[onResponse] success");

        ApiClient.getRestClient().acceptSos(response.body().getId(), this.callback);
    }

    @Override
    public void onError(Call call, IError error) {
        this.callback.onError(call, error);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        this.callback.onFailure(call, t);
    }
}
