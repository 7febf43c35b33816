package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

/**
 * Stand-in for the Mapbox SDK's Icon: a marker's image, the Bitmap drawn at the marker's position.
 */
public class Icon {

    /**
     * With no equals here, icons compare by identity; the Mapbox Icon is equal by id and bitmap.
     */
    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
