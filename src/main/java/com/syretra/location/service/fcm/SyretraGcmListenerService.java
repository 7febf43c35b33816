package com.syretra.location.service.fcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.syretra.location.utils.CacheCleaner;

public class SyretraGcmListenerService extends GcmListenerService {

    /**
     * Handle messages
     *
     * @param from The sender of the message.
     * @param data Data bundle containing message data as key/value pairs.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Every incoming message is handed to CacheCleaner with this service as context.
        CacheCleaner.handleMessage(this,data);
    }
}
