package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' FusedLocationProviderApi (LocationServices.FusedLocationApi),
 * as rxlocation's location().updates(request) calls it.
 */
public interface FusedLocationProviderApi {
    /**
     * Sends the device's locations to the listener on the looper's thread (null: the calling
     * thread, which must have a Looper) until removeLocationUpdates.
     */
    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                 LocationListener listener, Looper looper);

    PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
