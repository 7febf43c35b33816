package com.syretra.location.api.callback;

import com.syretra.location.utils.ErrorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of REST api calls.
 * Unsuccessful responses are converted by ErrorUtils; results are dispatched to the IResponseCallback instance.
 */
public class SuperCallback<T> implements Callback<T> {

    private IResponseCallback<T> callback;

    public SuperCallback(IResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only 2xx codes reach onResponse; the body may still be null there.
        if (response.isSuccessful()) {
            callback.onResponse(call, response);
        } else {
            // The error body is parsed by ErrorUtils and delivered as an IError, never as a
            // Response.
            callback.onError(call, ErrorUtils.parseError(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callback.onFailure(call, t);
    }
}
