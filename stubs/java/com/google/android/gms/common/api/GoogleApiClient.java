package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Google Play services' GoogleApiClient, as rxlocation builds and connects it. The
 * stand-in's services run in the app itself, so connect() always succeeds: the connection
 * callbacks' onConnected is posted to the main thread, as Play services delivers it. No scope
 * needs a sign-in, and no connection fails.
 */
public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";

    private final Context context;
    private final Set<Api<?>> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean connecting;
    private volatile boolean connected;

    private final Runnable connection = new Runnable() {
        @Override
        public void run() {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            Log.d(TAG, "[connect] connected to " + apis);
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                callback.onConnected(null);
            }
        }
    };

    GoogleApiClient(Context context, Set<Api<?>> apis, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.apis = apis;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(connection);
    }

    public void disconnect() {
        connecting = false;
        connected = false;
        handler.removeCallbacks(connection);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Whether the client is connected and was built with this Api.
     */
    public boolean hasConnectedApi(Api<?> api) {
        return connected && apis.contains(api);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Set<Api<?>> apis = new HashSet<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /**
         * Connections here do not fail, so the listener is never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            // Builds even with no Api added; Play services' build throws then.
            return new GoogleApiClient(context, new HashSet<>(apis), new ArrayList<>(callbacks));
        }
    }
}
