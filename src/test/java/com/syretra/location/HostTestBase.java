package com.syretra.location;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.callback.LoginProcessCallback;
import com.syretra.location.api.delegate.IRegisterDelegate;
import com.syretra.location.error.ApiError;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.service.job.PollingBackgroundService;
import com.syretra.location.stub.StubServer;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.map.MapPresenter;
import com.syretra.location.view.map.impl.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the job tests: the stand-in server on a free localhost port with the
 * app's server setting pointed at it, services started and bound as Android would, activities
 * launched from the intents the app sends, and the main looper run until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    protected StubServer server;
    protected Application app;
    /**
     * One controller per service class name, so each service is created once per test and all its
     * starts reach that instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Start ids only grow during a test, as for a running service.
     */
    private int startId;
    /**
     * How many bind connections have already been matched against recorded starts.
     */
    private int binds;
    /**
     * Counted by the receiver registered in startServer.
     */
    private int updates;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; baseUrl reports the chosen one.
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The process-wide preference singleton would keep the previous test's application.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        // So would the local broadcast channel, with the receivers that the previous test left.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Registered on the fresh instance, so it counts only this test's broadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates++;
            }
        }, new IntentFilter("ACTION_TRACKER_UPDATED"));
        // A device always has an Android id (sent with the push token); Robolectric sets none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Rebuilt for every test, since the server's port changes each time.
        ApiClient.createApiClient(server.baseUrl(), true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, and the services the app starts, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time, because requests to the server take real time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Services run first, so intents sent during the previous round are handled before the
            // check.
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Short pause between rounds, so the loop does not spin.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Lets the main looper's clock run, for delayed posts and animations. */
    protected void runFor(long millis) {
        // Advances only the looper's clock; no wall time passes.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Creates each started service once, as Android does, and hands it each start intent. Robolectric
     * also records each bindService as a start, after the start that precedes the app's binds: left out.
     */
    protected void runStartedServices() throws Exception {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // Drains every recorded start, so each is handled once.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            intents.add(intent);
        }
        // Bound plus unbound connections count every bindService made so far, including those
        // later unbound.
        int bound = shadowOf(app).getBoundServiceConnections().size() + shadowOf(app).getUnboundServiceConnections().size();
        // For each new bind, drops one later start that repeats an earlier intent. Example: starts
        // [A, A] with one new bind leave [A].
        for (; binds < bound; binds++) {
            search:
            for (int i = intents.size() - 1; i > 0; i--) {
                for (int j = 0; j < i; j++) {
                    if (intents.get(j).filterEquals(intents.get(i))) {
                        intents.remove(i);
                        break search;
                    }
                }
            }
        }
        for (Intent start : intents) {
            // The service is created on first use; startCommand gets flags 0 and the next start
            // id.
            service(start.getComponent().getClassName()).withIntent(start).startCommand(0, ++startId);
        }
    }

    /** The running instance of a service, created if needed, also handed to bindService. */
    @SuppressWarnings("unchecked")
    protected <T extends Service> T service(Class<T> type) throws Exception {
        return (T) service(type.getName()).get();
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(String className) throws Exception {
        ServiceController<? extends Service> controller = services.get(className);
        if (controller == null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(className);
            // create() runs onCreate once; later starts reuse this controller.
            controller = Robolectric.buildService(type).create();
            services.put(className, controller);
            // Later bindService calls for this class get this instance's binder, as from a running
            // service.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                    controller.get().onBind(new Intent(app, type)));
        }
        return controller;
    }

    /** The activity that the app started last, launched from its intent. */
    protected <T extends Activity> T launchStarted(Class<T> expected) {
        // Drains the queue and keeps the last intent, so older starts are not left for later
        // checks.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        while (shadowOf(app).peekNextStartedActivity() != null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        // setup runs the lifecycle through resume with the app's own intent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Logs in with an account code through the app's own login callback. */
    protected void login(String shortCode) throws Exception {
        // An array, so the anonymous callback can set it.
        final boolean[] done = {false};
        ApiClient.getRestClient().login(shortCode, new LoginProcessCallback(app, new IRegisterDelegate() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(ApiError error) {
                // Any login error ends the test.
                fail("login failed: " + error);
            }
        }));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger dragged across the view, halfway down it. */
    protected static void drag(View view, float fromX, float toX) {
        // All three events share one down time and are 50 ms apart in event time; no real time
        // passes.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    protected static void click(View view) {
        view.performClick();
        // Runs what the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ids of the trackers stored on the device, comma-separated, in storing order. */
    protected static String storedTrackerIds() {
        StringBuilder ids = new StringBuilder();
        for (TrackerEntity tracker : TrackerEntity.findAll()) {
            // A separator goes before every id but the first: ids 3 then 7 give "3,7".
            ids.append(ids.length() == 0 ? "" : ",").append(tracker.getTrackerId());
        }
        return ids.toString();
    }

    /** Fires the polling service's pending 10 s refresh alarm. */
    protected void fireRefreshAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires whichever alarm is scheduled next.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    }

    /** How many ACTION_TRACKER_UPDATED broadcasts the app has delivered. */
    protected int updates() {
        return updates;
    }

    /** Waits until the app starts an activity; returns the class name it starts. */
    protected String waitForStartedActivity() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // Peeked, not taken, so launchStarted can still launch it.
        return shadowOf(app).peekNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in, opens the map with its polling service, and waits until the first tracker update is drawn. */
    protected MapActivity openMap(String shortCode) throws Exception {
        login(shortCode);
        // Created before the activity, so the activity's bind gets this instance.
        service(PollingBackgroundService.class);
        final MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Null until the presenter has built its markers.
                return ((MapPresenter) map.getPresenter()).getMarkers() != null;
            }
        });
        return map;
    }

    /** The map's tracker menu button labelled with the name. */
    protected static View trackerButton(MapActivity map, String name) {
        for (int i = 0; i < map.menuTrackers.getChildCount(); i++) {
            View child = map.menuTrackers.getChildAt(i);
            // Children other than FloatingActionButton are skipped.
            if (child instanceof FloatingActionButton
                    && name.equals(((FloatingActionButton) child).getLabelText())) {
                return child;
            }
        }
        throw new AssertionError("no tracker button " + name);
    }
}
