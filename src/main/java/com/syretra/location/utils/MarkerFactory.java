package com.syretra.location.utils;

import android.content.Context;
import android.util.Log;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.syretra.location.tracker.PositionEntity;
import com.syretra.location.tracker.TrackerEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Tracker markers of the main map and the camera moves around them.
 */
public class MarkerFactory {

    private static final String TAG = MarkerFactory.class.getSimpleName();

    /** Zoom level used to focus one tracker. */
    private static final double FOCUS_ZOOM = 15;
    /** Zoom level of the overview shown when no tracker has a marker. */
    private static final double RESET_ZOOM = 3;

    private MarkerFactory() {
    }

    /**
     * A stored coordinate of 0 means "no position", as elsewhere in the app.
     */
    public static boolean isPositionValid(PositionEntity position) {
        if (position == null) {
            return false;
        }
        double lat = position.getLatitude();
        double lng = position.getLongitude();
        // A coordinate of exactly 0 counts as missing, so a real point on the equator or the prime
        // meridian is rejected too. The range checks reject values like latitude 95.
        return lat != 0 && lng != 0 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    /**
     * The tracker's marker: placed with a CustomLatLng carrying the tracker, its name as title, its
     * last update as snippet and the icon of its type.
     */
    public static MarkerOptions createOptions(Context context, TrackerEntity tracker, PositionEntity position) {
        // The CustomLatLng lets a marker click lead back to the tracker. Info and icon are both
        // on.
        return CameraUtils.createMarkerOptions(context, tracker,
                new CustomLatLng(position.getLatitude(), position.getLongitude(), tracker), true, true);
    }

    public static LatLngBounds computeBounds(HashMap<TrackerEntity, Marker> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (markers != null) {
            for (Marker marker : markers.values()) {
                builder.include(marker.getPosition());
            }
        }
        // Mapbox's builder refuses to build from fewer than two points. An empty or single-marker
        // map needs focusTracker or resetCamera instead.
        return builder.build();
    }

    /**
     * Centres the camera on the tracker's stored position; nothing happens without one.
     */
    public static void focusTracker(MapboxMap map, TrackerEntity tracker) {
        if (map == null || tracker == null) {
            return;
        }
        // Read from storage by tracker id. A null position or a 0 coordinate leaves the camera
        // where it is.
        PositionEntity position = PositionEntity.findByTrackerId(tracker.getTrackerId());
        if (isPositionValid(position)) {
            Log.d(TAG, "[focusTracker] " + tracker.getName());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(position.getLatitude(), position.getLongitude()), FOCUS_ZOOM));
        }
    }

    /**
     * Zooms out to an overview around the current centre.
     */
    public static void resetCamera(MapboxMap map) {
        if (map != null) {
            // A position without target keeps the current one.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().zoom(RESET_ZOOM).build()));
        }
    }

    /**
     * The names, comma separated, of the trackers that have no marker.
     */
    public static String formatNoSignalNames(List<TrackerEntity> trackers, HashMap<TrackerEntity, Marker> markers) {
        StringBuilder names = new StringBuilder();
        if (trackers != null) {
            for (TrackerEntity tracker : trackers) {
                // The keys are TrackerEntity objects, so the lookup depends on TrackerEntity's
                // equals and hashCode. Without overrides, only the very instances put in the map
                // match.
                if (markers == null || !markers.containsKey(tracker)) {
                    // Trackers A, B and C with only B on the map give "A, C".
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(tracker.getName());
                }
            }
        }
        return names.toString();
    }
}
