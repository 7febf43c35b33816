/*
 * Hands the tracker response to a TrackerSyncTask. When the task finishes, it builds a status map
 * from TrackerEntity and broadcasts "ACTION_TRACKER_UPDATED" with one formatted message for the
 * most severe level present. Server errors broadcast "ACTION_TRACKER_ERROR" with an error extra,
 * and transport failures are only logged.
 */
package com.syretra.location.api.callback;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.syretra.location.api.IError;
import com.syretra.location.api.response.MyTrackerResponse;
import com.syretra.location.error.Severity;
import com.syretra.location.message.MessageTrackerInfo;
import com.syretra.location.task.TrackerSyncTask;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.utils.ErrorUtils;
import com.syretra.location.utils.MessageFormatter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds the context weakly so a pending request does not keep it alive; the broadcast is skipped
 * once it is gone.
 */
public class MyTrackerCallback implements IResponseCallback<MyTrackerResponse> {

    private static final String TAG = "MyTrackerCallback";

    private WeakReference<Context> context;

    public MyTrackerCallback(Context context) {
        this.context = new WeakReference<Context>(context);
    }

    @Override
    public void onResponse(Call<MyTrackerResponse> call, Response<MyTrackerResponse> response) {
        // The body is passed to the task as is, and the broadcast waits for the task's listener
        // rather than being sent here.
        new TrackerSyncTask(new TrackerSyncTask.TrackerSyncListener() {
            @Override
            public void onAsyncTaskFinished() {
                final Intent intent = new Intent("ACTION_TRACKER_UPDATED");
                //Check status
                HashMap<Severity, List<MessageTrackerInfo>> infoMap = TrackerEntity.buildStatusMap();
                // Checked from ERROR to INFO, so only the highest severity is reported. For
                // example, a map holding WARNING and INFO sends only the warnings, and a map with
                // none of the three sends no broadcast.
                if( infoMap.containsKey(Severity.ERROR)) {
                    String msg = MessageFormatter.format(MyTrackerCallback.this.context.get(), infoMap.get(Severity.ERROR));
                    dispatch(intent, msg);
                }
                else if( infoMap.containsKey(Severity.WARNING)) {
                    String msg = MessageFormatter.format(MyTrackerCallback.this.context.get(), infoMap.get(Severity.WARNING));
                    dispatch(intent, msg);
                }
                else if( infoMap.containsKey(Severity.INFO)) {
                    String msg = MessageFormatter.format(MyTrackerCallback.this.context.get(), infoMap.get(Severity.INFO));
                    dispatch(intent, msg);
                }
            }
        }, response.body()).execute();
    }

    private void dispatch(Intent intent, String msg) {
        try {
            // Receivers read the formatted text under "bundle_message".
            intent.putExtra("bundle_message", msg);
        } catch (Exception e) {
            Log.e(TAG, "[onAsyncTaskFinished] failed", e);
        }
        // Skipped if the context has already been collected; the broadcast is still sent even when
        // adding the extra failed.
        Context current = context.get();
        if (current != null) {
            LocalBroadcastManager.getInstance(current).sendBroadcast(intent);
        }
    }


    @Override
    public void onError(Call<MyTrackerResponse> call, IError error) {
        Log.w(TAG, "[onError] error:" + error);
        final Intent intent = new Intent("ACTION_TRACKER_ERROR");
        // ErrorUtils converts the IError into the value receivers read under "bundle_error".
        intent.putExtra("bundle_error", ErrorUtils.toErrorExtra(error));
        Context current = context.get();
        if (current != null) {
            LocalBroadcastManager.getInstance(current).sendBroadcast(intent);
        }
    }

    @Override
    public void onFailure(Call<MyTrackerResponse> call, Throwable t) {
        // No broadcast is sent here, so receivers get no notice of transport failures.
        Log.e(TAG, "[onFailure]", t);
    }
}
