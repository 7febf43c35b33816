package com.mapbox.mapboxsdk.maps.widgets;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Mapbox SDK's MyLocationViewSettings: the look of the device's location on the
 * map. The stand-in MapView draws the foreground drawable at the device's location, over a
 * circle of its accuracy in the tint colour.
 */
public class MyLocationViewSettings {

    private Drawable foregroundDrawable;
    /**
     * Only stored; the SDK draws it, nothing here does.
     */
    private Drawable foregroundBearingDrawable;
    private int accuracyTintColor = 0xFF4285F4;

    public void setForegroundDrawable(Drawable foregroundDrawable, Drawable foregroundBearingDrawable) {
        this.foregroundDrawable = foregroundDrawable;
        this.foregroundBearingDrawable = foregroundBearingDrawable;
    }

    public Drawable getForegroundDrawable() {
        return foregroundDrawable;
    }

    public Drawable getForegroundBearingDrawable() {
        return foregroundBearingDrawable;
    }

    public void setAccuracyTintColor(int color) {
        accuracyTintColor = color;
    }

    public int getAccuracyTintColor() {
        return accuracyTintColor;
    }
}
