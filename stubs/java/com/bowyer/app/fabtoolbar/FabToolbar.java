package com.bowyer.app.fabtoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for FabToolbar (com.bowyer.app:fabtoolbar), a toolbar that a fab expands into: a
 * layout holding the buttons declared as its children in the layout XML. It starts contracted
 * (hidden); expandFab shows it and hides the fab given to setFab, contractFab does the reverse.
 */
public class FabToolbar extends LinearLayout {

    private View fab;
    private boolean expanded = false;

    public FabToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void setFab(View fab) {
        this.fab = fab;
    }

    public boolean isFabExpanded() {
        return expanded;
    }

    public void expandFab() {
        expanded = true;
        // Shown at once, without FabToolbar's reveal animation.
        setVisibility(VISIBLE);
        if (fab != null) {
            fab.setVisibility(INVISIBLE);
        }
    }

    public void contractFab() {
        expanded = false;
        setVisibility(INVISIBLE);
        if (fab != null) {
            fab.setVisibility(VISIBLE);
        }
    }
}
