/*
 * Splits clicks: a click on the view with id faboptions_fab keeps the library's own handling, and
 * any other clicked view goes to the listener kept by setOnClickListener.
 */
package com.syretra.location.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joaquimley.faboptions.FabOptions;
import com.syretra.location.R;

public class CustomFabOption extends FabOptions {
    private OnClickListener clickListener;

    public CustomFabOption(Context context) {
        super(context);
    }

    public CustomFabOption(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomFabOption(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.faboptions_fab) {
            super.onClick(v);
        } else {
            // setOnClickListener must be called before any option is clicked, because
            // clickListener starts null.
            clickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The listener is stored rather than passed to super, so this view gets no platform click
        // listener of its own.
        this.clickListener = onClickListener;
    }
}
