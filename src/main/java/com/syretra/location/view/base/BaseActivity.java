/*
 * Common base for the app's screens. It finishes the activity when a local broadcast with the stop
 * action arrives, shows coloured top snackbars for errors, warnings and info, and offers openMap.
 * The receiver is registered in onCreate and unregistered in onDestroy, so it lives exactly as
 * long as the activity. Only one snackbar exists at a time. errorState remembers the code of the
 * last error shown, so the same error is not repeated until dismissSnackbar resets it, which any
 * later snackbar also triggers.
 */
package com.syretra.location.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.syretra.location.R;
import com.syretra.location.error.TrackerErrorCode;
import com.syretra.location.view.map.impl.MapActivity;

public class BaseActivity extends AppCompatActivity {

  private static final String LOG_TAG = BaseActivity.class.getSimpleName();

  protected TrackerErrorCode errorState = TrackerErrorCode.NO_ERROR;

  // region Members

  private TSnackbar snackbar;

  // endregion

  // region Lifecycle

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    register();
  }

  @Override
  protected void onDestroy() {
    unregister();
    super.onDestroy();
  }

  // endregion

  // region Receivers

  private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Log.d(LOG_TAG, "[onReceive]");
      // Any broadcast with this action sent through the local manager closes every BaseActivity
      // that has registered and not yet been destroyed.
      finish();
    }
  };

  private void register() {
    Log.d(LOG_TAG, "[register]");
    LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("action_stop_service"));
  }

  private void unregister() {
    Log.d(LOG_TAG, "[unregister]");
    LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
  }

  // endregion

  // region Snackbar

  protected void showError(String message, int duration, TrackerErrorCode code, boolean overrideAll) {
    // Shows when the code is NO_ERROR, differs from the last error shown, or overrideAll is set.
    // For example, with errorState NETWORK_OFFLINE a second showConnectionRequired is dropped, but
    // after dismissSnackbar it shows again.
    if (TrackerErrorCode.NO_ERROR.compareTo(code) == 0 || code.compareTo(errorState) != 0 || overrideAll) {
      showSnackbar(message, duration, R.color.snackbar_error);
      // Set after showSnackbar, because that call dismisses the old bar and resets errorState to
      // NO_ERROR.
      errorState = code;
      snackbar.show();
    }
  }

  protected void showWarning(String message, int duration) {
    showSnackbar(message, duration, R.color.snackbar_warning);
    snackbar.show();
  }

  protected void showInfo(String message, int duration) {
    showSnackbar(message, duration, R.color.snackbar_info);
    snackbar.show();
  }

  private void showSnackbar(String message, int duration, int color) {
    if (snackbar != null) {
      dismissSnackbar();
    }
    // Anchored to the content view; the background and the white, centred text are applied here,
    // and the caller then calls show().
    snackbar = TSnackbar.make(findViewById(android.R.id.content), message, duration);
    View snackbarView = snackbar.getView();
    snackbarView.setBackgroundResource(color);
    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
    textView.setTextColor(Color.WHITE);
    textView.setGravity(Gravity.CENTER_HORIZONTAL);
  }

  public void dismissSnackbar() {
    errorState = TrackerErrorCode.NO_ERROR;
    if (snackbar != null && snackbar.isShown()) {
      snackbar.dismiss();
    }
  }

  protected void showConnectionRequired() {
    showError(getString(R.string.error_mustConnection), TSnackbar.LENGTH_INDEFINITE, TrackerErrorCode.NETWORK_OFFLINE, false);
  }

  // endregion

  // region Utilities

  public void openMap() {
    Intent i = new Intent(this, MapActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(i);
    finish();
  }

  // endregion
}
