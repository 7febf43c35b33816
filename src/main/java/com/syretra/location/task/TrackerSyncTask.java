package com.syretra.location.task;

import android.os.AsyncTask;

import com.syretra.location.api.response.MyTrackerResponse;
import com.syretra.location.api.response.TrackerResponse;
import com.syretra.location.tracker.TrackerEntity;

import java.util.List;

/**
 * Stores the trackers from the response on a worker thread. The varargs passed to execute are
 * ignored.
 */
public class TrackerSyncTask extends AsyncTask<TrackerResponse, Void, String> {

    private TrackerSyncListener listener;
    private MyTrackerResponse response;

    public interface TrackerSyncListener {
        void onAsyncTaskFinished();
    }

    public TrackerSyncTask(TrackerSyncListener listener, MyTrackerResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    protected String doInBackground(TrackerResponse... params) {
        return syncTrackers(params);
    }


    protected String syncTrackers(TrackerResponse... params) {
        List<TrackerEntity> trackers = TrackerEntity.findAll();

        if(response != null && response.getTrackerResponses() != null) {
            // Stored rows are cleared only when the count differs. With equal counts, create runs
            // over the existing rows.
            if (trackers != null && trackers.size() != response.getTrackerResponses().size()) {
                TrackerEntity.destroyAll();
            }
            for (TrackerResponse f:response.getTrackerResponses()) {
                TrackerEntity.create(f);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        notifyFinished(result);
    }

    protected void notifyFinished(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onAsyncTaskFinished();
        }
    }
}
