package com.syretra.location.utils;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.syretra.location.R;
import com.syretra.location.tracker.MapSetting;
import com.syretra.location.tracker.TrackerEntity;

/**
 * Map helpers: distances, the stored map type, tracker icons and camera moves.
 */
public class CameraUtils {

    private static final String TAG = CameraUtils.class.getSimpleName();

    /** Map types stored with MapSetting. */
    public static final String MAP_TYPE_STREET = "street";
    public static final String MAP_TYPE_SATELLITE = "satellite";

    /**
     * Only a stored "satellite" selects the second style. Any other stored value, or none, shows
     * streets.
     */
    private static final String STYLE_STREET = "mapbox://styles/mapbox/streets-v10";
    private static final String STYLE_SATELLITE = "mapbox://styles/mapbox/satellite-streets-v10";

    private CameraUtils() {
    }

    /**
     * Distance in metres between two points on the WGS84 ellipsoid.
     */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        // Location writes the distance into results[0]; the float is widened to double.
        return results[0];
    }

    /**
     * "850 m" below one kilometre, "1.2 km" from there on.
     */
    public static String formatDistance(Context context, double meters) {
        // The threshold is tested on the rounded value. 999.6 m rounds to 1000, so it is shown in
        // kilometres (0.9996 km before formatting), not as 1000 m.
        long rounded = Math.round(meters);
        if (rounded < 1000) {
            // The resource receives a long here and a double below, so the two placeholders must
            // match those types.
            return context.getString(R.string.distance_meters, rounded);
        }
        return context.getString(R.string.distance_kilometers, meters / 1000d);
    }

    public static void applyMapStyle(Context context, MapboxMap map) {
        applyMapSettings(context, map);
    }

    /**
     * Applies the stored map type, street when none has been stored.
     */
    public static void applyMapSettings(Context context, MapboxMap map) {
        if (map != null) {
            String style = isSatellite() ? STYLE_SATELLITE : STYLE_STREET;
            Log.d(TAG, "[applyMapSettings] style:" + style);
            map.setStyleUrl(style);
        }
    }

    /**
     * Switches between street and satellite, stores the choice and applies it.
     */
    public static void toggleMapType(Context context, MapboxMap map) {
        // The type is stored before the style is applied, because applyMapSettings reads it back
        // from MapSetting.
        MapSetting.setMapType(isSatellite() ? MAP_TYPE_STREET : MAP_TYPE_SATELLITE);
        applyMapSettings(context, map);
    }

    private static boolean isSatellite() {
        return MAP_TYPE_SATELLITE.equals(MapSetting.getMapType());
    }

    /**
     * Removes every annotation, so a redraw starts from an empty map.
     */
    public static void clearMarkers(MapboxMap map) {
        if (map != null) {
            map.clear();
        }
    }

    public static void removeMarkers(MapboxMap map) {
        clearMarkers(map);
    }

    /**
     * A history point without the tracker icon (the map's default marker).
     */
    public static MarkerOptions createMarkerOptions(Context context, TrackerEntity tracker, LatLng position, boolean withInfo) {
        return createMarkerOptions(context, tracker, position, withInfo, false);
    }

    /**
     * @param withInfo the tracker's name as title and its last update as snippet
     * @param withIcon the tracker's icon instead of the default marker
     */
    public static MarkerOptions createMarkerOptions(Context context, TrackerEntity tracker, LatLng position, boolean withInfo,
                                                    boolean withIcon) {
        MarkerOptions options = new MarkerOptions().position(position);
        // Without a tracker, withInfo has no effect: the marker gets neither title nor snippet.
        if (withInfo && tracker != null) {
            options.title(tracker.getName());
            // An absent or empty last update leaves the snippet unset rather than blank.
            if (tracker.getLastUpdate() != null && !tracker.getLastUpdate().isEmpty()) {
                options.snippet(DateUtils.formatDate(tracker.getLastUpdate(), context));
            }
        }
        if (withIcon) {
            Icon icon = createTrackerIcon(context, tracker);
            if (icon != null) {
                options.icon(icon);
            }
        }
        return options;
    }

    /**
     * The marker icon of the tracker's type; unknown types get the silver one.
     */
    public static Icon createTrackerIcon(Context context, TrackerEntity tracker) {
        if (tracker == null) {
            return null;
        }
        int drawable;
        // A null type is turned into "" because a switch on a null String throws. It then falls to
        // the silver marker.
        String type = tracker.getTrackerType() == null ? "" : tracker.getTrackerType();
        switch (type) {
            case "default":
                drawable = R.drawable.marker_default;
                break;
            case "sport":
                drawable = R.drawable.marker_sport;
                break;
            case "pet":
                drawable = R.drawable.marker_pet;
                break;
            case "cat":
                drawable = R.drawable.marker_cat;
                break;
            default:
                drawable = R.drawable.marker_silver;
                break;
        }
        return IconFactory.getInstance(context).fromResource(drawable);
    }

    public static boolean isPositionVisible(MapboxMap map, LatLng position) {
        // The visible region follows the current camera and padding. A null map or position gives
        // false.
        return map != null && position != null
                && map.getProjection().getVisibleRegion().latLngBounds.contains(position);
    }

    /**
     * Centres the camera on the position at the current zoom, with the top padding left free for
     * the detail panel.
     */
    public static void moveCameraTo(MapboxMap map, LatLng position, float padding) {
        if (map != null && position != null) {
            Log.d(TAG, "[moveCameraTo] " + position + ", padding:" + padding);
            // The cast drops the fraction, so 120.7 px becomes 120. The padding is set before the
            // move so the target is centred in the area below it.
            map.setPadding(0, (int) padding, 0, 0);
            // A position without zoom keeps the current one.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).build()));
        }
    }
}
