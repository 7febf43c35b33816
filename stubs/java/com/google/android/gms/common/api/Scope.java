package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope: an OAuth scope a GoogleApiClient may ask for. The
 * stand-in's services need no sign-in, so a client only accepts it.
 */
public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
