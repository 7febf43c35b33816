/*
 * ButterKnife binding for DetailFragment. The constructor finds each required view by id in
 * source, assigns it to the matching fragment field and hooks three buttons to history, compass
 * and itinerary. unbind reverses all of this and may be called only once per binding.
 */
package com.syretra.location.view.map.detail.impl;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bowyer.app.fabtoolbar.FabToolbar;
import com.syretra.location.R;
import com.github.clans.fab.FloatingActionButton;

public class DetailFragment_ViewBinding<T extends DetailFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and a second unbind then throws
   * IllegalStateException.
   */
  protected T target;

  /**
   * The three button views are kept only so that unbind can remove their click listeners.
   */
  private View historyButton;

  private View compassButton;

  private View itineraryButton;

  public DetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has another type.
    target.lastUpdate = Utils.findRequiredViewAsType(source, R.id.last_known_position_value, "field 'lastUpdate'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address_value, "field 'address'", TextView.class);
    target.gpsState = Utils.findRequiredViewAsType(source, R.id.satellite_label_value, "field 'gpsState'", TextView.class);
    target.trackerState = Utils.findRequiredViewAsType(source, R.id.state_label_value, "field 'trackerState'", TextView.class);
    target.distanceValue = Utils.findRequiredViewAsType(source, R.id.distance_label_value, "field 'distanceValue'", TextView.class);
    target.batteryValue = Utils.findRequiredViewAsType(source, R.id.battery_label_value, "field 'batteryValue'", TextView.class);
    target.signalValue = Utils.findRequiredViewAsType(source, R.id.network_label_value, "field 'signalValue'", TextView.class);
    target.networkImg = Utils.findRequiredViewAsType(source, R.id.network_img_value, "field 'networkImg'", ImageView.class);
    target.satelliteImg = Utils.findRequiredViewAsType(source, R.id.satellite_img_value, "field 'satelliteImg'", ImageView.class);
    target.stateImg = Utils.findRequiredViewAsType(source, R.id.state_img_value, "field 'stateImg'", ImageView.class);
    target.batteryImg = Utils.findRequiredViewAsType(source, R.id.battery_img_value, "field 'batteryImg'", ImageView.class);
    target.fabToolbar = Utils.findRequiredViewAsType(source, R.id.fabtoolbar, "field 'fabToolbar'", FabToolbar.class);
    target.rootCardView = Utils.findRequiredViewAsType(source, R.id.fragment_detail_cardview, "field 'rootCardView'", CardView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab_refresh, "field 'fab'", FloatingActionButton.class);
    // One variable is reused for the three buttons; each is also stored in its own field before it
    // is reused.
    View view;
    view = Utils.findRequiredView(source, R.id.history_button, "method 'history'");
    historyButton = view;
    // DebouncingOnClickListener ignores rapid repeated taps before forwarding to the fragment
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.history();
      }
    });
    view = Utils.findRequiredView(source, R.id.compass_button, "method 'compass'");
    compassButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.compass();
      }
    });
    view = Utils.findRequiredView(source, R.id.itinerary_button, "method 'itinerary'");
    itineraryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.itinerary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads a local copy so that a null target, meaning the binding is already cleared, can be
    // detected before any field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field drops the fragment's references to the views.
    target.lastUpdate = null;
    target.address = null;
    target.gpsState = null;
    target.trackerState = null;
    target.distanceValue = null;
    target.batteryValue = null;
    target.signalValue = null;
    target.networkImg = null;
    target.satelliteImg = null;
    target.stateImg = null;
    target.batteryImg = null;
    target.fabToolbar = null;
    target.rootCardView = null;
    target.fab = null;

    // Removing each listener stops the button from calling back into the fragment.
    historyButton.setOnClickListener(null);
    historyButton = null;
    compassButton.setOnClickListener(null);
    compassButton = null;
    itineraryButton.setOnClickListener(null);
    itineraryButton = null;

    // Clearing target last marks this binding as used, which the check at the start of unbind
    // relies on.
    this.target = null;
  }
}
