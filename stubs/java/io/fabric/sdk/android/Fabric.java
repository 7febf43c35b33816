package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, the crash-reporting platform: with() starts nothing and nothing is ever
 * reported; it only logs the kits it was given.
 */
public final class Fabric {
    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d(TAG, "[with] " + kit.getIdentifier() + " (reports nothing)");
        }
        // Each call gives a new instance, unlike Fabric, whose with() returns one shared instance.
        return new Fabric();
    }
}
