package com.syretra.location.view.map;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.syretra.location.error.AlertType;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.base.BaseView;

import java.util.HashMap;

/** vue de la map */
public interface MapView2 extends BaseView {

    /** ajouter un nouveau marqueur  */
    Marker addMarker(MarkerOptions markerOptions);

    void moveToTracker(TrackerEntity tracker);

    void showTrackerInfo(TrackerEntity trackerToShow, AlertType alertType);

    /**
     * Replaces the view's tracker-to-marker map with the one the presenter built.
     */
    void setMarkers(HashMap<TrackerEntity, Marker> markers);

    void hideTrackerDetail();

    void zoomToFit();

    void register();

    void showLoading();

    /**
     * Lets the presenter check whether the device location is available before it relies on it.
     */
    boolean isLocationEnabled();
}
