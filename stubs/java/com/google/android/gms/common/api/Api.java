package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: names a service that a GoogleApiClient is built with
 * (LocationServices.API, ActivityRecognition.API).
 */
public final class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Options given with an Api; the stand-in's Apis take none.
     */
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }
    }
}
