package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Stand-in for the Mapbox SDK's Mapbox entry point: keeps the application context and the access
 * token it is started with. Nothing is fetched with the token, since the stand-in draws no tiles.
 */
public final class Mapbox {

    private static Mapbox instance;

    private final Context context;
    private final String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        }
        return instance;
    }
}
