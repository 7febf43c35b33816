/*
 * Shows the about screen: the account short code, a distance-tracking switch with its distance
 * field, and buttons that open other screens or hand sharing, rating and logout to the presenter.
 * The base class inflates the layout, binds views and builds the presenter through createPresenter
 * and createView. This class's onCreate then fills the views from the token manager and stored
 * preferences. Both the up arrow and the back key leave through openMap rather than returning to
 * the previous screen.
 */
package com.syretra.location.view.about.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.view.about.AboutPresenter;
import com.syretra.location.view.about.AboutView;
import com.syretra.location.view.addTracker.AddTrackerActivity;
import com.syretra.location.view.base.BaseMvpActivity;
import com.syretra.location.view.tutorial.TutorialActivity;

public class AboutActivity extends BaseMvpActivity<AboutView, AboutPresenter> implements AboutView {

  @BindView(R.id.account_id_value)
  TextView accountId;

  @BindView(R.id.distanceTrackerEditText)
  EditText distanceEditText;

  @BindView(R.id.distanceTrackerToggle)
  ToggleButton distanceTrackerToggle;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override
  protected AboutPresenter createPresenter() {
    return buildPresenter();
  }

  @Override
  protected AboutView createView() {
    return buildView();
  }

  /**
   * createPresenter and createView delegate to these hooks, so overriding them changes what the
   * base class attaches in its onCreate.
   */
  protected AboutPresenter buildPresenter() {
    return new AboutPresenterImpl();
  }

  protected AboutView buildView() {
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Runs after super.onCreate, which has already set the layout and bound the views, so these
    // fields are filled.
    accountId.setText(ApiClient.getTokenManager().getSecretShortCode());
    // The toggle starts from the stored flag, and the distance field is enabled only while the
    // toggle is on; onDistanceTracker keeps this pairing on each tap.
    distanceTrackerToggle.setChecked(PreferenceStore.getInstance(this).getBoolean("beacon_distance_enabled"));
    distanceEditText.setEnabled(distanceTrackerToggle.isChecked());
    // Keeps the keyboard closed when the screen opens, even though the distance field can take
    // focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }

  // region Buttons

  @OnClick
  public void onAddTrackerClicked(View view) {
    startActivity(new Intent(this, AddTrackerActivity.class));
  }

  @OnClick
  public void onTutorialClicked(View view) {
    startActivity(new Intent(this, TutorialActivity.class));
  }

  @OnClick
  public void onRateApp(View view) {
    presenter.rateApp();
  }

  @OnClick
  public void onShareTwitter(View view) {
    presenter.shareTwitter();
  }

  @OnClick
  public void onShareFB(View view) {
    presenter.shareFacebook();
  }

  @OnClick
  public void onShareMail(View view) {
    presenter.shareMail();
  }

  @OnClick
  public void onLogout(View view) {
    presenter.logout();
  }

  // endregion

  @OnClick
  public void onDistanceTracker() {
    // A ToggleButton flips its checked state before click listeners run, so this reads the new
    // state; the field's enabled state and the stored flag both follow it.
    boolean enable = distanceTrackerToggle.isChecked();
    distanceEditText.setEnabled(enable);
    presenter.setDistanceTrackingEnabled(enable);
  }

  @OnTextChanged(R.id.distanceTrackerEditText)
  public void onDistanceChange(Editable editable) {
    String distance = distanceEditText.getText().toString();
    if (null != distance && !distance.isEmpty()) {
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returns true for the up arrow to mark it handled; any other item goes to the superclass, and
    // its answer is returned.
    boolean result = true;

    switch (item.getItemId()) {
      case android.R.id.home:
        openMap();
        break;

      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  public void onBackPressed() {
    openMap();
  }
}
