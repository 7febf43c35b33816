/*
 * Lists font asset paths; the custom views pick one by array index.
 */
package com.syretra.location.ui;

public class FontAssets {
    public static final String[] fontPaths = new String[] {
            "fonts/DIN_Regular.ttf",
            "fonts/DIN_Black.ttf",
            "fonts/DIN_Bold.ttf"
    };
}
