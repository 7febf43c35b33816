package com.mapbox.mapboxsdk.geometry;

/**
 * Stand-in for the Mapbox SDK's VisibleRegion: the part of the world that the map view shows,
 * as the box of latitudes and longitudes it covers.
 */
public class VisibleRegion {

    /**
     * Only the bounds; the Mapbox class also gives the four corners, farLeft, farRight, nearLeft
     * and nearRight.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
