package com.syretra.location.service.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Handle token renewal, in order to register again for push notifications
 */
public class SyretraInstanceIDListenerService extends InstanceIDListenerService {
    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        Log.d("MyInstanceIDLS","[onTokenRefresh]");
        // Fetch updated Instance ID token and send it to the server.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Starting the registration service again fetches the new token and sends it to the
        // server.
        startService(intent);
    }
}
