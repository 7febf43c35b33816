/*
 * Broadcast receiver that starts UpdateTrackersService on every broadcast delivered to it,
 * ignoring the intent's action and extras.
 */
package com.syretra.location.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syretra.location.service.job.UpdateTrackersService;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmReceiver","[onReceive]");
        context.startService(new Intent(context, UpdateTrackersService.class));
    }
}
