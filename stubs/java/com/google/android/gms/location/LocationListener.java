package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' LocationListener: receives the fused provider's locations.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
