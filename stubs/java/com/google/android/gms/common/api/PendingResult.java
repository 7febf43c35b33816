package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' PendingResult. The stand-in's calls finish at once, so its
 * result is there from the start and a callback receives it as soon as it is set.
 */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // Called inline, not posted to the main thread.
        callback.onResult(result);
    }

    /**
     * The result is already there, so the timeout never runs out.
     */
    public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
        callback.onResult(result);
    }
}
