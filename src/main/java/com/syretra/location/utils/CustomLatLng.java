package com.syretra.location.utils;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.syretra.location.tracker.TrackerEntity;

/**
 * A marker position that carries its tracker, so a clicked marker leads back to the tracker.
 */
public class CustomLatLng extends LatLng {

    /**
     * May be null. It plays no part in equals or hashCode, which are inherited from LatLng.
     */
    private final TrackerEntity tracker;

    public CustomLatLng(double latitude, double longitude, TrackerEntity tracker) {
        super(latitude, longitude);
        this.tracker = tracker;
    }

    public TrackerEntity getTracker() {
        return tracker;
    }
}
