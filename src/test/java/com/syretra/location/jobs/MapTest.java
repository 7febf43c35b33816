package com.syretra.location.jobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.view.map.detail.impl.DetailFragment;
import com.syretra.location.view.map.impl.MapActivity;
import com.syretra.location.view.map.impl.MapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends HostTestBase {

    @Test
    public void trackerUpdateDrawsMarkersStatusAndButtonsAndSelectionOpensDetail() throws Exception {
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapActivity map = openMap("FAM123");
        // GPS on: the tracker update asks nothing about location
        assertEquals(0, gpsDialogs(map));

        List<String> titles = new ArrayList<>();
        for (Marker marker : ((MapFragment) map.getSupportFragmentManager().findFragmentByTag("com.mapbox.map")).getMap().getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals(2, titles.size());
        assertTrue(titles.toString(), titles.contains("Léo") && titles.contains("Rex"));
        assertEquals(map.getString(R.string.error_updateBeacon_one_tracker_have_no_signal, "Mamie Jeanne"),
                text(map.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        assertEquals(View.VISIBLE, map.menuTrackers.getVisibility());
        assertEquals(View.GONE, map.fab_tracker.getVisibility());
        trackerButton(map, "Léo");
        trackerButton(map, "Mamie Jeanne");

        click(trackerButton(map, "Rex"));
        DetailFragment detail = (DetailFragment) map.getSupportFragmentManager().findFragmentById(R.id.tracker_detail_layout);
        assertEquals(102, detail.getTracker().getTrackerId());
        assertTrue(detail.isVisible());

        // GPS off: the next update asks once, and the one after adds no second question
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        backgroundUpdate();
        assertEquals(1, gpsDialogs(map));
        backgroundUpdate();
        assertEquals(1, gpsDialogs(map));
    }

    private int gpsDialogs(MapActivity map) {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog.isShowing() && dialog instanceof AlertDialog
                    && map.getString(R.string.error_must_gps).equals(shadowOf((AlertDialog) dialog).getMessage().toString()) ? 1 : 0;
        }
        return n;
    }

    /** Fires the polling service's 10 s alarm and waits for the tracker update it broadcasts. */
    private void backgroundUpdate() throws Exception {
        final int before = updates();
        fireRefreshAlarm();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updates() == before + 1;
            }
        });
    }
}
