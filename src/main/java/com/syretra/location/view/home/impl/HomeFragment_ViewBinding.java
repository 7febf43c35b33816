/*
 * Binds HomeFragment's annotated fields and click handlers to views in the inflated layout and
 * releases them again. The constructor looks up each view by id and fails if one is missing or of
 * the wrong type. Clicks go through debouncing listeners to onJoinClicked and onRegisterClicker.
 * unbind nulls the fields and listeners and may run only once.
 */
package com.syretra.location.view.home.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syretra.location.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View buttonConnection;

  private View buttonRegister;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edittxt_account_id = Utils.findRequiredViewAsType(source, R.id.home_account_id, "field 'edittxt_account_id'", EditText.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.join_error, "field 'txt_error'", TextView.class);
    target.layout_home = Utils.findRequiredView(source, R.id.layout_home, "field 'layout_home'");
    target.layout_splash = Utils.findRequiredView(source, R.id.layout_splash, "field 'layout_splash'");
    // The button views are kept so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.button_connection, "method 'onJoinClicked'");
    buttonConnection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onJoinClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register, "method 'onRegisterClicker'");
    buttonRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onRegisterClicker();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edittxt_account_id = null;
    target.txt_error = null;
    target.layout_home = null;
    target.layout_splash = null;

    buttonConnection.setOnClickListener(null);
    buttonConnection = null;
    buttonRegister.setOnClickListener(null);
    buttonRegister = null;

    this.target = null;
  }
}
