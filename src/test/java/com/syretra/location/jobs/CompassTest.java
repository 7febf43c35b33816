package com.syretra.location.jobs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.view.map.impl.MapActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = PlaceGeocoder.class)
public class CompassTest extends HostTestBase {

    @Test
    public void compassAndItineraryFromTheDetailPanel() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The compass needs both the accelerometer and the magnetic field sensor to be present.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // 0.01° of latitude north of Léo: Léo lies due south, about 1.11 km away, shown as "1.1
        // km".
        moveTo(48.8666, 2.3522);
        MapActivity map = openMap("FAM123");
        click(trackerButton(map, "Léo"));
        final View detail = map.findViewById(R.id.tracker_detail_layout);

        // compass: an arrow towards Léo, due south, while the dialog listens to both sensors
        click(detail.findViewById(R.id.compass_button));
        AlertDialog compass = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Léo", shadowOf(compass).getTitle().toString());
        ViewGroup content = (ViewGroup) shadowOf(compass).getView();
        // South may come out as +180 or -180, hence the absolute value, within 0.5°.
        assertEquals(180, Math.abs(content.getChildAt(0).getRotation()), 0.5);
        assertEquals("1.1 km", ((TextView) content.getChildAt(1)).getText().toString());
        // A single listener covers both sensors; dismissing the dialog must unregister it.
        assertEquals(1, sensors.getListeners().size());
        compass.dismiss();
        // The main looper is idled so the dismiss callbacks run before the count is checked.
        shadowOf(map.getMainLooper()).idle();
        assertEquals(0, sensors.getListeners().size());

        // itinerary: Google Maps from here to Léo
        click(detail.findViewById(R.id.itinerary_button));
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
        // saddr is the phone's position and daddr is Léo's, each as latitude,longitude.
        assertEquals("https://maps.google.com/maps?saddr=48.8666,2.3522&daddr=48.8566,2.3522", route.getDataString());

        // standing where Léo is, no itinerary
        moveTo(48.8566, 2.3522);
        // The label updates asynchronously after the new fix; zero distance reads "0 m".
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0 m".equals(text(detail, R.id.distance_label_value));
            }
        });
        click(detail.findViewById(R.id.itinerary_button));
        assertEquals(map.getString(R.string.toast_itinerary_impossible), ShadowToast.getTextOfLatestToast());
        // At zero distance only a toast is shown and no activity starts.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    private void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Robolectric makes this the last known location and passes it to registered listeners.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }
}
