package com.syretra.location.jobs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A geocoder that finds, at any point, one address named by its coordinates. */
@Implements(Geocoder.class)
public class PlaceGeocoder {

    @Implementation
    protected static boolean isPresent() {
        // Reports a geocoder as present, so address lookups are served by this class.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.FRANCE);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // The line is the coordinates to four places, with a dot as separator: 48.87, 2.33 gives
        // "48.8700, 2.3300".
        address.setAddressLine(0, String.format(Locale.US, "%.4f, %.4f", latitude, longitude));
        return Collections.singletonList(address);
    }
}
