/*
 * Drives the tracker history map screen. It loads a tracker's stored history entries and asks the
 * server for recent history when a network is present. It then sorts the positions into age
 * buckets that the view draws. Callers are expected to run attachView, then setTrackerId, which
 * builds the broadcast receiver and filter, then resume, which registers that receiver and starts
 * loading; pause unregisters it. On a recovery broadcast the receiver reloads the stored entries
 * and asks the view to redraw, and the view then reads the buckets, bounds and polyline built by
 * resetPositions.
 */
package com.syretra.location.view.history.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.callback.GetHistoryCallback;
import com.syretra.location.error.CommandMessage;
import com.syretra.location.tracker.HistoryEntry;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.utils.DateUtils;
import com.syretra.location.utils.NetworkUtils;
import com.syretra.location.view.history.HistoryPresenter;
import com.syretra.location.view.history.HistoryView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryPresenterImpl implements HistoryPresenter {

    /**
     * Held weakly so the presenter does not keep the view alive; destroy clears the reference and
     * sets it to null.
     */
    private WeakReference<HistoryView> view;
    private TrackerEntity tracker;
    /**
     * Rebuilt on each resetPositions call from every point inside the selected period, including
     * point types that go into no bucket.
     */
    private LatLngBounds.Builder boundsBuilder;
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    /**
     * Filled from the local store by loadHistory and again by the receiver on recovery;
     * resetPositions iterates it, so it must be loaded before that call.
     */
    private List<HistoryEntry> historyPoints;

    // LatLng positions
    private final List<LatLng> hourLocations = new ArrayList<>();
    /**
     * Each bucket holds points by age measured from now: up to 1 h, 1 to 3 h, 3 to 6 h, 6 to 12 h
     * and 12 to 24 h, and a point lands in one bucket at most.
     */
    private final List<LatLng> threeHourLocations = new ArrayList<>();
    private final List<LatLng> sixHourLocations = new ArrayList<>();
    private final List<LatLng> twelveHourLocations = new ArrayList<>();
    private final List<LatLng> dayLocations = new ArrayList<>();

    /**
     * No time zone is set, so entry dates are read in the device's default zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Set once a recovery broadcast arrives; isDataAvailable uses it to tell whether server data
     * has come in.
     */
    private boolean recovered = false;
    /**
     * Guards loadHistory against running twice; only pause resets it, so a second resume without a
     * pause does not reload.
     */
    private boolean loading = false;
    /**
     * Length of the time window in minutes, read and written through the seek position accessors;
     * 60 keeps only the last hour.
     */
    private int periodMinutes = 60;

    @Override
    public void attachView(HistoryView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void destroy(boolean fromReceiver) {
        view.clear();
        view = null;
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
        // The receiver and filter are created in setTrackerId, so that must run before the first
        // resume.
        registerReceiver();
        loadHistory();
    }

    @Override
    public void pause() {
        // Resetting the flag here lets the next resume load again.
        loading = false;
        unregisterReceiver();
    }

    private void registerReceiver() {
        LocalBroadcastManager.getInstance(view.get().getContext()).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(view.get().getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void stop() {
    }

    @Override
    public void loadHistory() {
        if (!loading) {
            loading = true;
            // Stored entries are read first so something can be shown before any server response.
            historyPoints = HistoryEntry.findValidByTrackerId(tracker.getTrackerId());

            if (NetworkUtils.isNetworkAvailable(view.get().getContext())) {
                Calendar calendar = Calendar.getInstance();
                // Lenient calendar arithmetic: at 14:30 this gives 14:30 the day before, and
                // setting the minute to -1 then rolls it to 13:59 of that day.
                calendar.add(Calendar.DATE, -1);
                calendar.set(Calendar.MINUTE, -1);
                ApiClient.getRestClient().getHistory(tracker, calendar.getTime(), new GetHistoryCallback(view.get().getContext(), tracker));
            }
        }
    }

    @Override
    public void setTrackerId(int trackerId) {
        // When no tracker matches, the view is asked to close; the filter and receiver below are
        // still built.
        this.tracker = TrackerEntity.findByTrackerId(trackerId);

        if (tracker == null) {
            view.get().close();
        }

        filter = new IntentFilter();
        filter.addAction("ACTION_HISTORICAL_BEACON_RECOVERED");
        filter.addAction("ACTION_HISTORICAL_BEACON_RECOVERED_ERROR");
        // On recovery it marks data as recovered, reloads the stored entries and asks the view to
        // redraw; on error it reports and closes the view.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                switch (action) {
                    case "ACTION_HISTORICAL_BEACON_RECOVERED":
                        recovered = true;
                        historyPoints = HistoryEntry.findValidByTrackerId(tracker.getTrackerId());
                        view.get().updateMapHistory();
                        break;

                    case "ACTION_HISTORICAL_BEACON_RECOVERED_ERROR":
                        if (view != null) {
                            view.get().showUnknownError();
                            view.get().close();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public TrackerEntity getTracker() {
        return tracker;
    }

    private void clearLists() {
        hourLocations.clear();
        threeHourLocations.clear();
        sixHourLocations.clear();
        twelveHourLocations.clear();
        dayLocations.clear();
    }

    @Override
    public void resetPositions() {
        Log.d("HistoryPresenter", "[refreshLists]");

        clearLists();
        // A fresh builder each pass so the bounds cover only the points kept this time.
        boundsBuilder = new LatLngBounds.Builder();

        for (HistoryEntry location : historyPoints) {
            long locationTime = DateUtils.parse(location.getDate(), dateFormat).getTime();

            // Keep only locations inside the selected period
            if (System.currentTimeMillis() - locationTime > periodMinutes * 60 * 1000) {
                // Example: with periodMinutes 60, a point two hours old is 7,200,000 ms away,
                // above 3,600,000, so it is skipped.
                continue;
            }

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng point = new LatLng(latitude, longitude);
            // Bounds include every kept point, whatever its type.
            boundsBuilder.include(point);

            CommandMessage type = location.getType();
            // Only NORMAL and FIRST_POSITION entries go into buckets; other types affect only the
            // bounds.
            if (type == CommandMessage.NORMAL || type == CommandMessage.FIRST_POSITION) {
                // Hour
                if ((System.currentTimeMillis() - locationTime) <= 3600000L) {
                    hourLocations.add(point);
                }
                // Less than 3 hours
                else if ((System.currentTimeMillis() - locationTime) <= 10800000L) {
                    // Example: with periodMinutes 180, a NORMAL point two hours old (7,200,000 ms)
                    // fails the one-hour test and lands here.
                    threeHourLocations.add(point);
                }
                // Less than 6 hours
                else if ((System.currentTimeMillis() - locationTime) <= 21600000L) {
                    sixHourLocations.add(point);
                }
                // Less than 12 hours
                else if ((System.currentTimeMillis() - locationTime) <= 43200000L) {
                    twelveHourLocations.add(point);
                }
                // Less than a day
                else if ((System.currentTimeMillis() - locationTime) <= 86400000L) {
                    // Points older than a day fall through every branch and are dropped even when
                    // the period is longer.
                    dayLocations.add(point);
                }
            }
        }

        // The no-positions message appears only when the data is final, a period is selected and
        // all five buckets are empty.
        if (isDataAvailable() && view != null
                && periodMinutes != 0
                && !NetworkUtils.hasLocations(hourLocations, threeHourLocations, sixHourLocations, twelveHourLocations, dayLocations)) {
            Log.d("HistoryPresenter", view.get().getContext().getString(R.string.no_location_period_crouton));
            view.get().showNoPositions();
        }
    }


    public boolean isDataAvailable() {
        // Equivalent to recovered or no network: with no network no server data will arrive, so
        // the stored entries are all there is.
        return recovered || (!recovered && !NetworkUtils.isNetworkAvailable(view.get().getContext()));
    }

    @Override
    public LatLngBounds.Builder getBoundsBuilder() {
        return boundsBuilder;
    }

    @Override
    public List<LatLng> getPositions(int timeframe) {
        // Index 0 maps to the one-hour bucket and 4 to the day bucket; anything else yields null.
        if (timeframe < 0 || timeframe > 4) {
            return null;
        }
        switch (timeframe) {
            case 0:
                return hourLocations;
            case 1:
                return threeHourLocations;
            case 2:
                return sixHourLocations;
            case 3:
                return twelveHourLocations;
            case 4:
                return dayLocations;
            default:
                return null;
        }
    }

    @Override
    public PolylineOptions getPolylineOptions() {
        // The colour comes from the view's resources, so the view must still be attached here.
        PolylineOptions polyline = new PolylineOptions()
                .width(3)
                .color(view.get().getContext().getResources().getColor(R.color.skin_accent));
        // Buckets are appended newest first, so the line runs from the last hour back towards a
        // day ago, each bucket keeping the order of the stored entries.
        if (hourLocations.size() > 0) {
            polyline.addAll(hourLocations);
        }

        if (threeHourLocations.size() > 0) {
            polyline.addAll(threeHourLocations);
        }

        if (sixHourLocations.size() > 0) {
            polyline.addAll(sixHourLocations);
        }

        if (twelveHourLocations.size() > 0) {
            polyline.addAll(twelveHourLocations);
        }

        if (dayLocations.size() > 0) {
            polyline.addAll(dayLocations);
        }

        return polyline;
    }

    @Override
    public int getSeekPosition() {
        // The seek position is the period in minutes; resetPositions applies it on its next call.
        return periodMinutes;
    }

    @Override
    public void setSeekPosition(int seekPosition) {
        this.periodMinutes = seekPosition;
    }
}
