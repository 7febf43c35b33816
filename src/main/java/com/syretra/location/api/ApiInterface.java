/*
 * Declares the JSON endpoints that ApiClient turns into a Retrofit service. Each method returns a
 * Call that the caller either enqueues or executes.
 */
package com.syretra.location.api;

import com.syretra.location.api.body.FCMTokenBody;
import com.syretra.location.api.body.LocationCodeBody;
import com.syretra.location.api.body.RegisterBody;
import com.syretra.location.api.body.ShortcodeBody;
import com.syretra.location.api.body.SosPhoneBody;
import com.syretra.location.api.response.FCMTokenResponse;
import com.syretra.location.api.response.HistoryResponse;
import com.syretra.location.api.response.MyTrackerResponse;
import com.syretra.location.api.response.RegisterResponse;
import com.syretra.location.api.response.TrackerResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("v4/location/register")
    Call<RegisterResponse> register(@Body RegisterBody body);
    /**
     * Returns the same response type as register. ApiRestClient.refreshToken calls this
     * synchronously.
     */
    @POST("v4/location/login")
    Call<RegisterResponse> login(@Body ShortcodeBody body);
    /**
     * The leading slash makes this path resolve from the host root, dropping any path in the base
     * URL. Relative paths, like the other endpoints here, are appended to the base URL.
     */
    @GET("/v4/mytracker")
    Call<MyTrackerResponse> myTracker();
    @POST("v4/location/tracker/add")
    Call<RegisterResponse> addTracker(@Body LocationCodeBody body);
    @POST("v4/android")
    Call<FCMTokenResponse> saveFCMToken(@Body FCMTokenBody body);
    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP annotation is used to
     * send the token body with a DELETE method.
     */
    @HTTP(method = "DELETE", path = "v4/android", hasBody = true)
    Call<FCMTokenResponse> deleteFCMToken(@Body FCMTokenBody body);
    @PUT("v4/mytracker/{trackerId}")
    Call<TrackerResponse> updateTracker(@Path("trackerId") int trackerId, @Body SosPhoneBody body);
    @POST("v4/mytracker/{trackerId}/sos")
    Call<ResponseBody> acceptSos(@Path("trackerId") int trackerId);
    @POST("v4/mytracker/{trackerId}/position/refresh")
    Call<ResponseBody> refreshPositionTracker(@Path("trackerId") int trackerId);
    /**
     * This path is also rooted at the host. start is sent as a query parameter, in the format that
     * ApiRestClient.getHistory builds.
     */
    @GET("/v4/mytracker/{trackerId}/position")
    Call<List<HistoryResponse>> positionsByDate(@Path("trackerId") int trackerId, @Query(value = "start") String startDate);
}
