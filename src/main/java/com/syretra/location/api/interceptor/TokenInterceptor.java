/*
 * Adds a "JWT" Authorization header from TokenManager to each request. When a request other than
 * login comes back 401, it clears the stored token, fetches a new one synchronously through
 * ApiClient's rest client using the secret short code, saves it and sends the request once more.
 * The retry counter is shared by every call through this instance and allows one refresh until a
 * request takes the else branch.
 */
package com.syretra.location.api.interceptor;

import android.util.Log;

import com.syretra.location.api.ApiClient;
import com.syretra.location.api.TokenManager;
import com.syretra.location.api.response.RegisterResponse;
import com.syretra.location.exception.AuthenticationException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
	private static final String TAG_INTERCEPTOR = "TokenInterceptor";
	
	/**
	 * Compared with the encoded path of the request actually sent, so a 401 from login itself is
	 * returned as is.
	 */
	private final String LOGIN_URI = "/user/login";
	
	/**
	 * With retry starting at 0, only one refresh is attempted before the counter is reset.
	 */
	private final int MAX_RETRY = 1;

	private final TokenManager credentialManager;
	
	/**
	 * Not per request: shared across all calls and threads through this instance, and reset to 0
	 * only in the else branch.
	 */
	private int retry = 0;

	public TokenInterceptor(TokenManager credentialManager) {
		this.credentialManager = credentialManager;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request originalRequest = chain.request();
		// Without a stored token the request goes out unchanged; header() replaces any existing
		// Authorization value rather than adding a second one.
		if (credentialManager.hasToken()) {
			originalRequest = originalRequest.newBuilder().header("Authorization", "JWT " + credentialManager.getToken()).build();
		}

		// try the request
		Response mainResponse = chain.proceed(originalRequest);
		boolean isUnauthorized = mainResponse.code() == 401;
		String uri = mainResponse.request().url().encodedPath();
		
		// Example: a 401 with retry 0 takes the refresh path. If the next intercepted 401 arrives
		// while retry is still 1, it takes the else branch, resets retry to 0 and is returned.
		if (isUnauthorized && retry < MAX_RETRY && !uri.equals(LOGIN_URI)) {
			// Cleared before the refresh, so if the refresh fails the store stays empty and later
			// requests go without the header.
			credentialManager.clearToken();
			try {
				retry ++;
				Log.w(TAG_INTERCEPTOR, "[intercept] Error " + mainResponse.code() + " returned, we refreshToken");

				// Synchronous call: interceptors already run off the main thread
				retrofit2.Response<RegisterResponse> refreshResponse = ApiClient.getRestClient().refreshToken(credentialManager.getSecretShortCode()); 
				
				// An unsuccessful refresh leaves the original 401 as the result.
				if(refreshResponse != null && refreshResponse.isSuccessful()){
					RegisterResponse tokenResponse = refreshResponse.body();
					
					Log.d(TAG_INTERCEPTOR, "[intercept] Token refreshed");
					
					credentialManager.saveToken(tokenResponse.getToken());

					// retry request, once the 401 response is released
					mainResponse.close();
					// Built from originalRequest, which may already carry the old header; header()
					// overwrites it with the new token.
					mainResponse = chain.proceed(originalRequest.newBuilder()
							.header("Authorization", "JWT " + tokenResponse.getToken())
							.build());	
				}
			} catch (AuthenticationException authException) {
				// The error is only logged: the 401 is returned and retry stays incremented.
				Log.e(TAG_INTERCEPTOR, "[intercept][catch] Failed to renew token", authException);
			}
		} else {
			retry = 0;
		}

		return mainResponse;
	}
}
