/*
 * Tracks whether the device has a connected network and tells an optional listener when that
 * changes. The constructor and register both read the current state straight from
 * ConnectivityManager; once registered, connectivity-change broadcasts update the same connected
 * flag. Listener calls happen only on a transition, except that checkConnectivity reports
 * onDisconnected each time it finds no connection. The constructor checks before any listener can
 * be set, so the first state is recorded silently.
 */
package com.syretra.location.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onDisconnected();

        void onConnected();
    }

    private boolean connected = false;

    private ConnectivityListener listener;
    private final ConnectivityManager connectivityManager;

    public ConnectivityReceiver(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        checkConnectivity();
    }

    public void register(Context context) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
        // Re-reads the state after registering so a change between construction and registration
        // is not missed; a device already flagged connected does not get onConnected again.
        checkConnectivity();
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }


    private void checkConnectivity() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
            if (!connected) {
                connected = true;
                if (listener != null) {
                    listener.onConnected();
                }
            }
        } else {
            connected = false;
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast counts as a disconnect only when EXTRA_NO_CONNECTIVITY is true; a missing
        // extra defaults to false and is treated as connected.
        if (connected && intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            connected = false;
            if (listener != null) {
                listener.onDisconnected();
            }
        } else if (!connected && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            connected = true;
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }
}
