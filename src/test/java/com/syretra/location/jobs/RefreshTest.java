package com.syretra.location.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.api.TokenManager;
import com.syretra.location.stub.StubServer;
import com.syretra.location.tracker.MapSetting;
import com.syretra.location.view.map.impl.MapActivity;
import com.syretra.location.view.map.impl.MapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefreshTest extends HostTestBase {

    @Test
    public void refreshMapTypeCentreOnMeAndExit() throws Exception {
        final MapActivity map = openMap("FAM123");
        // The map asks for fine location when it opens. The request is kept so it can be granted
        // later.
        ShadowActivity.PermissionsRequest request = shadowOf(map).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        MapboxMap mapboxMap = ((MapFragment) map.getSupportFragmentManager().findFragmentByTag("com.mapbox.map")).getMap();

        // refresh: one request a tracker, and the progress until the map settles
        click(map.refreshTrackers);
        // Right after the click, the progress dialog is the latest dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three trackers, so three refresh requests, one for each.
                return refreshed().size() == 3;
            }
        });
        assertTrue(refreshed().toString(), refreshed().contains("/v4/mytracker/103/position/refresh"));
        // Five seconds of clock for the map to settle, after which the progress must be closed.
        runFor(5000);
        assertFalse(progress.isShowing());

        // map type: satellite, stored, then street again
        click(map.findViewById(R.id.map_type_button));
        // Each click switches the style and stores the chosen type.
        assertEquals("mapbox://styles/mapbox/satellite-streets-v10", mapboxMap.getStyleUrl());
        assertEquals("satellite", MapSetting.getMapType());
        click(map.findViewById(R.id.map_type_button));
        assertEquals("mapbox://styles/mapbox/streets-v10", mapboxMap.getStyleUrl());
        assertEquals("street", MapSetting.getMapType());

        // centre on me: the permission granted, no location yet, then a fix
        shadowOf(app).grantPermissions(request.requestedPermissions);
        click(map.findViewById(R.id.target_me_button));
        // With no fix yet, the button only shows the toast.
        assertEquals(map.getString(R.string.message_wait_location), ShadowToast.getTextOfLatestToast());
        Location me = new Location(LocationManager.GPS_PROVIDER);
        me.setLatitude(48.87);
        me.setLongitude(2.33);
        me.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(me);
        click(map.findViewById(R.id.target_me_button));
        CameraPosition camera = mapboxMap.getCameraPosition();
        assertEquals(48.87, camera.target.getLatitude(), 1e-6);
        assertEquals(2.33, camera.target.getLongitude(), 1e-6);
        // Zoom 15 is used when the camera centres on the user.
        assertEquals(15, camera.zoom, 1e-6);

        // back: the exit question; yes forgets the session and leaves
        map.onBackPressed();
        ShadowAlertDialog exit = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(map.getString(R.string.exit_application_question), exit.getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Checked through new TokenManager instances rather than the client's shared one.
        assertNull(new TokenManager(app).getToken());
        assertNull(new TokenManager(app).getSecretShortCode());
        assertTrue(map.isFinishing());
    }

    private List<String> refreshed() {
        List<String> paths = new ArrayList<>();
        for (StubServer.Request r : server.requests()) {
            if ("POST".equals(r.method) && r.path.endsWith("/position/refresh")) {
                paths.add(r.path);
            }
        }
        return paths;
    }
}
