package com.syretra.location.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding with Android's Geocoder, for the itinerary.
 */
public class GeocoderUtils {

    private static final String TAG = GeocoderUtils.class.getSimpleName();

    private GeocoderUtils() {
    }

    /**
     * The addresses at a position, best first; an empty list when there is no geocoder or it fails.
     */
    public static List<Address> getAddresses(Context context, LatLng position) {
        List<Address> addresses = null;
        if (position != null && Geocoder.isPresent()) {
            try {
                // Only one result is requested. The call is synchronous and may go to the network,
                // so it belongs off the main thread.
                addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(position.getLatitude(), position.getLongitude(), 1);
            } catch (IOException | IllegalArgumentException e) {
                Log.e(TAG, "[getAddresses] " + position, e);
            }
        }
        return addresses == null ? new ArrayList<Address>() : addresses;
    }

    /**
     * No route can be asked for when either end has no coordinates, or when both ends are the
     * same place.
     */
    public static boolean isItineraryImpossible(List<Address> origins, List<Address> destinations) {
        if (origins == null || origins.isEmpty() || destinations == null || destinations.isEmpty()) {
            return true;
        }
        Address origin = origins.get(0);
        Address destination = destinations.get(0);
        if (!origin.hasLatitude() || !origin.hasLongitude() || !destination.hasLatitude() || !destination.hasLongitude()) {
            return true;
        }
        // Exact double comparison: two addresses even 0.00001 degree apart count as different
        // places, so a route is still requested.
        return origin.getLatitude() == destination.getLatitude() && origin.getLongitude() == destination.getLongitude();
    }
}
