package com.syretra.location.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes into screen pixels.
 */
public class DimensionUtils {

    private DimensionUtils() {
    }

    /**
     * For example, 150 dp is 300 px on a 2.0 density screen.
     */
    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 1 dp at density 1.5 is 1.5, which becomes 2 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
