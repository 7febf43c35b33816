package com.syretra.location.jobs;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.view.map.impl.MapActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = PlaceGeocoder.class)
public class DetailTest extends HostTestBase {

    @Test
    public void selectedTrackerShowsItsStateAddressAndDistance() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // 0.01° of latitude north of Léo, which gives the 1.1 km distance checked below.
        Location me = new Location(LocationManager.GPS_PROVIDER);
        me.setLatitude(48.8666);
        me.setLongitude(2.3522);
        me.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(me);
        MapActivity map = openMap("FAM123");

        click(trackerButton(map, "Léo"));
        final View detail = map.findViewById(R.id.tracker_detail_layout);
        // The address is filled in asynchronously; the PlaceGeocoder shadow yields the coordinates
        // as text.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "48.8566, 2.3522".equals(text(detail, R.id.address_value));
            }
        });
        // Any numeric day/month/year order and either a 12- or 24-hour clock match.
        assertTrue(text(detail, R.id.last_known_position_value),
                text(detail, R.id.last_known_position_value).matches("Last update: \\d+/\\d+/\\d+ \\d+:\\d\\d.*"));
        assertEquals("GPS position valid", text(detail, R.id.satellite_label_value));
        assertEquals("Online", text(detail, R.id.state_label_value));
        assertEquals("82%", text(detail, R.id.battery_label_value));
        assertEquals("80%", text(detail, R.id.network_label_value));
        assertEquals("1.1 km", text(detail, R.id.distance_label_value));
    }
}
