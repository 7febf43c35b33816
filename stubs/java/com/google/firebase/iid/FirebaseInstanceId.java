package com.google.firebase.iid;

import com.google.android.gms.iid.InstanceID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: the install's push token, which is InstanceID's
 * (a device has one token); null before one was made.
 */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Never starts making a token, unlike Firebase, which begins fetching one when this
        // returns null.
        return InstanceID.peekToken();
    }
}
