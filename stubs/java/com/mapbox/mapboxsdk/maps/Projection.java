package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

/**
 * Stand-in for the Mapbox SDK's Projection: between the map's coordinates and its view's pixels,
 * with plain Web-Mercator arithmetic (the world is 256 px wide at zoom 0 and doubles at each
 * zoom level; bearing and tilt are not applied). The camera target sits at the centre of the
 * view less the map's padding.
 */
public class Projection {

    static final double MAX_LATITUDE = 85.05112878;

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    /** World x in [0, 1] from west to east. */
    static double x(double lng) {
        return (lng + 180) / 360;
    }

    /** World y in [0, 1] from north to south. */
    static double y(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double lng(double x) {
        return x * 360 - 180;
    }

    static double lat(double y) {
        y = Math.max(0, Math.min(1, y));
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }

    /** Pixels per world width at a zoom. */
    static double scale(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    public PointF toScreenLocation(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera.zoom);
        double dx = x(point.getLongitude()) - x(camera.target.getLongitude());
        // the shorter way round the world
        dx -= Math.rint(dx);
        double dy = y(point.getLatitude()) - y(camera.target.getLatitude());
        return new PointF((float) (map.centerX() + dx * scale), (float) (map.centerY() + dy * scale));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera.zoom);
        double x = x(camera.target.getLongitude()) + (point.x - map.centerX()) / scale;
        double y = y(camera.target.getLatitude()) + (point.y - map.centerY()) / scale;
        return new LatLng(lat(y), lng(x - Math.floor(x)));
    }

    /** The box the whole view covers; longitudes stop at the antimeridian. */
    public VisibleRegion getVisibleRegion() {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera.zoom);
        double x = x(camera.target.getLongitude());
        double y = y(camera.target.getLatitude());
        double west = lng(x - map.centerX() / scale);
        double east = lng(x + (map.width() - map.centerX()) / scale);
        double north = lat(y - map.centerY() / scale);
        double south = lat(y + (map.height() - map.centerY()) / scale);
        return new VisibleRegion(LatLngBounds.from(north, Math.min(180, east), south, Math.max(-180, west)));
    }
}
