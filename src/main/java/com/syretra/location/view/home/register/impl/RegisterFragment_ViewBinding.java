package com.syretra.location.view.home.register.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syretra.location.R;

/**
 * Binds the register form's views and its button; unbind may run only once.
 */
public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  /**
   * Null after unbind; the check there relies on it.
   */
  protected T target;

  private View registerView;

  public RegisterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each view is required: a missing id or a wrong type throws here, and the message names the
    // field.
    target.edittxt_mail = Utils.findRequiredViewAsType(source, R.id.register_mail, "field 'edittxt_mail'", EditText.class);
    target.edittxt_firstname = Utils.findRequiredViewAsType(source, R.id.register_firstname, "field 'edittxt_firstname'", EditText.class);
    target.edittxt_lastname = Utils.findRequiredViewAsType(source, R.id.register_lastname, "field 'edittxt_lastname'", EditText.class);
    target.edittxt_location_code = Utils.findRequiredViewAsType(source, R.id.register_location_code, "field 'edittxt_location_code'", EditText.class);
    target.edittxt_tracker_name = Utils.findRequiredViewAsType(source, R.id.register_tracker_name, "field 'edittxt_tracker_name'", EditText.class);
    target.edittxt_phone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'edittxt_phone'", EditText.class);
    target.spinner_language = Utils.findRequiredViewAsType(source, R.id.register_language, "field 'spinner_language'", Spinner.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.register_error, "field 'txt_error'", TextView.class);
    // The button is kept only to carry its listener; the fragment has no field for it.
    registerView = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterClicked'");
    // Ignores clicks until the main thread has handled the first, so a double tap registers once.
    registerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edittxt_mail = null;
    target.edittxt_firstname = null;
    target.edittxt_lastname = null;
    target.edittxt_location_code = null;
    target.edittxt_tracker_name = null;
    target.edittxt_phone = null;
    target.spinner_language = null;
    target.txt_error = null;
    // The listener captures the fragment, so removing it drops that reference from the view.
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
