package com.syretra.location.jobs;

import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.view.map.detail.impl.DetailFragment;
import com.syretra.location.view.map.impl.MapActivity;
import com.syretra.location.view.map.impl.MapFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapTest extends HostTestBase {

    @Test
    public void trackerUpdateDrawsMarkersStatusAndButtonsAndSelectionOpensDetail() throws Exception {
        MapActivity map = openMap("FAM123");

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
    }
}
