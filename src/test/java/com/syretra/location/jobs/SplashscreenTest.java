package com.syretra.location.jobs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.iid.InstanceID;
import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.service.fcm.RegistrationIntentService;
import com.syretra.location.stub.StubServer;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.home.impl.HomeActivity;
import com.syretra.location.view.map.impl.MapActivity;
import com.syretra.location.view.splashscreen.impl.SplashscreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashscreenTest extends HostTestBase {

    /**
     * Drains the queue of started activities and returns the class of the last one, or null when
     * none was started.
     */
    private String lastStarted() {
        Intent intent = null;
        while (shadowOf(app).peekNextStartedActivity() != null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void sessionIsCheckedAgainOnlineThenMapOrHome() throws Exception {
        login("PART42");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored after the offline start.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        int before = server.requests().size();

        final SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.loaderLayout).getVisibility());
        // While offline, the splash sends no request and shows no loader.
        assertEquals(before, server.requests().size());

        shadowOf(manager).setActiveNetworkInfo(online);
        // This broadcast is what tells the splash that the network is back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preferences.getBoolean("sp_push_id_is_sent_to_server", false)
                        && splash.findViewById(R.id.logo_partner_layout).getVisibility() == View.VISIBLE;
            }
        });
        // The first request after going online is the login again, sent with the stored code.
        StubServer.Request relogin = server.requests().get(before);
        assertEquals("/v4/location/login", relogin.path);
        assertTrue(relogin.body.contains("PART42"));
        // The push token sent to the server must be the device's InstanceID token.
        assertEquals(InstanceID.getInstance(app).getToken(null, null, null), server.pushTokens().values().iterator().next());
        assertEquals(2, TrackerEntity.findAll().size());
        assertNotNull(((BitmapDrawable) ((ImageView) splash.findViewById(R.id.logo_partner_img)).getDrawable()).getBitmap());
        // sendBroadcast returns true only when a receiver is registered for the action.
        assertTrue("the presenter listens on the local channel", LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("sp_push_id_is_sent_to_server").putExtra("sp_result", true)));
        // No screen is started yet; the splash waits before moving on.
        assertNull(lastStarted());

        // After three seconds, the live session leads to the map.
        runFor(3000);
        assertEquals(MapActivity.class.getName(), lastStarted());

        // With the session cleared, a new splash goes to the home screen.
        ApiClient.getTokenManager().clearAll();
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), lastStarted());

        // A token that can't reach the server is not recorded as sent
        server.stop();
        app.startService(new Intent(app, RegistrationIntentService.class));
        // With the server stopped, registration fails, and the flag must read false.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !preferences.getBoolean("sp_push_id_is_sent_to_server", true);
            }
        });
    }
}
