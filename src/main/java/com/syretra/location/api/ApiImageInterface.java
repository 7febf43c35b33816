package com.syretra.location.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiImageInterface {

    /**
     * The image's path, leading slash and subfolders included, is put in as it is, so it is taken
     * from the host root, ignoring any path in the base URL.
     */
    @GET("{imageName}")
    Call<ResponseBody> getImage(@Path(value = "imageName", encoded = true) String imageName);
}
