package com.syretra.location.rules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.syretra.location.receiver.ConnectivityReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    /**
     * Records listener calls in order: D for onDisconnected, C for onConnected.
     */
    private final StringBuilder calls = new StringBuilder();

    private ConnectivityReceiver receiver(Context context) {
        ConnectivityReceiver receiver = new ConnectivityReceiver(context);
        receiver.setListener(new ConnectivityReceiver.ConnectivityListener() {
            @Override
            public void onDisconnected() {
                calls.append('D');
            }

            @Override
            public void onConnected() {
                calls.append('C');
            }
        });
        return receiver;
    }

    private static void broadcast(Context context, boolean noConnectivity) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
        // Broadcasts are delivered on the main looper, and idling it delivers them before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersHearOnlyChanges() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();

        ConnectivityReceiver receiver = receiver(app);
        receiver.register(app);
        assertEquals("already connected: nothing to report", "", calls.toString());
        // Repeated states report once, so true, true, false, false, true gives D, C, D.
        broadcast(app, true);
        broadcast(app, true);
        broadcast(app, false);
        broadcast(app, false);
        broadcast(app, true);
        assertEquals("DCD", calls.toString());
        // After unregister, no broadcast reaches the listener.
        receiver.unregister(app);
        broadcast(app, false);
        assertEquals("DCD", calls.toString());

        calls.setLength(0);
        // With no active network at register time the receiver reports D at once. The first
        // connected broadcast then reports C, and the repeat reports nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        ConnectivityReceiver offline = receiver(app);
        offline.register(app);
        assertEquals("D", calls.toString());
        shadowOf(manager).setActiveNetworkInfo(online);
        broadcast(app, false);
        broadcast(app, false);
        assertEquals("DC", calls.toString());
    }
}
