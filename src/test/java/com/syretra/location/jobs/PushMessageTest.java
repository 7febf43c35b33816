package com.syretra.location.jobs;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.service.fcm.SyretraGcmListenerService;
import com.syretra.location.service.job.PollingBackgroundService;
import com.syretra.location.view.dialog.SosDialog;
import com.syretra.location.view.map.impl.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageTest extends HostTestBase {

    /**
     * Returns null until a showing SosDialog exists. The wait below polls for that.
     */
    private SosDialog shownSosDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SosDialog && d.isShowing()) {
                return (SosDialog) d;
            }
        }
        return null;
    }

    @Test
    public void sosPushNotifiesAndOpenMapShowsSosDialog() throws Exception {
        login("FAM123");
        service(PollingBackgroundService.class);
        // The map is open before the push arrives, so the dialog has a screen to show on.
        Robolectric.buildActivity(MapActivity.class).setup();

        Bundle data = new Bundle();
        data.putString("tracker_id", "102");
        data.putString("code", "ALM-A");
        // The push is delivered as the listener service would receive it: tracker 102 with code
        // ALM-A.
        app.startService(new Intent(app, SyretraGcmListenerService.class).putExtra("from", "sender").putExtra("data", data));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownSosDialog() != null;
            }
        });

        // In the stub data, tracker 102 is named Rex.
        assertEquals(app.getString(R.string.sos_alert_title, "Rex"),
                text(shownSosDialog().getWindow().getDecorView(), R.id.title));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean posted = false;
        // Any posted notification may carry the text, and one match is enough.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            posted |= app.getString(R.string.push_message_sos, "Rex").equals(shadowOf(n).getContentText().toString());
        }
        assertTrue(posted);
    }
}
