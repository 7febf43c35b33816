/*
 * Connects MapActivity's bound view fields and click methods to views found under a source view,
 * and undoes that connection in unbind. The constructor looks up four required views by id and
 * casts them to the field types. It then puts debouncing click listeners on three more views, and
 * these call the activity's handlers. unbind nulls the fields, removes the listeners and clears
 * target, so a second call throws because target is already null.
 */
package com.syretra.location.view.map.impl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syretra.location.R;
import com.syretra.location.ui.custom.CustomFabButton;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
    protected T target;

    private View viewRefreshTracker;

    private View viewMapTypeButton;

    private View viewTargetMeButton;

    /**
     * Every lookup is required: a layout missing one of these ids fails here, and the quoted field
     * or method name appears in the error.
     */
    public MapActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.menuTrackers = Utils.findRequiredViewAsType(source, R.id.place_menu, "field 'menuTrackers'", FloatingActionMenu.class);
        target.refreshTrackers = Utils.findRequiredViewAsType(source, R.id.fab_refresh, "field 'refreshTrackers'", FloatingActionButton.class);
        target.fab_tracker = Utils.findRequiredViewAsType(source, R.id.fab_tracker, "field 'fab_tracker'", FloatingActionButton.class);
        target.fab_progress_call = Utils.findRequiredViewAsType(source, R.id.fab_progress_call, "field 'fab_progress_call'", CustomFabButton.class);
        viewRefreshTracker = Utils.findRequiredView(source, R.id.refresh_tracker, "method 'clickToRefresh'");
        // Debouncing listeners ignore a click that arrives too soon after one already handled.
        viewRefreshTracker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickToRefresh(view);
            }
        });
        viewMapTypeButton = Utils.findRequiredView(source, R.id.map_type_button, "method 'clickToChangeMapMode'");
        viewMapTypeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickToChangeMapMode(view);
            }
        });
        viewTargetMeButton = Utils.findRequiredView(source, R.id.target_me_button, "method 'clickToTargetMe'");
        viewTargetMeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickToTargetMe();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.menuTrackers = null;
        target.refreshTrackers = null;
        target.fab_tracker = null;
        target.fab_progress_call = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call into the activity after unbinding.
        viewRefreshTracker.setOnClickListener(null);
        viewRefreshTracker = null;
        viewMapTypeButton.setOnClickListener(null);
        viewMapTypeButton = null;
        viewTargetMeButton.setOnClickListener(null);
        viewTargetMeButton = null;

        this.target = null;
    }
}
