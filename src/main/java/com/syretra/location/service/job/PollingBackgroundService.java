/*
 * Long-running service that keeps an ongoing notification, hosts the polling jobs of bound
 * clients, and warns when a tracker's stored position is more than 50 metres from the device. On
 * creation it registers a local receiver for tracker updates and starts location updates when
 * permission is granted. It merges both into one stream that runs checkDistance over the latest
 * tracker list while the beacon distance preference is on. Each start command either triggers a
 * tracker refresh through UpdateTrackersService or, for the stop action, stops the jobs and the
 * service. onDestroy removes the receiver, the Rx subscriptions, the jobs, the refresh alarm and
 * the notification.
 */
package com.syretra.location.service.job;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.patloew.rxlocation.RxLocation;
import com.syretra.location.R;
import com.syretra.location.error.AlertType;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.tracker.PositionEntity;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.utils.AlarmScheduler;
import com.syretra.location.utils.CacheCleaner;
import com.syretra.location.utils.CameraUtils;
import com.syretra.location.utils.NetworkUtils;
import com.syretra.location.view.map.impl.MapActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PollingBackgroundService extends Service {

    private BroadcastReceiver stateReceiver;
    private IntentFilter receiverFilter;

    /**
     * The same fixed id is used by showForegroundNotification and cancelForegroundNotification, so
     * the cancel removes exactly that notification.
     */
    private final int notificationId = 12433;
    private final PollingBinder jobBinder = new PollingBinder();

    /**
     * Latest list loaded by TrackerEntity.findAll on each tracker update broadcast; getValue
     * returns null before the first broadcast.
     */
    private BehaviorSubject<List<TrackerEntity>> trackersSubject = BehaviorSubject.create();
    /**
     * Latest device location that passed the change filter; read by that filter and by
     * checkDistance, null until the first fix.
     */
    private BehaviorSubject<Location> locationSubject = BehaviorSubject.create();
    /**
     * Collects the location and merged-stream subscriptions so onDestroy can dispose of both in
     * one call.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Per tracker id, whether a distance alert may fire: absent or true allows it, false means one
     * was shown and the tracker has not yet come back within 50 metres.
     */
    private HashMap<Integer,Boolean> distanceAlertState;

    /**
     * Holds the registered polling jobs
     */
    public class PollingBinder extends Binder {

        /**
         * Jobs added by bound clients; startJobs, pauseJobs and stopJobs walk this list in
         * insertion order.
         */
        List<PollingJob> jobs = new ArrayList<>();

        public PollingBackgroundService getService() {
            // Return this service so clients can call its public methods
            return PollingBackgroundService.this;
        }

        public void addJob(PollingJob job) {
            jobs.add(job);
        }
    }

    public void startJobs() {
        for (PollingJob job:jobBinder.jobs) {
            job.onServiceStart();
        }
    }

    /**
     * Called from onDestroy, so jobs get onServiceStop on every destruction, including one that
     * follows a stop request.
     */
    public void pauseJobs() {
        for (PollingJob job:jobBinder.jobs) {
            job.onServiceStop();
        }
    }

    /**
     * Reached from onStartCommand when the notification's stop action arrives, just before
     * stopSelf.
     */
    public void stopJobs() {
        for (PollingJob job:jobBinder.jobs) {
            job.onStopReceived();
        }
        // Also sends the stop action to the app's screens.
        Intent stopService = new Intent();
        stopService.setAction("action_stop_service");
        LocalBroadcastManager.getInstance(this).sendBroadcast(stopService);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder, so all clients share one jobs list.
        return jobBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created anew for each service instance, so alert state is lost when the service is
        // recreated and any tracker still far away can notify again.
        distanceAlertState = new HashMap<>();

        setupReceiver();
        showForegroundNotification();
        startJobs();
    }

    private void setupReceiver() {
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("ACTION_TRACKER_UPDATED");
        receiverFilter.addAction("ACTION_TRACKER_ERROR");
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d("PollingBgService", "[" + action + "]");
                // Only ACTION_TRACKER_UPDATED is acted on; pushing the reloaded list into
                // trackersSubject also wakes the merged distance stream.
                switch (action) {
                    case "ACTION_TRACKER_UPDATED":
                        // Send the stored trackers to the trackers subject

                        trackersSubject.onNext(TrackerEntity.findAll());
                        break;
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, receiverFilter);

        // Location updates and the distance stream start once per onCreate and end when onDestroy
        // disposes subscriptions.
        requestLocationUpdates();
        subscribeStreams();
    }

    /**
     * Subscribe to subjects, calculate distance between each tracker's position and the user's last location.
     * This uses Rx
     */
    private void subscribeStreams() {
        trackersSubject.observeOn(Schedulers.computation()).filter(new Predicate<List<TrackerEntity>>() {
            @Override
            public boolean test(List<TrackerEntity> trackerEntities) throws Exception {
                return trackerEntities != null && !trackerEntities.isEmpty();
            }
        }).debounce(5000L, TimeUnit.MILLISECONDS);

        // Merges location and tracker-list emissions into one signal; debounce waits until 2000 ms
        // pass with no new emission and passes on only the last. Example: a fix at 0 s and a
        // tracker update at 1.5 s give one check at about 3.5 s. The emitted value itself is
        // ignored: the consumer rereads trackersSubject and checkDistance rereads locationSubject,
        // so each check uses both latest values. Checks run on the main thread.
        subscriptions.add(PublishSubject.create().mergeWith(locationSubject).mergeWith(trackersSubject).debounce(2000L,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Observable<Location>() {
            @Override
            protected void subscribeActual(Observer<? super Location> e) {
                Log.d("PollingBgService","[merged.onErrorResumeNext]" + e);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object t) throws Exception {
                List<TrackerEntity> trackers = trackersSubject.getValue();
                PreferenceStore preferences = PreferenceStore.getInstance(getApplicationContext());
                // Nothing is checked until a tracker list has arrived or while
                // beacon_distance_enabled is off; the preference is read on every emission, so a
                // change to it applies from the next one.
                if (trackers != null && preferences.getBoolean("beacon_distance_enabled")) {
                    for (TrackerEntity tracker:trackers) {
                        checkDistance(tracker);
                    }
                }
            }
        }));
    }

    private void requestLocationUpdates() {
        // Without both fine and coarse location permission no updates are requested,
        // locationSubject stays empty and checkDistance never alerts.
        if(NetworkUtils.hasPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) && NetworkUtils.hasPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)){
            // High accuracy, a nominal 5000 ms interval, and fixes no closer than 1000 ms apart.
            LocationRequest request = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(1000);

            subscriptions.add(new RxLocation(getApplicationContext())
                    .location()
                    .updates(request)
                    .filter(new Predicate<Location>() {
                        @Override
                        public boolean test(Location location) throws Exception {
                            // Drops a fix whose latitude and longitude both exactly equal the
                            // previous one, so a device standing still does not keep waking the
                            // merged stream; the first fix always passes.
                            Location lastLocation = locationSubject.getValue();
                            if(lastLocation != null) {
                                return location.getLatitude() != lastLocation.getLatitude() || location.getLongitude() != lastLocation.getLongitude();
                            }else{
                                return true;
                            }
                        }
                    }).onErrorResumeNext(new Observable<Location>() {
                        @Override
                        protected void subscribeActual(Observer<? super Location> e) {
                            Log.d("PollingBgService","[rxLocation.onErrorResumeNext]" + e);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Location>() {
                        @Override
                        public void accept(Location location) throws Exception {
                            locationSubject.onNext(location);
                        }
                    }));
        }
    }

    /**
     * Display notifications if tracker is too far from current location
     *
     * @param tracker : this tracker to analyze
     */
    private void checkDistance(TrackerEntity tracker) {
        // Compares against the tracker's stored position; with no stored position or no device
        // location, nothing is checked and the alert state is left unchanged.
        PositionEntity position = PositionEntity.findByTrackerId(tracker.getTrackerId());
        Location location = locationSubject.getValue();
        if (position != null && location != null) {
            double meters = CameraUtils.distanceBetween(
                    position.getLatitude(), position.getLongitude(),
                    location.getLatitude(), location.getLongitude());

            // If distance between beacon and user is more than 50 meters
            boolean alert = meters > 50;
            Log.d("PollingBgService","[checkDistance] " + tracker.getName() + ": meters:" + meters);
            // A tracker without a stored state has not been notified yet
            if (alert && !Boolean.FALSE.equals(distanceAlertState.get(tracker.getTrackerId()))) {
                Log.d("PollingBgService","[checkDistance] Notify:"+tracker.getName());
                distanceAlertState.put(tracker.getTrackerId(), false);
                // The cast truncates, so 73.9 m is reported as 73.
                notifyDistanceAlert(tracker, (int) meters);
            } else if(!alert){
                distanceAlertState.put(tracker.getTrackerId(), true);
            }
        }
    }

    /**
     * Display a notification telling that the tracker is too far from current location
     *
     * @param tracker : tracker concerned
     * @param meters  : distance in meters between current location and tracker position
     */
    private void notifyDistanceAlert(TrackerEntity tracker, int meters) {
        Intent intent = new Intent(this, MapActivity.class);
        // The map screen receives the alert type as its ordinal, plus the id of the tracker
        // concerned.
        intent.putExtra("id_dialog_type_key", AlertType.DISTANCE_ALERT.ordinal());
        intent.putExtra("id_request", tracker.getTrackerId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String msg = String.format(getString(R.string.notification_distance_message), tracker.getName(), meters + "");

        // Using the tracker id as request code gives each tracker its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces that intent's extras on a repeat alert.
        CacheCleaner.showNotification(this, tracker.getTrackerId(),
                PendingIntent.getActivity(this, tracker.getTrackerId(), intent, PendingIntent.FLAG_UPDATE_CURRENT), msg, false,tracker);
    }


    private void tearDownReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts a sticky service, does nothing here; any
        // action other than stop, including none, triggers a tracker refresh.
        if (intent != null) {
            Log.d("PollingBgService", "[onStartCommand] action: " + intent.getAction());
            if ("action_stop_service".equals(intent.getAction())) {
                stopJobs();
                stopSelf();
            } else {
                startService(new Intent(this, UpdateTrackersService.class));
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The receiver goes first, so no tracker update reaches the subjects while the rest is
        // being torn down.
        tearDownReceiver();
        // Ends the location updates and the distance checks along with the service.
        subscriptions.dispose();
        pauseJobs();
        // Cancelling the alarm ends the refresh cycle that UpdateTrackersService reschedules on
        // each run.
        AlarmScheduler.cancel(getApplicationContext());
        cancelForegroundNotification();
        super.onDestroy();
    }

    /**
     * Display an ongoing notification with an action to stop the service
     */
    private void showForegroundNotification() {
        // The stop action comes back to this service through onStartCommand, which stops the jobs
        // and then the service.
        Intent stopIntent = new Intent(this, PollingBackgroundService.class);
        stopIntent.setAction("action_stop_service");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon_push)
                        .setContentTitle(getString(R.string.app_name))
                        .setOngoing(true)
                        .setContentText(getString(R.string.polling_service_running));

        Intent resultIntent = new Intent(this, MapActivity.class);

        // FLAG_CANCEL_CURRENT discards any earlier matching PendingIntent with request code 0 and
        // creates a fresh one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        PendingIntent pStopIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.addAction(R.drawable.ic_close_black_24dp, getString(R.string.shutdown_service), pStopIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted through NotificationManager rather than startForeground; setOngoing keeps the
        // user from swiping it away, so it stays until cancelForegroundNotification runs.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Remove the ongoing notification
     */
    private void cancelForegroundNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }
}
