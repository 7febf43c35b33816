/*
 * Wires the about screen's layout to AboutActivity. The constructor looks up each required view in
 * the source view, stores the typed ones in the activity's fields and attaches listeners that call
 * the activity's handler methods. The binding keeps its own reference to every view it touched and
 * to the text watcher, because unbind needs them to detach those listeners before clearing the
 * activity's fields. unbind may run only once after construction; a second call throws.
 */
package com.syretra.location.view.about.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syretra.location.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * One field per bound view; unbind needs these to clear each view's listener, since the button
   * views are never stored in the activity and the activity's own fields are nulled first.
   */
  private View distanceTrackerToggleView;

  private View distanceEditTextView;

  private TextWatcher distanceTextWatcher;

  private View addTrackerView;

  private View tutorialView;

  private View rateAppView;

  private View shareTwitterView;

  private View shareFbView;

  private View shareMailView;

  private View logoutView;

  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView and its typed variants fail with the given description string when
    // the id is missing, so a layout lacking any of these ids cannot be bound.
    target.accountId = Utils.findRequiredViewAsType(source, R.id.account_id_value, "field 'accountId'", TextView.class);
    // The toggle is both a field and a click target, so one lookup serves both, and the raw view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.distanceTrackerToggle, "field 'distanceTrackerToggle' and method 'onDistanceTracker'");
    target.distanceTrackerToggle = Utils.castView(view, R.id.distanceTrackerToggle, "field 'distanceTrackerToggle'", ToggleButton.class);
    distanceTrackerToggleView = view;
    // The debouncing listener filters rapid repeat taps before the call reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDistanceTracker();
      }
    });
    view = Utils.findRequiredView(source, R.id.distanceTrackerEditText, "field 'distanceEditText' and method 'onDistanceChange'");
    target.distanceEditText = Utils.castView(view, R.id.distanceTrackerEditText, "field 'distanceEditText'", EditText.class);
    distanceEditTextView = view;
    // Only afterTextChanged forwards, handing the activity the edited text; the watcher is kept in
    // a field so unbind can remove this exact instance.
    distanceTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onDistanceChange(editable);
      }
    };
    ((TextView)view).addTextChangedListener(distanceTextWatcher);

    // The buttons below are click targets only: their views stay in this binding and reach the
    // handler as the clicked view.
    view = Utils.findRequiredView(source, R.id.add_tracker_button, "method 'onAddTrackerClicked'");
    addTrackerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddTrackerClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial_button, "method 'onTutorialClicked'");
    tutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTutorialClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_app_button, "method 'onRateApp'");
    rateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRateApp(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_twitter_button, "method 'onShareTwitter'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareTwitter(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_fb_button, "method 'onShareFB'");
    shareFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareFB(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_mail_button, "method 'onShareMail'");
    shareMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareMail(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_button, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogout(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountId = null;
    target.distanceTrackerToggle = null;
    ((TextView)distanceEditTextView).removeTextChangedListener(distanceTextWatcher);
    target.distanceEditText = null;

    // Clearing the listeners drops the anonymous listeners that capture target, so the views no
    // longer hold the activity through them.
    distanceTrackerToggleView.setOnClickListener(null);
    distanceTrackerToggleView = null;
    distanceTextWatcher = null;
    // This reference is nulled only after the watcher was removed through it above; nulling it
    // earlier would make that removal fail.
    distanceEditTextView = null;
    addTrackerView.setOnClickListener(null);
    addTrackerView = null;
    tutorialView.setOnClickListener(null);
    tutorialView = null;
    rateAppView.setOnClickListener(null);
    rateAppView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    shareFbView.setOnClickListener(null);
    shareFbView = null;
    shareMailView.setOnClickListener(null);
    shareMailView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    this.target = null;
  }
}
