/*
 * Splits a Retrofit call result into success, a server-reported IError, or a transport failure.
 */
package com.syretra.location.api.callback;

import com.syretra.location.api.IError;

import retrofit2.Call;
import retrofit2.Response;

public interface IResponseCallback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onError(Call<T> call, IError error);

    void onFailure(Call<T> call, Throwable t);
}
