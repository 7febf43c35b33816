/*
 * Ties a presenter to an activity. Subclasses supply the layout id, the presenter and the view
 * object, and onCreate inflates, binds, creates and attaches them in that order. Each lifecycle
 * callback is then forwarded to the presenter. The BaseView methods are served by BaseActivity's
 * snackbars, a toast and a single progress dialog.
 */
package com.syretra.location.view.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.syretra.location.R;
import com.syretra.location.error.TrackerErrorCode;

public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter> extends BaseActivity implements BaseView {

  // region Abstract Methods

  protected abstract int getLayoutId();

  protected abstract V createView();

  protected abstract P createPresenter();

  // endregion

  // region Members

  private ProgressDialog progressDialog;

  protected V view;

  protected P presenter;

  // endregion

  // region Lifecycle

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // super.onCreate registers the finish receiver. The layout must be set before binding, and
    // both presenter and view must exist before attachView.
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    ButterKnife.bind(this);
    presenter = createPresenter();
    view = createView();
    presenter.attachView(view);
  }

  @Override
  protected void onResume() {
    super.onResume();
    presenter.resume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    presenter.start();
  }

  @Override
  protected void onStop() {
    super.onStop();
    presenter.stop();
  }

  @Override
  protected void onPause() {
    super.onPause();
    presenter.pause();
  }

  @Override
  protected void onDestroy() {
    // The presenter is destroyed before BaseActivity's onDestroy unregisters the finish receiver.
    presenter.destroy(false);
    super.onDestroy();
  }

  // endregion

  // region Utilities

  @Override
  public Context getContext() {
    return this;
  }

  public P getPresenter() {
    return presenter;
  }

  public void replaceFragment(int id, Fragment fragment, String tag) {
    getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        .replace(id, fragment, tag)
        .disallowAddToBackStack()
        .commit();
  }

  public void removeFragment(int id, Fragment fragment, String tag) {
    getSupportFragmentManager()
        .beginTransaction()
        .remove(fragment)
        .commit();
  }

  // endregion

  // region ProgressDialog

  public void showProgress(String message) {
    // The message is set only when the dialog is built, so showProgress with A, then with B and no
    // hideProgress between, keeps showing A.
    if (null == progressDialog) {
      progressDialog = new ProgressDialog(this);
      // Not cancelable, so the back key cannot close it; hideProgress does.
      progressDialog.setCancelable(false);
      progressDialog.setMessage(message);
    }
    progressDialog.show();
  }

  public void hideProgress() {
    // The dialog is dropped once dismissed here, also while finishing, so a new call builds a new
    // one.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  // endregion

  // region Errors

  @Override
  public void showToast(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void showUnknownError() {
    showToast(getString(R.string.error_unknown));
  }

  /**
   * These overrides widen BaseActivity's protected methods to public so they satisfy BaseView. The
   * three-argument form passes overrideAll false, so a repeat of the current error code stays
   * hidden.
   */
  @Override
  public void showError(String message, int duration, TrackerErrorCode code) {
    super.showError(message, duration, code, false);
  }

  @Override
  public void showError(String message, int duration, TrackerErrorCode code, boolean overrideAll) {
    super.showError(message, duration, code, overrideAll);
  }

  @Override
  public void showInfo(String message, int duration) {
    super.showInfo(message, duration);
  }

  @Override
  public void showWarning(String message, int duration) {
    super.showWarning(message, duration);
  }

  // endregion
}
