package com.syretra.location.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiImageInterface {

    /**
     * Leading slash makes the path absolute from the host root, ignoring any path in the base URL.
     */
    @GET("/{imageName}")
    Call<ResponseBody> getImage(@Path(value = "imageName") String imageName);
}
