package com.syretra.location.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.stub.StubServer;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.about.impl.AboutActivity;
import com.syretra.location.view.addTracker.AddTrackerActivity;
import com.syretra.location.view.map.impl.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddTrackerTest extends HostTestBase {

    @Test
    public void locationCodeAddsTrackerToAccount() throws Exception {
        login("FAM123");
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about.findViewById(R.id.add_tracker_button));
        // The add button on the about screen must have started AddTrackerActivity.
        AddTrackerActivity add = launchStarted(AddTrackerActivity.class);

        ((EditText) add.findViewById(R.id.add_tracker_code)).setText("NEW901");
        ((EditText) add.findViewById(R.id.add_tracker_name)).setText("Vélo");
        click(add.findViewById(R.id.add_tracker_validate));

        assertEquals(MapActivity.class.getName(), waitForStartedActivity());
        assertTrue(add.isFinishing());
        // The account's existing trackers are kept and the new one is appended after them.
        assertEquals("101,102,103,901", storedTrackerIds());
        assertEquals("Vélo", TrackerEntity.findByTrackerId(901).getName());
        List<StubServer.Request> requests = server.requests();
        // The add call must be the last request made.
        StubServer.Request request = requests.get(requests.size() - 1);
        assertEquals("POST /v4/location/tracker/add", request.toString());
        // The header is "JWT " followed by the current session token.
        assertEquals("JWT " + ApiClient.getTokenManager().getToken(), request.authorization);
        assertTrue(request.body, request.body.contains("\"location_code\":\"NEW901\""));
    }
}
