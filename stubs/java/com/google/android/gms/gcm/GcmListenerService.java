package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for Google Play services' GcmListenerService, which receives push messages. Here a
 * start intent delivers one message, in two plain extras:
 * <ul>
 * <li>{@code "from"} (String): the sender;</li>
 * <li>{@code "data"} (Bundle): the message's key/value pairs.</li>
 * </ul>
 * They are handed to onMessageReceived on the thread that starts the service (the main thread),
 * then the service stops itself.
 */
public abstract class GcmListenerService extends Service {
    private static final String TAG = "GcmListenerService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String from = intent.getStringExtra("from");
            Log.d(TAG, "[onStartCommand] message from " + from);
            // Runs on the main thread; GcmListenerService calls it on a worker thread.
            onMessageReceived(from, intent.getBundleExtra("data"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
