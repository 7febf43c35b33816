package com.syretra.location.view.map;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.syretra.location.error.AlertType;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.base.BaseView;

import java.util.HashMap;

/** vue de la map */
public interface MapView extends BaseView {

    /** ajouter un nouveau marqueur  */
    Marker addMarker(MarkerOptions markerOptions);

    /**
     * Shows this tracker in the detail fragment.
     */
    void updateDetailFragment(TrackerEntity tracker);

    /**
     * Opens the SOS dialog for the tracker and the kind of alert it raised.
     */
    void showSosDialog(TrackerEntity trackerToShow, AlertType alertType);

    /**
     * Replaces the view's tracker-to-marker map with the one the presenter built.
     */
    void setMarkers(HashMap<TrackerEntity, Marker> markers);

    void showRefreshProgress();

    void hideRefreshProgress();

    void setUpMap();

    void showGpsDialog();

    /**
     * Lets the presenter check whether an SOS dialog is held before it opens another.
     */
    boolean hasSosDialog();
}
