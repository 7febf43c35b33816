package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for Google Play services' InstanceIDListenerService: any start intent delivers a
 * token refresh (onTokenRefresh, on the main thread), then the service stops itself. The install
 * token (InstanceID) stays the same.
 */
public class InstanceIDListenerService extends Service {
    private static final String TAG = "InstanceIDListenerSvc";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "[onStartCommand] token refresh");
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
