/*
 * Button that sets a typeface from the app's font assets, first a fixed default and then one
 * chosen by a layout attribute, and that always reports itself as focused. Focus and window-focus
 * callbacks reach the superclass only when focus is gained, so focus-loss events stop here.
 */
package com.syretra.location.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.syretra.location.R;
import com.syretra.location.ui.FontAssets;

public class CustomButton extends Button {
    private final Context context;

    public CustomButton(Context context) {
        super(context);
        this.context = context;
        applyFont(null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFont(attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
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
        // Always true, whatever the view's real focus state is, so any caller of isFocused treats
        // this button as focused.
        return true;
    }

    /**
     * The default at index 1 of fontPaths is set first, even when attrs is null, so buttons built
     * in code still get it.
     */
    private void applyFont(AttributeSet attrs) {
        //Load default font
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), FontAssets.fontPaths[1]);
        setTypeface(myTypeface);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // In the layout editor the attribute font is skipped and the default set above stays.
            if (!isInEditMode()) {
                //We apply the font we want
                int fontAsset = a.getInt(R.styleable.CustomTextView_font, 0);
                // The attribute value is used directly as the fontPaths index; an unset attribute
                // gives 0, and a value of 3 or more throws ArrayIndexOutOfBoundsException.
                String fontAssetPath = FontAssets.fontPaths[fontAsset];
                myTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
                setTypeface(myTypeface);
            }
            // Recycling has to come after the last read from the TypedArray.
            a.recycle();
        }
    }
}
