package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' LocationServices: its API key and FusedLocationApi. The fused
 * provider relays Android's LocationManager: the GPS provider for PRIORITY_HIGH_ACCURACY (with
 * ACCESS_FINE_LOCATION) and the network provider, at most once per fastest interval each. Without
 * a location permission it throws SecurityException, as Play services does.
 */
public final class LocationServices {
    public static final Api<Api.ApiOptions.NotRequiredOptions> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedProvider();

    private LocationServices() {
    }

    private static final class FusedProvider implements FusedLocationProviderApi {
        private static final String TAG = "FusedLocationApi";

        private final Map<LocationListener, Relay> relays = new HashMap<>();

        @Override
        public synchronized PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
                LocationRequest request, LocationListener listener, Looper looper) {
            Context context = connectedContext(client);
            boolean fine = granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (!fine && !granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                throw new SecurityException("Location updates need ACCESS_FINE_LOCATION or "
                        + "ACCESS_COARSE_LOCATION");
            }
            if (looper == null) {
                looper = Looper.myLooper();
                if (looper == null) {
                    throw new IllegalStateException("The calling thread has no Looper");
                }
            }
            removeLocationUpdates(client, listener);
            LocationManager manager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Relay relay = new Relay(listener);
            List<String> providers = manager.getAllProviders();
            // Only the fastest interval reaches LocationManager, so updates can come that often;
            // Play services aims at the request's interval and comes faster only with other apps'
            // fixes.
            long minTime = request.getFastestInterval();
            if (fine && request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    && providers.contains(LocationManager.GPS_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, 0, relay, looper);
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, 0, relay,
                        looper);
            }
            relays.put(listener, relay);
            Log.d(TAG, "[requestLocationUpdates] " + request);
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }

        @Override
        public synchronized PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
                LocationListener listener) {
            Context context = connectedContext(client);
            Relay relay = relays.remove(listener);
            if (relay != null) {
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                        .removeUpdates(relay);
                Log.d(TAG, "[removeLocationUpdates]");
            }
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }

        private static Context connectedContext(GoogleApiClient client) {
            if (!client.hasConnectedApi(API)) {
                throw new IllegalStateException("GoogleApiClient is not connected with "
                        + "LocationServices.API");
            }
            return client.getContext();
        }

        private static boolean granted(Context context, String permission) {
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Hands a LocationManager provider's locations to a fused-provider listener.
     */
    private static final class Relay implements android.location.LocationListener {
        private final LocationListener listener;

        Relay(LocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
