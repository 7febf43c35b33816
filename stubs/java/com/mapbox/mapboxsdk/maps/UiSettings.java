package com.mapbox.mapboxsdk.maps;

/**
 * Stand-in for the Mapbox SDK's UiSettings: holds the map's widget and gesture switches. The
 * stand-in MapView draws no logo, attribution or zoom controls and has no rotate gesture, so the
 * switches are only kept.
 */
public class UiSettings {

    private boolean rotateGesturesEnabled = true;
    private boolean logoEnabled = true;
    private boolean attributionEnabled = true;
    private boolean zoomControlsEnabled;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public boolean isAttributionEnabled() {
        return attributionEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
