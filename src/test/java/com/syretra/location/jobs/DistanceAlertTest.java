package com.syretra.location.jobs;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.error.AlertType;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.service.job.PollingBackgroundService;
import com.syretra.location.view.dialog.SosDialog;
import com.syretra.location.view.map.impl.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DistanceAlertTest extends HostTestBase {

    @Test
    public void farTrackerNotifiesAndTapOpensSosDialog() throws Exception {
        login("FAM123");
        // Set on first launch (HomeFragment), as the about screen's toggle does.
        PreferenceStore.getInstance(app).putBoolean("beacon_distance_enabled", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The service runs before the fix is simulated, so its location listener is registered to
        // receive it.
        service(PollingBackgroundService.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8666);
        here.setLongitude(2.3522);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(here);

        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tracker update, then the 2 s debounce in real time.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(nm).getNotification(101) != null;
            }
        });
        // The expected distance uses the same Android formula and is truncated to whole meters, so
        // it matches the text exactly. That is about 1112 m for 0.01° of latitude.
        float[] meters = new float[1];
        Location.distanceBetween(48.8566, 2.3522, 48.8666, 2.3522, meters);
        Notification alert = shadowOf(nm).getNotification(101);
        assertEquals(app.getString(R.string.notification_distance_message, "Léo", (int) meters[0] + ""),
                shadowOf(alert).getContentText().toString());

        alert.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), tap.getComponent().getClassName());
        // The dialog type travels as the enum ordinal, so reordering AlertType changes it. -1
        // means the extra is missing.
        assertEquals(AlertType.DISTANCE_ALERT.ordinal(), tap.getIntExtra("id_dialog_type_key", -1));
        // The tap is delivered to the running map as a new intent, not as a new activity.
        map.newIntent(tap);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SosDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.sos_distance_title, "Léo"), text(dialog.getWindow().getDecorView(), R.id.title));

        // The stopped service asks for no more locations
        int listeners = shadowOf(manager).getLocationUpdateListeners().size();
        service(PollingBackgroundService.class).onDestroy();
        assertEquals(listeners - 1, shadowOf(manager).getLocationUpdateListeners().size());
    }
}
