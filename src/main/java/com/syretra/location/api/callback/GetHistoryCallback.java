package com.syretra.location.api.callback;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.syretra.location.api.IError;
import com.syretra.location.api.response.HistoryResponse;
import com.syretra.location.task.HistorySyncTask;
import com.syretra.location.tracker.TrackerEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * API GET_HISTORY callback: hands the received history to a background task and broadcasts
 * when that task is finished, or broadcasts an error.
 */
public class GetHistoryCallback implements IResponseCallback<List<HistoryResponse>> {

    private static final String TAG = "GetHistoryCallback";

    private Context context;
    private TrackerEntity tracker;
    /**
     * Stays -1 when the two-argument constructor is used.
     */
    private int notificationId = -1;

    /**
     * @param context the Android context
     * @param tracker the tracker passed to the history task
     */
    public GetHistoryCallback(Context context, TrackerEntity tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    /**
     * @param context the Android context
     * @param tracker the tracker passed to the history task
     * @param notificationId the notification id for this historical callback
     */
    public GetHistoryCallback(Context context, TrackerEntity tracker, int notificationId) {
        // Delegates to the two-argument constructor first, then overrides the notification id.
        this(context, tracker);
        this.notificationId = notificationId;
    }

    @Override
    public void onResponse(Call<List<HistoryResponse>> call, Response<List<HistoryResponse>> response) {
        List<HistoryResponse> responseList = response.body();
        final Intent intent = new Intent("ACTION_HISTORICAL_BEACON_RECOVERED");
        // A null body sends no broadcast at all, neither success nor error, so listeners keep
        // waiting.
        if (responseList != null) {
            // The success broadcast is only sent once the background task has finished with the
            // history, not when the response arrives.
            new HistorySyncTask(notificationId, new HistorySyncTask.HistorySyncListener() {

                @Override
                public void onAsyncTaskFinished() {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }, tracker, responseList).execute();
        }
    }

    /**
     * Called for a non-2xx response; the UI receives the same error action as on a network
     * failure, with no error details attached.
     */
    @Override
    public void onError(Call<List<HistoryResponse>> call, IError error) {
        //Report an error to the UI
        final Intent intent = new Intent("ACTION_HISTORICAL_BEACON_RECOVERED_ERROR");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onFailure(Call<List<HistoryResponse>> call, Throwable t) {
        //Report an error to the UI
        Log.d(TAG, "[onFailure]");
        final Intent intent = new Intent("ACTION_HISTORICAL_BEACON_RECOVERED_ERROR");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
