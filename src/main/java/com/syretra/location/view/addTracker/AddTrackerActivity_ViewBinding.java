package com.syretra.location.view.addTracker;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syretra.location.R;

/**
 * Binds the add-tracker form and its button; unbind may run only once.
 */
public class AddTrackerActivity_ViewBinding<T extends AddTrackerActivity> implements Unbinder {
  /**
   * Null once unbound; the check in unbind relies on it.
   */
  protected T target;

  private View validateView;

  public AddTrackerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.edittxt_code = Utils.findRequiredViewAsType(source, R.id.add_tracker_code, "field 'edittxt_code'", EditText.class);
    target.edittxt_name = Utils.findRequiredViewAsType(source, R.id.add_tracker_name, "field 'edittxt_name'", EditText.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.add_tracker_error, "field 'txt_error'", TextView.class);
    validateView = Utils.findRequiredView(source, R.id.add_tracker_validate, "method 'onAddClicked'");
    // DebouncingOnClickListener ignores clicks until the main thread has handled the first, so a
    // double tap validates once.
    validateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edittxt_code = null;
    target.edittxt_name = null;
    target.txt_error = null;
    // The listener holds the activity, so it is removed along with the view fields.
    validateView.setOnClickListener(null);
    validateView = null;

    this.target = null;
  }
}
