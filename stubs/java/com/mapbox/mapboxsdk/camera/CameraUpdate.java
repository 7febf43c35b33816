package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Stand-in for the Mapbox SDK's CameraUpdate: a change of camera, worked out against the map it
 * is applied to (its current camera and its view's size). Made by CameraUpdateFactory.
 */
public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
