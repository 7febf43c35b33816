package com.syretra.location.jobs;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.syretra.location.HostTestBase;
import com.syretra.location.service.job.PollingBackgroundService;
import com.syretra.location.stub.StubServer;
import com.syretra.location.view.map.impl.MapActivity;
import com.syretra.location.view.map.impl.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundRefreshTest extends HostTestBase {

    /**
     * Counts tracker fetches and fails if any of them lacks a JWT header; the header itself is the
     * failure message.
     */
    private int trackerFetches() {
        int n = 0;
        for (StubServer.Request r : server.requests()) {
            if ("GET".equals(r.method) && "/v4/mytracker".equals(r.path)) {
                assertTrue(r.authorization, r.authorization.startsWith("JWT "));
                n++;
            }
        }
        return n;
    }

    @Test
    public void refreshesEveryTenSecondsUntilStopped() throws Exception {
        login("FAM123");
        // Baseline, since login may already have fetched trackers.
        final int before = trackerFetches();
        PollingBackgroundService service = service(PollingBackgroundService.class);
        final MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        final MapFragment fragment = (MapFragment) map.getSupportFragmentManager().findFragmentByTag("com.mapbox.map");

        // onStart starts the service: a fetch, the stored trackers broadcast, markers drawn.
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one alarm means the next refresh is scheduled and not duplicated.
                return alarms.getScheduledAlarms().size() == 1 && fragment.getMap() != null && fragment.getMap().getMarkers().size() == 2;
            }
        });
        assertEquals(before + 1, trackerFetches());
        assertEquals(1, updates());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The next refresh is 10000 ms ahead, with 1000 ms tolerance for the time spent setting
        // up.
        assertEquals(SystemClock.elapsedRealtime() + 10000, alarm.triggerAtTime, 1000);
        alarms.fireAlarm(alarm);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One alarm means one more fetch and one more broadcast, and the alarm is
                // rescheduled, so still exactly one is pending.
                return trackerFetches() == before + 2 && updates() == 2 && alarms.getScheduledAlarms().size() == 1;
            }
        });

        // The ongoing notification's stop action ends the service and the map.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = shadowOf(nm).getNotification(12433);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Action 0 must stay the stop action.
        ongoing.actions[0].actionIntent.send();
        // The stop action goes through a started service, so pending service starts are run before
        // checking.
        runStartedServices();
        assertTrue(map.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Under Robolectric stopSelf is only recorded, so onDestroy is called by hand. The
        // notification and the alarm must both be gone after it.
        service.onDestroy();
        assertNull(shadowOf(nm).getNotification(12433));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
