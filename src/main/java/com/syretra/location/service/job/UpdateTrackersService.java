/*
 * Each intent it handles asks the REST client to update trackers through a MyTrackerCallback. It
 * then schedules the next run 10*1000 = 10,000 ms ahead via AlarmScheduler. The alarm is set
 * whatever the callback later reports, so runs repeat until PollingBackgroundService cancels the
 * alarm.
 */
package com.syretra.location.service.job;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.syretra.location.api.ApiClient;
import com.syretra.location.api.callback.MyTrackerCallback;
import com.syretra.location.utils.AlarmScheduler;

public class UpdateTrackersService extends IntentService {

    public UpdateTrackersService() {
        super("UpdateTrackersService");
    }

    public UpdateTrackersService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Log.d("UpdateTrackersService","[onHandleIntent]");

        ApiClient.getRestClient().updateTrackers(new MyTrackerCallback(getApplicationContext()));

        AlarmScheduler.schedule(getApplicationContext(), 10*1000);
    }

}
