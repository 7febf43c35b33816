package com.syretra.location.view.tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syretra.location.R;

/**
 * Binds the tutorial's picture, text and buttons; unbind may run only once.
 */
public class TutorialActivity_ViewBinding<T extends TutorialActivity> implements Unbinder {
  protected T target;

  private View closeView;

  public TutorialActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.tutorial_image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tutorial_text, "field 'text'", TextView.class);
    // nextButton is both a field and a click target, so its listener goes on the field and no
    // separate view is kept.
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.tutorial_next_button, "field 'nextButton' and method 'onNextClicked'", Button.class);
    // Ignores clicks until the main thread has handled the first, so a double tap moves one page.
    target.nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    closeView = Utils.findRequiredView(source, R.id.tutorial_close_button, "method 'onCloseClicked'");
    // Same debounce as next, so a double tap finishes once.
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The listener is removed before the field is cleared, since the field is the only reference
    // to the button here.
    target.nextButton.setOnClickListener(null);
    target.image = null;
    target.text = null;
    target.nextButton = null;
    // The listener holds the activity, so it is removed with the view.
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
