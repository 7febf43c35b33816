package com.syretra.location;

/**
 * Styleable arrays of the app's custom views, declared in res/values/attrs.xml.
 */
public final class Styleables {

    private Styleables() {
    }

    public static final class TextViewStyleable {

        /**
         * Index 0 is the font attribute, an index into FontAssets.fontPaths.
         */
        public static final int[] CustomTextView = R.styleable.CustomTextView;

        private TextViewStyleable() {
        }
    }
}
