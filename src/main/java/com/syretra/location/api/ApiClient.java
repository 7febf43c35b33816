/*
 * Holds process-wide static state for the JSON API: a token manager, a lazily built Retrofit
 * service and a rest client slot. A TokenManager must be set before createApiClient, which builds
 * the service once and caches it. getApiClient then returns the cached service, or throws if none
 * has been built yet. Passing forceNew drops the cached service so that the next build can use a
 * new base URL.
 */
package com.syretra.location.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syretra.location.api.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final int TIME_OUT = 30;

    /**
     * Cached service. It stays null until createApiClient first builds it, and only the forceNew
     * overload resets it.
     */
    private static ApiInterface apiInterface;
    private static Retrofit retrofit;
    private static TokenManager tokenManager;
    private static ApiRestClient restClient;

    public static TokenManager getTokenManager() {
        return tokenManager;
    }

    public static void setTokenManager(TokenManager tokenManager) {
        ApiClient.tokenManager = tokenManager;
    }

    public static ApiInterface getApiClient() {
        if (apiInterface == null) {
            throw new IllegalStateException("Retrofit client must be init before");
        }
        return apiInterface;
    }

    public static ApiInterface createApiClient(String baseUrl, boolean forceNew) {
        if (forceNew) {
            // Clearing the cache is the only way to rebuild with another base URL. Without
            // forceNew, a later call with a different URL returns the old service unchanged.
            apiInterface = null;
        }
        return createApiClient(baseUrl);
    }

    public static ApiInterface createApiClient(String baseUrl) {
        if (tokenManager == null) {
            throw new IllegalStateException("TokenManager must be init before create ApiClient");
        }

        if (apiInterface == null) {
            // Date fields are read and written with this pattern, which has no milliseconds and no
            // zone.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create();

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Every request through this client passes a TokenInterceptor built with the shared
            // tokenManager. Both timeouts are 30 seconds.
            httpClient.addInterceptor(new TokenInterceptor(tokenManager))
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS);

            // Kept so that getRetrofitInstance can expose it. It stays null until the first build.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClient.build())
                    .build();

            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }

    public static ApiRestClient getRestClient() {
        return restClient;
    }

    public static void setRestClient(ApiRestClient restClient) {
        ApiClient.restClient = restClient;
    }

    public static Retrofit getRetrofitInstance() {
        return retrofit;
    }
}
