package com.syretra.location.rules;

import com.syretra.location.HostTestBase;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.TokenManager;
import com.syretra.location.api.interceptor.TokenInterceptor;
import com.syretra.location.stub.StubServer;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class TokenInterceptorTest extends HostTestBase {

    /**
     * Includes the login made by login(), so after it the count is already 1.
     */
    private int logins() {
        int count = 0;
        for (StubServer.Request request : server.requests()) {
            if (request.path.equals("/v4/location/login")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void refreshesOnceThenPassesThe401On() throws Exception {
        login("FAM123");
        final TokenManager tokens = ApiClient.getTokenManager();
        final String oldToken = tokens.getToken();
        final List<String> sent = new ArrayList<>();
        // The inner interceptor answers 401 to everything without reaching the server, so only the
        // token refresh login goes out.
        OkHttpClient alwaysUnauthorized = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor(tokens))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        sent.add(chain.request().header("Authorization"));
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                                .code(401).message("Unauthorized")
                                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"401\"}")).build();
                    }
                }).build();

        // One 401 triggers one re-login and one retry with the new token. The second 401 is
        // returned as it is.
        Response response = alwaysUnauthorized.newCall(new Request.Builder().url(server.baseUrl() + "v4/mytracker").build()).execute();
        assertEquals(401, response.code());
        assertEquals(2, logins());
        assertEquals(2, sent.size());
        assertEquals("JWT " + oldToken, sent.get(0));
        assertEquals("JWT " + tokens.getToken(), sent.get(1));
        assertFalse(sent.get(1).equals(sent.get(0)));

        // With no stored token the request goes out once without an Authorization header. Its 401
        // starts no login, and the token stays null.
        tokens.clearAll();
        int requests = server.requests().size();
        retrofit2.Response<?> missing = ApiClient.getApiClient().myTracker().execute();
        assertEquals(401, missing.code());
        assertEquals(requests + 1, server.requests().size());
        assertNull(server.requests().get(requests).authorization);
        assertEquals(2, logins());
        assertNull(tokens.getToken());
    }
}
