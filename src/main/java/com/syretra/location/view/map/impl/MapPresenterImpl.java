/*
 * Drives the tracker map screen. It loads tracker entities from local storage, builds a map marker
 * for each tracker that has a valid position, tracks the selected tracker, and reacts to local
 * broadcasts about tracker updates, errors, alerts and service stop. attachView must run first,
 * because init and the receiver registration both use the view. start and stop bind and unbind the
 * polling service, which takes this presenter as a job, while resume and pause toggle the running
 * flag. A refresh request sets two flags, and showStatusMessage reads them when the next update
 * broadcast arrives. The attached view must also be a MapActivity and a Context, since several
 * paths cast it to those types.
 */
package com.syretra.location.view.map.impl;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.patloew.rxlocation.RxLocation;
import com.syretra.location.R;
import com.syretra.location.error.AccessError;
import com.syretra.location.error.AlertType;
import com.syretra.location.error.HomeNavigator;
import com.syretra.location.error.Severity;
import com.syretra.location.error.TrackerErrorCode;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.IError;
import com.syretra.location.api.callback.IResponseCallback;
import com.syretra.location.message.MessageTrackerInfo;
import com.syretra.location.tracker.PositionEntity;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.service.job.PollingBackgroundService;
import com.syretra.location.service.job.PollingJob;
import com.syretra.location.utils.ActivityHelper;
import com.syretra.location.utils.MarkerFactory;
import com.syretra.location.utils.MessageFormatter;
import com.syretra.location.utils.NetworkUtils;
import com.syretra.location.utils.RefreshTimeChecker;
import com.syretra.location.view.map.MapPresenter;
import com.syretra.location.view.map.MapView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class MapPresenterImpl implements MapboxMap.OnMyLocationChangeListener,
        PollingJob, MapPresenter {

    private static final String TAG = "MapPresenter";

    private MapView view;
    /**
     * Built by clearMarkers and null before its first call. Its keys are the trackers that got a
     * marker, so trackers without a valid position or type are absent.
     */
    private HashMap<TrackerEntity, Marker> markers;
    private List<TrackerEntity> trackers;
    private Location lastLocation;
    private BroadcastReceiver trackerReceiver;
    private IntentFilter trackerFilter;
    private PollingBackgroundService pollingService;
    private TrackerEntity selectedTracker;
    /**
     * One past the selected tracker's list position. It is 0 when nothing is selected or the
     * tracker is not in the list, and -1 when the selected tracker is the last one.
     */
    private int selectedIndex;
    private RxLocation geocoder;
    /**
     * Fed by onMyLocationChange and debounced in init, so a burst of location fixes causes a
     * single detail refresh.
     */
    private Subject<Location> locationSubject = PublishSubject.create();
    private boolean serviceBound = false;
    /**
     * Set only by the refresh callbacks. refreshSucceeded means the last refresh request got a
     * response, and refreshPending means a request finished in any way and its success message has
     * not yet been shown.
     */
    private boolean refreshSucceeded = false;
    private boolean refreshPending = false;
    /**
     * True between resume and pause; refreshTrackers shows the GPS dialog only while it is set.
     */
    private boolean running = false;
    private Handler handler;

    /**
     * Called only from attachView, after the view is set. new Handler() binds to the calling
     * thread's looper, and refreshMarkers posts to it, so attachView must run on a thread with a
     * looper.
     */
    private void init() {
        handler = new Handler();
        this.trackers = new ArrayList<>();
        geocoder = new RxLocation(view.getContext());
        selectedIndex = 0;

        trackerFilter = new IntentFilter();
        trackerFilter.addAction("ACTION_TRACKER_UPDATED");
        trackerFilter.addAction("ACTION_TRACKER_ERROR");
        trackerFilter.addAction("com.syretra.location.service.ACTION_NOTIFICATIONS_DEFAULT");
        trackerFilter.addAction("action_stop_service");


        trackerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                final Bundle extras = intent.getExtras();
                Log.d(TAG, "[" + action + "]");
                // Each of the four actions in trackerFilter has a case. An update reloads the
                // trackers, resets the map, pushes the marker map and then picks a status message;
                // the message flag is true only when the broadcast carries a bundle_message extra.
                switch (action) {
                    case "ACTION_TRACKER_UPDATED":
                        refreshTrackers();
                        view.setUpMap();
                        view.setMarkers(getMarkers());
                        showStatusMessage(extras != null && extras.containsKey("bundle_message"));
                        break;
                    case "ACTION_TRACKER_ERROR":
                        // Only AccessError payloads are handled; any other or missing error object
                        // is ignored.
                        final Object error = intent.getSerializableExtra("bundle_error");
                        if (error instanceof AccessError) {
                            handleError((AccessError) error);
                        }
                        break;
                    case "com.syretra.location.service.ACTION_NOTIFICATIONS_DEFAULT":
                        handleNewIntent(intent);
                        break;
                    case "action_stop_service":
                        ((MapActivity) view).finish();
                        break;
                }
            }
        };
        // wait 1s after the last location update
        // before updating the selected tracker's detail
        locationSubject.debounce(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Location>() {
                    @Override
                    public boolean test(Location location) throws Exception {
                        // Location fixes that arrive while no tracker is selected are dropped
                        // after the debounce.
                        return selectedTracker != null;
                    }
                })
                .subscribe(new Consumer<Location>() {
                    @Override
                    public void accept(Location location) throws Exception {
                        // Runs on the main thread. With fixes at 0, 400 and 900 ms, only the 900
                        // ms fix gets here, at about 1900 ms.
                        view.updateDetailFragment(selectedTracker);
                    }
                });
    }

    /**
     * Only ACCESS_UNAUTHORIZED has an effect, sending the user to the home screen through the
     * activity; other access errors are dropped.
     */
    private void handleError(AccessError error) {
        switch (error) {
            case ACCESS_UNAUTHORIZED:
                HomeNavigator.openHome(((MapActivity) view.getContext()));
                break;
        }
    }

    /**
     * After a successful refresh and a message-carrying broadcast, shows at most one snackbar,
     * picking the most severe level in the status map: ERROR, then WARNING, then INFO. It then
     * clears refreshSucceeded, so the next broadcast takes the other branch.
     */
    private void showStatusMessage(boolean message) {
        if (refreshSucceeded && message) {
            view.hideRefreshProgress();
            final Map<Severity, List<MessageTrackerInfo>> statusMap = TrackerEntity.buildStatusMap();
            if (statusMap.containsKey(Severity.ERROR)) {
                final String errorMessage = MessageFormatter.format(view.getContext(), statusMap.get(Severity.ERROR));
                view.showError(errorMessage, Snackbar.LENGTH_LONG, TrackerErrorCode.REFRESH_BEACON_ERROR);
            } else if (statusMap.containsKey(Severity.WARNING)) {
                final String warningMessage = MessageFormatter.format(view.getContext(), statusMap.get(Severity.WARNING));
                view.showWarning(warningMessage, Snackbar.LENGTH_LONG);
            } else if (statusMap.containsKey(Severity.INFO)) {
                final String infoMessage = MessageFormatter.format(view.getContext(), statusMap.get(Severity.INFO));
                view.showInfo(infoMessage, Snackbar.LENGTH_LONG);
            }
            refreshSucceeded = false;
        } else {
            // Otherwise, if a refresh has finished and RefreshTimeChecker reports the trackers as
            // updated within the 60 passed here, the success text is shown once and refreshPending
            // is cleared. If the check fails, the flag stays set and a later broadcast tries
            // again.
            try {
                // check for last refresh
                if (refreshPending && RefreshTimeChecker.isRecentlyUpdated(trackers, 60L)) {
                    view.showInfo(((MapActivity) view).getString(R.string.message_refresh_success), Snackbar.LENGTH_LONG);
                    refreshPending = false;
                }
            } catch (ParseException e) {
                // A date that cannot be parsed leaves refreshPending set, so the check runs again
                // on the next broadcast.
                Log.w(TAG, "Failed to parse date", e);
            }
        }
    }

    @Override
    public void refreshMarkers() {
        // The progress indicator is hidden after 5000 ms whatever the server answers, and this
        // hide is posted even when there are no trackers to refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.hideRefreshProgress();
            }
        }, 5000);

        if (getTrackers() != null && !getTrackers().isEmpty()) {
            // All three outcomes set refreshPending, but only a response sets refreshSucceeded.
            // Neither flag is acted on here; showStatusMessage reads them when the next update
            // broadcast arrives.
            ApiClient.getRestClient().askRefreshPosition(getTrackers(), new IResponseCallback() {
                @Override
                public void onResponse(Call call, Response response) {
                    refreshPending = true;
                    refreshSucceeded = true;
                }

                @Override
                public void onError(Call call, IError error) {
                    refreshPending = true;
                    refreshSucceeded = false;
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    refreshPending = true;
                    refreshSucceeded = false;
                }
            });



            // Shown right after the request is queued; the delayed hide posted above takes it
            // down.
            view.showRefreshProgress();
        }
    }

    /**
     * Opens an alert dialog for the tracker named in the intent's extras. A value of -1 marks a
     * missing request id or dialog key.
     */
    public void handleNewIntent(Intent intent) {
        final int idRequest = intent.getIntExtra("id_request", -1);
        int dialogTypeKey = intent.getIntExtra("id_dialog_type_key", -1);
        // The key is an AlertType ordinal, so it is range-checked before indexing values(). With N
        // alert types, keys 0 to N-1 pass and any other key is ignored.
        if (idRequest != -1 && dialogTypeKey >= 0 && dialogTypeKey < AlertType.values().length) {
            final TrackerEntity tracker = TrackerEntity.findByTrackerId(idRequest);
            final AlertType dialogType = AlertType.values()[dialogTypeKey];
            Log.d(TAG, "[onNewIntent] dialogType:" + dialogType + "tracker:" + (tracker != null ? tracker.getName() : null));
            if (tracker != null) {
                switch (dialogType) {
                    case DISTANCE_ALERT:
                        // A dialog that is already open blocks a new one, so a second alert is
                        // dropped while one is shown. Alert types other than these two do nothing.
                        if (!view.hasSosDialog()) {
                            view.showSosDialog(tracker, AlertType.DISTANCE_ALERT);
                        }
                        break;
                    case SOS:
                        if (!view.hasSosDialog()) {
                            view.showSosDialog(tracker, AlertType.SOS);
                        }
                        break;
                }
            }

        }

    }

    private void registerTrackerReceiver() {
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(trackerReceiver, trackerFilter);
    }

    private void unregisterTrackerReceiver() {
        LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(trackerReceiver);
    }


    /**
     * Replaces the list from storage, then re-selects the stored tracker with the same id, so
     * selectedTracker and selectedIndex refer to the fresh list. A selected tracker that is no
     * longer stored keeps its old object.
     */
    public void refreshTrackers() {
        this.trackers = TrackerEntity.findAll();

        for (final TrackerEntity tracker : trackers) {
            final TrackerEntity trackerSelected = getSelectedTracker();
            if (trackerSelected != null) {
                if (trackerSelected.getTrackerId() == tracker.getTrackerId()) {
                    showTracker(tracker);
                }
            }
        }

        // resume calls this before setting running, so the GPS dialog comes only from later calls,
        // such as update broadcasts while the screen is resumed.
        if (running) {
            view.showGpsDialog();
        }
    }

    @Override
    public void start() {
        ActivityHelper.prepareBinding(view.getContext());

        final Intent intent = new Intent(view.getContext(), PollingBackgroundService.class);
        // The flag comes from bindService's result and is set again in onServiceConnected; stop
        // unbinds only when it is set.
        serviceBound = view.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void resume() {
        refreshTrackers();
        running = true;
    }

    @Override
    public void pause() {
        running = false;
    }

    @Override
    public void stop() {
        if (serviceBound) {
            view.getContext().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void attachView(MapView view) {
        this.view = view;
        // init must follow the assignment because it reads the view's context. The receiver is
        // registered here and removed only in destroy.
        init();
        registerTrackerReceiver();
    }

    @Override
    public void destroy(boolean fromReceiver) {
        unregisterTrackerReceiver();
    }

    @Override
    public List<TrackerEntity> getTrackers() {
        return trackers;
    }

    @Override
    public void clearMarkers() {
        // Starts a new map on each call. A tracker gets a marker only if its stored position is
        // valid and its type is set, and each such tracker also starts an address lookup.
        markers = new HashMap<>();

        if (getTrackers() != null) {
            for (final TrackerEntity tracker : getTrackers()) {
                final PositionEntity position = PositionEntity.findByTrackerId(tracker.getTrackerId());
                if (MarkerFactory.isPositionValid(position) && tracker.getTrackerType() != null) {
                    loadAddress(tracker, position);
                    // The view is cast to Context here, so the attached view must also be a
                    // Context.
                    final MarkerOptions options = MarkerFactory.createOptions((Context) view, tracker, position);
                    markers.put(tracker, view.addMarker(options));
                }
            }
        }
    }

    /**
     * retrieve markers
     */
    @Override
    public HashMap<TrackerEntity, Marker> getMarkers() {
        return markers;
    }

    @Override
    public TrackerEntity getSelectedTracker() {
        return selectedTracker;
    }

    @Override
    public void showTracker(TrackerEntity tracker) {
        selectedTracker = tracker;
        updateSelectedIndex(tracker);
    }

    /**
     * Example with three trackers: selecting index 0 gives 1, index 1 gives 2, and index 2 gives
     * 3, which equals the size and becomes -1. A tracker not in the list gives indexOf -1 plus 1,
     * so 0.
     */
    private void updateSelectedIndex(TrackerEntity tracker) {
        if (tracker == null) {
            selectedIndex = 0;
        } else {
            selectedIndex = trackers.indexOf(tracker) + 1;
            if (selectedIndex == trackers.size()) {
                selectedIndex = -1;
            }
        }
    }

    @Override
    public Marker getSelectedMarker() {
        return getMarkers().get(getSelectedTracker());
    }

    /**
     * Reverse geocodes a position on the io scheduler, then on the main thread stores the
     * formatted address on the position. The detail view is refreshed only if the tracker is still
     * the selected one.
     */
    private void loadAddress(TrackerEntity tracker, PositionEntity position) {
        try {
            // Replaces RxJava's process-wide error handler. The subscription below has no error
            // consumer, so a failed lookup reaches this handler and is logged.
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e(TAG, "[getGeocodeAdress]", throwable);
                }
            });

            // Without a network no lookup starts, and the position keeps its current address.
            if (NetworkUtils.isNetworkAvailable(view.getContext())) {
                geocoder.geocoding().fromLocation(position.getLatitude(), position.getLongitude())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Address>() {
                            @Override
                            public void accept(Address address) throws Exception {
                                final String result = NetworkUtils.formatAddress(address, position);
                                // A null result from formatAddress leaves the stored position
                                // unchanged.
                                if (result != null) {
                                    position.setAddress(result);
                                    position.save();

                                    if (tracker.equals(getSelectedTracker())) {
                                        view.updateDetailFragment(tracker);
                                    }
                                }
                            }
                        });
            }
        } catch (Exception exception) {
            Log.e(TAG, "[getGeocodeAddress] failed to get address", exception);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Each fix is also pushed into locationSubject, whose debounced subscriber in init
        // refreshes the selected tracker's detail.
        lastLocation = location;
        locationSubject.onNext(location);
    }

    /**
     * Once bound, registers this presenter as a polling job, which is how onServiceStart,
     * onStopReceived and onServiceStop get called. A lost connection finishes the map activity.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "[onServiceConnected]");
            PollingBackgroundService.PollingBinder binder = (PollingBackgroundService.PollingBinder) service;
            binder.addJob(MapPresenterImpl.this);

            pollingService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "[onServiceDisconnected]");
            serviceBound = false;
            ((MapActivity) view).finish();
        }
    };


    @Override
    public void onServiceStart() {
        Log.d(TAG, "[onServiceStart]");
    }

    /**
     * A stop request from the service closes the map screen, the same as the action_stop_service
     * broadcast.
     */
    @Override
    public void onStopReceived() {
        Log.d(TAG, "[onStopReceived]");
        ((MapActivity) this.view).finish();
    }

    @Override
    public void onServiceStop() {
        Log.d(TAG, "[onServiceStop]");
    }
}
