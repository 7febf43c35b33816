package com.syretra.location.view.map;

import android.content.Intent;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

/** presenteur de la map  */
public interface MapPresenter extends BasePresenter<MapView> {

    /** montrer un tracker  */
    void showTracker(TrackerEntity tracker);

    /** recuperer les trackers */
    List<TrackerEntity> getTrackers();

    /** clear les marqueurs  */
    void clearMarkers();

    /**
     * Each tracker maps to at most one marker, because the key is the tracker entity.
     */
    HashMap<TrackerEntity, Marker> getMarkers();

    TrackerEntity getSelectedTracker();

    Marker getSelectedMarker();

    /** mettre a jour les marqueurs */
    void refreshMarkers();

    /** ouvrir l'alerte d'une notification */
    void handleNewIntent(Intent intent);
}
