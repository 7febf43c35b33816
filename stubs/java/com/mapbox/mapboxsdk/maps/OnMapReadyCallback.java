package com.mapbox.mapboxsdk.maps;

/**
 * Stand-in for the Mapbox SDK's OnMapReadyCallback: receives the MapboxMap of a MapView or
 * SupportMapFragment once it is ready.
 */
public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
