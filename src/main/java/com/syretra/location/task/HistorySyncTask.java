package com.syretra.location.task;

import android.os.AsyncTask;

import com.syretra.location.api.response.HistoryResponse;
import com.syretra.location.tracker.TrackerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the given histories at construction and replaces every stored entry for the tracker on a
 * worker thread. The varargs passed to execute are ignored.
 */
public class HistorySyncTask extends AsyncTask<HistoryResponse,Void,String> {

    private HistorySyncListener listener;

    private TrackerEntity tracker;
    private List<HistoryResponse> histories = new ArrayList<>();
    private int trackerId = -1;

    public interface HistorySyncListener {
        void onAsyncTaskFinished();
    }

    public HistorySyncTask(HistorySyncListener listener, TrackerEntity tracker, List<HistoryResponse> histories) {
        this.listener = listener;
        // When tracker or histories is null, nothing is kept, so saveHistories does nothing.
        if(tracker != null && histories != null && this.histories != null) {
            this.tracker = tracker;
            this.histories.addAll(histories);
        }
    }

    public HistorySyncTask(int trackerId, HistorySyncListener listener, TrackerEntity tracker, List<HistoryResponse> histories) {
        this(listener,tracker,histories);
        this.trackerId = trackerId;
    }

    @Override
    protected String doInBackground(HistoryResponse... params) {
        return saveHistories(params);
    }

    protected String saveHistories(HistoryResponse... params) {
        if(tracker != null) {
            // Existing entries are deleted before any check on the list, so an empty list leaves
            // the tracker with no history.
            com.syretra.location.tracker.HistoryEntry.deleteByTrackerId(tracker.getTrackerId());
            if (histories != null && !histories.isEmpty()) {
                // -1 means no second id was given, so the two-argument create is used.
                if(trackerId != -1) {
                    for (HistoryResponse f:histories) {
                        com.syretra.location.tracker.HistoryEntry.create(f, tracker.getTrackerId(),trackerId);
                    }
                } else {
                    for (HistoryResponse f:histories) {
                        com.syretra.location.tracker.HistoryEntry.create(f, tracker.getTrackerId());
                    }
                }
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
