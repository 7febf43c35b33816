package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: the outcome of a failed GoogleApiClient
 * connection, as rxlocation's GoogleApiConnectionException keeps it. The stand-in's client
 * always connects, and no failure here has a resolution.
 */
public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return false;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
