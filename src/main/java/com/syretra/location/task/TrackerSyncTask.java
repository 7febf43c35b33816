/*
 * Background task that writes the trackers of a MyTrackerResponse into the local store, then tells
 * a listener on the UI thread. The varargs passed to execute are ignored; only the response given
 * to the constructor is used. Stored rows are wiped first unless their ids match the received ids
 * as sets.
 */
package com.syretra.location.task;

import android.os.AsyncTask;

import com.syretra.location.api.response.MyTrackerResponse;
import com.syretra.location.api.response.TrackerResponse;
import com.syretra.location.tracker.TrackerEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

        // A null response or a null tracker list leaves the store untouched, and the listener is
        // still notified.
        if(response != null && response.getTrackerResponses() != null) {
            // Stored rows are cleared only when the response holds other trackers. With the same
            // trackers, create runs over the existing rows.
            if (trackers != null && !sameTrackers(trackers, response.getTrackerResponses())) {
                TrackerEntity.destroyAll();
            }
            for (TrackerResponse trackerResponse:response.getTrackerResponses()) {
                TrackerEntity.create(trackerResponse);
            }
        }
        return null;
    }

    /**
     * True only when both sides hold the same set of ids. Example: stored 1,2 and received 2,1
     * gives true; stored 1,2 and received 1 fails when 2 cannot be removed; stored 1 and received
     * 1,3 leaves 3 behind, so false. Duplicate received ids collapse into one.
     */
    private static boolean sameTrackers(List<TrackerEntity> trackers, List<TrackerResponse> responses) {
        Set<Integer> ids = new HashSet<>();
        for (TrackerResponse trackerResponse:responses) {
            ids.add(trackerResponse.getId());
        }
        for (TrackerEntity tracker:trackers) {
            if (!ids.remove(tracker.getTrackerId())) {
                return false;
            }
        }
        return ids.isEmpty();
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
