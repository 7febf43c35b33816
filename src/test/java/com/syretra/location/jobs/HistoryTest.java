package com.syretra.location.jobs;

import android.content.Intent;
import android.widget.SeekBar;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.stub.StubServer;
import com.syretra.location.view.history.HistoryPresenter;
import com.syretra.location.view.history.impl.HistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HistoryTest extends HostTestBase {

    @Test
    public void positionsOfTheDayDrawnByPeriodAndNoneGivesMessage() throws Exception {
        login("FAM123");
        ActivityController<HistoryActivity> controller = launchHistory(101);
        HistoryActivity history = controller.get();
        final MapboxMap map = mapOf(history);
        // The line is drawn only after the position request for tracker 101 has been answered.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getPolylines().isEmpty();
            }
        });
        // The query after start= depends on the clock, so only the prefix is matched.
        boolean requested = false;
        for (StubServer.Request r : server.requests()) {
            requested |= "GET".equals(r.method) && r.path.startsWith("/v4/mytracker/101/position?start=");
        }
        assertTrue(requested);
        // 1 h by default: the fixes 3 and 33 min old; start and end markers and the 1 h marker
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals(3, map.getMarkers().size());

        // Dragging the seek bar to its end: 24 h, the valid fixes of the day, one marker a period
        SeekBar seekBar = (SeekBar) history.findViewById(R.id.seekBar);
        drag(seekBar, 0, seekBar.getWidth());
        // The far edge gives the bar's maximum, which is 300.
        assertEquals(300, seekBar.getProgress());
        assertEquals(1, map.getPolylines().size());
        assertEquals(43, map.getPolylines().get(0).getPoints().size());
        assertEquals(7, map.getMarkers().size());

        // A period above one hour stays chosen when the user leaves and comes back
        drag(seekBar, 0, seekBar.getWidth() / 2f);
        // Half the width gives half the range: 150 of 300.
        assertEquals(150, seekBar.getProgress());
        HistoryPresenter presenter = (HistoryPresenter) history.getPresenter();
        // The presenter keeps the period on its own scale, so 150 on the bar reads back as 270.
        assertEquals(270, presenter.getSeekPosition());
        // A full leave and return, which both values must survive.
        controller.pause().stop().restart().start().resume();
        assertEquals(150, seekBar.getProgress());
        assertEquals(270, presenter.getSeekPosition());

        // Tracker 103 has no position in the period, so its history shows the snackbar message
        // instead of a line.
        final HistoryActivity none = launchHistory(103).get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.findViewById(android.support.design.R.id.snackbar_text) != null
                        && none.getString(R.string.no_location_period_crouton).equals(
                        text(none.findViewById(android.R.id.content), android.support.design.R.id.snackbar_text));
            }
        });
    }

    private ActivityController<HistoryActivity> launchHistory(int trackerId) {
        Intent intent = new Intent(app, HistoryActivity.class).putExtra("bundle_tracker_id", trackerId);
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup();
    }

    /**
     * getMapAsync answers through a callback. The map is passed out through a one-slot array and
     * waited for.
     */
    private MapboxMap mapOf(HistoryActivity history) throws Exception {
        final MapboxMap[] map = new MapboxMap[1];
        ((MapView) history.findViewById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map[0] = mapboxMap;
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map[0] != null;
            }
        });
        return map[0];
    }
}
