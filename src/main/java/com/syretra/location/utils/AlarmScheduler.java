package com.syretra.location.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.syretra.location.receiver.AlarmReceiver;

/**
 * The single alarm that wakes AlarmReceiver for the next tracker refresh.
 */
public class AlarmScheduler {
    private static final String TAG = "AlarmScheduler";

    /**
     * Replaces any pending alarm.
     */
    public static void schedule(Context context, long delayMs) {
        Log.d(TAG, "[schedule] in " + delayMs + " ms");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot, so clock changes do not move the alarm, and it
        // wakes a sleeping device. Setting the same PendingIntent again replaces the earlier
        // alarm.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs,
                createIntent(context));
    }

    public static void cancel(Context context) {
        Log.d(TAG, "[cancel]");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createIntent(context));
    }

    private static PendingIntent createIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The same request code and intent on every call, so schedule and cancel always address
        // one and the same alarm.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
