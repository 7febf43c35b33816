package com.syretra.location.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syretra.location.api.TokenManager;
import com.syretra.location.service.job.PollingBackgroundService;

/**
 * Starts and ends the background tracker refresh around the app's screens and sessions.
 */
public class ActivityHelper {
    private static final String TAG = "ActivityHelper";

    /**
     * Starts PollingBackgroundService before it is bound: its onStartCommand starts the tracker
     * refresh loop, and a started service outlives the binding.
     */
    public static void prepareBinding(Context context) {
        Log.d(TAG, "[prepareBinding]");
        // Starting the service, not only binding it, keeps it running after the last client
        // unbinds. Only stopBackgroundWork ends it.
        context.startService(new Intent(context, PollingBackgroundService.class));
    }

    /**
     * The session is over: the background work ends before the user is sent home.
     */
    public static void prepareForNavigation(Activity activity) {
        Log.d(TAG, "[prepareForNavigation]");
        stopBackgroundWork(activity);
    }

    /**
     * Logout: ends the background work and removes the app's notifications.
     */
    public static void clear(Context context) {
        Log.d(TAG, "[clear]");
        stopBackgroundWork(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification of this app, including the alerts posted by
        // CacheCleaner.
        manager.cancelAll();
    }

    /**
     * Forgets the saved token and account code, so the next start asks to log in again.
     */
    public static void clearSession(Context context) {
        Log.d(TAG, "[clearSession]");
        new TokenManager(context).clearAll();
    }

    /**
     * Both steps are needed. Stopping the service ends the running loop, and cancelling the alarm
     * keeps AlarmReceiver from waking for another refresh.
     */
    private static void stopBackgroundWork(Context context) {
        context.stopService(new Intent(context, PollingBackgroundService.class));
        AlarmScheduler.cancel(context);
    }
}
