/*
 * TextView that sets a typeface from the app's font assets only when layout attributes are given,
 * and that always reports itself as not focused. Focus and window-focus callbacks reach the
 * superclass only when focus is gained. Unlike the button, it sets no default font, so a view
 * built without attrs keeps the platform typeface.
 */
package com.syretra.location.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syretra.location.R;
import com.syretra.location.ui.FontAssets;

public class CustomTextView extends TextView {
    private final Context context;

    public CustomTextView(Context context) {
        super(context);
        this.context = context;
        applyFont(null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFont(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyFont(attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public boolean isFocused() {
        // Always false, whatever the real focus state, so any caller of isFocused treats this view
        // as unfocused.
        return false;
    }

    private void applyFont(AttributeSet attrs) {
        // With no attrs nothing is changed, and the typeface stays as the superclass set it.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // In the layout editor no asset font is loaded at all.
            if (!isInEditMode()) {
                //We apply the font we want
                int fontAsset = a.getInt(R.styleable.CustomTextView_font, 0);
                // An unset attribute gives 0, so the first path is used; any value of 3 or more is
                // outside fontPaths and throws ArrayIndexOutOfBoundsException.
                String fontAssetPath = FontAssets.fontPaths[fontAsset];
                Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
                setTypeface(myTypeface);
            }
            // The TypedArray is recycled after the read, including in edit mode, where it is never
            // read.
            a.recycle();
        }
    }
}
