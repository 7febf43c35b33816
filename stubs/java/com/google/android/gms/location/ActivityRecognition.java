package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' ActivityRecognition: only its API key, which rxlocation adds
 * to every GoogleApiClient it builds (activity updates themselves are not used here).
 */
public final class ActivityRecognition {
    public static final Api<Api.ApiOptions.NotRequiredOptions> API =
            new Api<>("ActivityRecognition.API");

    private ActivityRecognition() {
    }
}
