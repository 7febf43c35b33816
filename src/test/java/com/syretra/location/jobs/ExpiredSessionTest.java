package com.syretra.location.jobs;

import com.syretra.location.HostTestBase;
import com.syretra.location.api.ApiClient;
import com.syretra.location.stub.StubServer;
import com.syretra.location.view.home.impl.HomeActivity;
import com.syretra.location.view.map.impl.MapActivity;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpiredSessionTest extends HostTestBase {

    /** Fires the pending refresh alarm; waits for n more requests, and for home to open if it should. */
    private List<StubServer.Request> nextRefresh(final int n, final boolean home) throws Exception {
        final int before = server.requests().size();
        fireRefreshAlarm();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least n requests, since more may follow. Home must match exactly, so a
                // premature home screen fails the wait.
                return server.requests().size() >= before + n && (shadowOf(app).peekNextStartedActivity() != null) == home;
            }
        });
        return server.requests().subList(before, server.requests().size());
    }

    @Test
    public void expiredTokenIsRenewedElseTheMapGoesHome() throws Exception {
        MapActivity map = openMap("FAM123");
        // Drains already started intents, so the home check in nextRefresh sees only those caused
        // by a refresh.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the location permission request
        }
        String oldToken = ApiClient.getTokenManager().getToken();
        server.expireTokens();

        // Flow: the fetch with the old token is refused, the client logs in again with the stored
        // code, then the fetch is retried with the new token.
        List<StubServer.Request> sent = nextRefresh(3, false);
        assertEquals("[GET /v4/mytracker, POST /v4/location/login, GET /v4/mytracker]", sent.toString());
        assertEquals("JWT " + oldToken, sent.get(0).authorization);
        assertTrue(sent.get(1).body.contains("FAM123"));
        String newToken = ApiClient.getTokenManager().getToken();
        assertEquals("JWT " + newToken, sent.get(2).authorization);
        assertTrue(!newToken.equals(oldToken));
        assertNull(shadowOf(app).getNextStartedActivity());

        // An unknown code makes the re-login fail. With no retry after that, only 2 requests are
        // sent and the map gives way to home.
        ApiClient.getTokenManager().saveSecretShortCode("GONE00");
        server.expireTokens();
        sent = nextRefresh(2, true);
        assertEquals("[GET /v4/mytracker, POST /v4/location/login]", sent.toString());
        assertTrue(sent.get(1).body.contains("GONE00"));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(map.isFinishing());
    }
}
