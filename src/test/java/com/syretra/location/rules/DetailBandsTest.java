package com.syretra.location.rules;

import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretra.location.R;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.map.detail.impl.DetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailBandsTest {

    private DetailFragment fragment;
    /**
     * Increments on every show, so each call creates a tracker with a new id.
     */
    private int id;

    @Test
    public void batterySignalAndDistanceBands() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = DetailFragment.newInstance(null, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // battery: three bands; 0 is unknown and keeps what was shown
        int[][] batteries = {{67, R.drawable.picto_battery_lvl1}, {66, R.drawable.picto_battery_lvl2},
                {34, R.drawable.picto_battery_lvl2}, {33, R.drawable.picto_battery_lvl3}};
        // Each pair sits on a band edge: 67 and above is level 1, 34 to 66 is level 2, and 33 and
        // below is level 3.
        for (int[] c : batteries) {
            show(c[0], 20, true);
            assertEquals(c[0] + "%", text(R.id.battery_label_value));
            assertEquals("battery " + c[0], c[1], image(R.id.battery_img_value));
        }
        // Must follow the 33 case, since battery 0 keeps the previous label and icon.
        show(0, 20, true);
        assertEquals("33%", text(R.id.battery_label_value));
        assertEquals(R.drawable.picto_battery_lvl3, image(R.id.battery_img_value));

        // signal: percentage capped above 30, five icon bands; offline shows none and no GPS fix
        Object[][] signals = {{31, "100%", R.drawable.picto_historique_graph5},
                {25, "83%", R.drawable.picto_historique_graph5}, {24, "80%", R.drawable.picto_historique_graph4},
                {19, "63%", R.drawable.picto_historique_graph4}, {18, "60%", R.drawable.picto_historique_graph3},
                {13, "43%", R.drawable.picto_historique_graph3}, {12, "40%", R.drawable.picto_historique_graph2},
                {7, "23%", R.drawable.picto_historique_graph2}, {6, "20%", R.drawable.picto_historique_graph1}};
        // The label is gsm out of 30, so 25 gives 83% and 31 is capped at 100%. The icons change
        // at 25, 19, 13 and 7, and 6 or below is graph1.
        for (Object[] c : signals) {
            show(50, (Integer) c[0], true);
            assertEquals("gsm " + c[0], c[1], text(R.id.network_label_value));
            assertEquals("gsm " + c[0], c[2], image(R.id.network_img_value));
        }
        // Reflects the last case shown: online with valid_signal true.
        assertEquals("Online", text(R.id.state_label_value));
        assertEquals("GPS position valid", text(R.id.satellite_label_value));
        // Offline overrides the signal: even gsm 31 shows "-" and the lowest icon.
        show(50, 31, false);
        assertEquals("-", text(R.id.network_label_value));
        assertEquals(R.drawable.picto_historique_graph1, image(R.id.network_img_value));
        assertEquals("Offline", text(R.id.state_label_value));
        assertEquals("No GPS fix", text(R.id.satellite_label_value));
        assertEquals(R.drawable.picto_satellite_not_ok, image(R.id.satellite_img_value));

        // distance: metres below 1 km, then km; a 0 coordinate on either side is no distance
        show(50, 20, true, 48.85, 2.35, at(48.8545, 2.35));
        assertEquals("500 m", text(R.id.distance_label_value));
        show(50, 20, true, 48.85, 2.35, at(48.86, 2.35));
        assertEquals("1.1 km", text(R.id.distance_label_value));
        show(50, 20, true, 48.85, 2.35, at(0, 2.35));
        assertEquals("-", text(R.id.distance_label_value));
        show(50, 20, true, 48.85, 2.35, at(48.86, 0));
        assertEquals("-", text(R.id.distance_label_value));
        show(50, 20, true, 0, 2.35, at(48.86, 2.35));
        assertEquals("-", text(R.id.distance_label_value));
    }

    /** Shows a tracker whose last position has these values, seen from the device's location. */
    private void show(int battery, int gsm, boolean online, double lat, double lng, Location device) {
        // Reuses TrackerStatusTest's builder. The date and valid_signal are fixed, so only
        // battery, gsm, online state and coordinates vary.
        TrackerEntity tracker = TrackerStatusTest.tracker(++id, "\"date_tracker\":\"2024-05-01T10:00:00\",\"valid_signal\":true,"
                + "\"is_online\":" + online + ",\"battery\":" + battery + ",\"gsm\":" + gsm
                + ",\"latitude\":" + lat + ",\"longitude\":" + lng);
        fragment.setTracker(tracker, device);
    }

    private void show(int battery, int gsm, boolean online) {
        // No device location is given, because distance is not under test in these calls.
        show(battery, gsm, online, 48.85, 2.35, null);
    }

    private String text(int viewId) {
        return ((TextView) fragment.getView().findViewById(viewId)).getText().toString();
    }

    private int image(int viewId) {
        // Compares the resource id the drawable was created from, not the drawable object.
        return shadowOf(((ImageView) fragment.getView().findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }
}
