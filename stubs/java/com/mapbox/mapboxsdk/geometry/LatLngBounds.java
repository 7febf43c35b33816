package com.mapbox.mapboxsdk.geometry;

import java.util.List;

/**
 * Stand-in for the Mapbox SDK's LatLngBounds: a box of latitudes and longitudes (west to east,
 * not crossing the antimeridian), built from the points it must include.
 */
public class LatLngBounds {

    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    private LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLonWest() {
        return lonWest;
    }

    public LatLng getCenter() {
        return new LatLng((latNorth + latSouth) / 2, (lonEast + lonWest) / 2);
    }

    public boolean contains(LatLng point) {
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        return lat <= latNorth && lat >= latSouth && lng <= lonEast && lng >= lonWest;
    }

    /** True when the box has no area: all its points share a latitude or a longitude. */
    public boolean isEmptySpan() {
        return latNorth == latSouth || lonEast == lonWest;
    }

    @Override
    public String toString() {
        return "N:" + latNorth + "; E:" + lonEast + "; S:" + latSouth + "; W:" + lonWest;
    }

    /** Grows a box around the points included; at least one point is needed to build it. */
    public static final class Builder {

        private double north = -90;
        private double south = 90;
        private double east = -180;
        private double west = 180;
        private int count;

        public Builder include(LatLng point) {
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            east = Math.max(east, point.getLongitude());
            west = Math.min(west, point.getLongitude());
            count++;
            return this;
        }

        public Builder includes(List<LatLng> points) {
            for (LatLng point : points) {
                include(point);
            }
            return this;
        }

        public LatLngBounds build() {
            // One point is enough here and gives a box of no area; the Mapbox builder throws
            // InvalidLatLngBoundsException for fewer than two.
            if (count == 0) {
                throw new IllegalStateException("No point included: the bounds would be empty");
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
