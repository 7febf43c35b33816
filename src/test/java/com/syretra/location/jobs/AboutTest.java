package com.syretra.location.jobs;

import android.content.Intent;
import android.widget.ToggleButton;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.service.fcm.RegistrationIntentService;
import com.syretra.location.stub.StubServer;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.about.impl.AboutActivity;
import com.syretra.location.view.addTracker.AddTrackerActivity;
import com.syretra.location.view.home.impl.HomeActivity;
import com.syretra.location.view.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends HostTestBase {

    private AboutActivity about;

    /**
     * Clicks the view and takes the next started activity off the queue, so each call sees only
     * the intent from its own click; null if the click started nothing.
     */
    private Intent tap(int id) {
        click(about.findViewById(id));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheAccountSharesAndLogsOut() throws Exception {
        login("PART42");
        // The push token must reach the stub server before logout, or the DELETE body below would
        // have no token to carry.
        app.startService(new Intent(app, RegistrationIntentService.class));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.pushTokens().isEmpty();
            }
        });
        // Only one token is expected after a single registration, so the first value is the one
        // logout must send.
        final String pushToken = server.pushTokens().values().iterator().next();
        // The logo exists after login, so its absence at the end can only come from logout.
        assertTrue(app.getFileStreamPath("logo.png").exists());

        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("PART42", text(about.getWindow().getDecorView(), R.id.account_id_value));

        ToggleButton toggle = (ToggleButton) about.findViewById(R.id.distanceTrackerToggle);
        // Both assertions are relative to the starting state, so the test holds whichever default
        // the preference has. Two clicks leave it as found.
        boolean enabled = toggle.isChecked();
        click(toggle);
        assertEquals(!enabled, PreferenceStore.getInstance(app).getBoolean("beacon_distance_enabled"));
        click(toggle);
        assertEquals(enabled, PreferenceStore.getInstance(app).getBoolean("beacon_distance_enabled"));

        assertEquals("market://details?id=com.syretra.location", tap(R.id.rate_app_button).getDataString());
        Intent twitter = tap(R.id.share_twitter_button);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertTrue(twitter.getDataString(), twitter.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertTrue(tap(R.id.share_fb_button).getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        assertTrue(tap(R.id.share_mail_button).getDataString().startsWith("mailto:?subject="));
        assertEquals(TutorialActivity.class.getName(), tap(R.id.tutorial_button).getComponent().getClassName());
        assertEquals(AddTrackerActivity.class.getName(), tap(R.id.add_tracker_button).getComponent().getClassName());

        // The about screen is collected before the server answers: the logout still completes
        about.findViewById(R.id.logout_button).performClick();
        ((WeakReference<?>) ReflectionHelpers.getField(about.getPresenter(), "viewRef")).clear();
        // Logout completes asynchronously; the home activity opening marks its end.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        List<StubServer.Request> requests = server.requests();
        // The DELETE must be the last request: anything sent after logout would break this.
        StubServer.Request delete = requests.get(requests.size() - 1);
        assertEquals("DELETE /v4/android", delete.toString());
        assertTrue(delete.body.contains(pushToken));
        assertTrue(server.pushTokens().isEmpty());
        assertNull(ApiClient.getTokenManager().getToken());
        assertNull(ApiClient.getTokenManager().getSecretShortCode());
        assertTrue(TrackerEntity.findAll().isEmpty());
        assertFalse(app.getFileStreamPath("logo.png").exists());
    }
}
