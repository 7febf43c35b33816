/*
 * Background task that replaces a tracker's stored history entries with the list given to its
 * constructor, then notifies a listener on the UI thread. The varargs passed to execute are
 * ignored; the data comes only from the constructor arguments. saveHistories first deletes every
 * entry for the tracker, so an empty list clears its history. It then recreates each entry,
 * tagging it with the notification id when one was supplied.
 */
package com.syretra.location.task;

import android.os.AsyncTask;

import com.syretra.location.api.response.HistoryResponse;
import com.syretra.location.tracker.HistoryEntry;
import com.syretra.location.tracker.TrackerEntity;

import java.util.ArrayList;
import java.util.List;

public class HistorySyncTask extends AsyncTask<HistoryResponse,Void,String> {

    private HistorySyncListener listener;

    private TrackerEntity tracker;
    private List<HistoryResponse> histories = new ArrayList<>();
    private int notificationId = -1;

    public interface HistorySyncListener {
        void onAsyncTaskFinished();
    }

    public HistorySyncTask(HistorySyncListener listener, TrackerEntity tracker, List<HistoryResponse> histories) {
        this.listener = listener;
        // If tracker or histories is null, nothing is copied and tracker stays null, so
        // saveHistories only returns; the listener is still kept and still called.
        if(tracker != null && histories != null && this.histories != null) {
            this.tracker = tracker;
            this.histories.addAll(histories);
        }
    }

    public HistorySyncTask(int notificationId, HistorySyncListener listener, TrackerEntity tracker, List<HistoryResponse> histories) {
        this(listener,tracker,histories);
        this.notificationId = notificationId;
    }

    @Override
    protected String doInBackground(HistoryResponse... params) {
        return saveHistories(params);
    }

    protected String saveHistories(HistoryResponse... params) {
        if(tracker != null) {
            HistoryEntry.deleteByTrackerId(tracker.getTrackerId());
            if (histories != null && !histories.isEmpty()) {
                // -1 means no notification id was given, so the two-argument create is used.
                if(notificationId != -1) {
                    for (HistoryResponse history:histories) {
                        HistoryEntry.create(history, tracker.getTrackerId(),notificationId);
                    }
                } else {
                    for (HistoryResponse history:histories) {
                        HistoryEntry.create(history, tracker.getTrackerId());
                    }
                }
            }
        }
        // Always returns null; onPostExecute passes that on to notifyFinished.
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
