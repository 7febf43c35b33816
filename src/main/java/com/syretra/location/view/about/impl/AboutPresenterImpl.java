/*
 * Carries out the about screen's actions, using the attached view only as a Context for resources
 * and for starting intents. attachView must run before any action, since every action dereferences
 * viewRef. Logout is the one asynchronous path: it asks the server to delete the push token, then
 * clears local user data and restarts at the home screen whatever the outcome.
 */
package com.syretra.location.view.about.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.IError;
import com.syretra.location.api.callback.IResponseCallback;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.utils.ActivityHelper;
import com.syretra.location.utils.CacheCleaner;
import com.syretra.location.utils.NetworkUtils;
import com.syretra.location.view.about.AboutPresenter;
import com.syretra.location.view.about.AboutView;
import com.syretra.location.view.home.impl.HomeActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AboutPresenterImpl implements AboutPresenter {

  private static final String LOG_TAG = "AboutPresenter";

  /**
   * Weak so the presenter does not keep the activity alive; get() returns null once the activity
   * has been collected.
   */
  private WeakReference<AboutView> viewRef;

  @Override
  public void attachView(AboutView view) {
    viewRef = new WeakReference<>(view);
  }

  /**
   * The lifecycle callbacks have no work here, and destroy leaves the view reference in place.
   */
  @Override
  public void destroy(boolean fromReceiver) {

  }

  @Override
  public void start() {

  }

  @Override
  public void resume() {

  }

  @Override
  public void pause() {

  }

  @Override
  public void stop() {

  }

  @Override
  public void rateApp() {
    Context context = viewRef.get().getContext();
    // An installed store app handles the market: scheme; the package name is the id query value,
    // so the listing for this app opens.
    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    try {
      context.startActivity(goToMarket);
    } catch (ActivityNotFoundException e) {
      context.startActivity(new Intent(
          Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }

  }

  @Override
  public void setDistanceTrackingEnabled(boolean value) {
    // Writes the same key that AboutActivity reads in onCreate and that clearUserData resets to
    // true.
    PreferenceStore.getInstance(viewRef.get().getContext()).putBoolean("beacon_distance_enabled", value);
  }

  // region Social Networks

  @Override
  public void shareTwitter() {
    String tweetTxt = viewRef.get().getContext().getString(R.string.about_share_twitterContent);
    String tweetUrl = "https://twitter.com/intent/tweet?text=" + tweetTxt;
    Uri uri = Uri.parse(tweetUrl);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    viewRef.get().getContext().startActivity(intent);
  }

  @Override
  public void shareFacebook() {
    String url = viewRef.get().getContext().getString(R.string.about_share_url);
    // Starts as a plain-text send intent carrying the share address, kept only if an app with the
    // matching package prefix can receive it.
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, url);

    boolean facebookAppFound = false;
    // Look for Facebook app
    List<ResolveInfo> matches = viewRef.get().getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
    // The first resolved activity whose lower-cased package name starts with the prefix wins, and
    // the intent is pinned to that package so only that app receives it. An empty match list goes
    // straight to the fallback.
    for (ResolveInfo info : matches) {
      if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
        shareIntent.setPackage(info.activityInfo.packageName);
        facebookAppFound = true;
        break;
      }
    }

    // Fall back to the web sharer
    if (!facebookAppFound) {
      String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + url;
      shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
    }

    viewRef.get().getContext().startActivity(shareIntent);
  }

  @Override
  public void shareMail() {
    Context context = viewRef.get().getContext();
    // Builds a mailto URI whose subject is the app name and whose body joins four resource strings
    // with a blank line, a line break and a blank line between them, each appended as it stands.
    StringBuilder bld = new StringBuilder();
    bld.append("mailto:?subject=");
    bld.append(viewRef.get().getContext().getString(R.string.app_name));
    bld.append("&body=");
    bld.append(context.getString(R.string.about_share_mailContent1));
    bld.append("\n\n");
    bld.append(context.getString(R.string.about_share_mailContent2));
    bld.append("\n");
    bld.append(context.getString(R.string.about_share_mailContent4));
    bld.append("\n\n");
    bld.append(context.getString(R.string.about_share_mailContent5));
    openUri(bld.toString());
  }

  @Override
  public void logout() {
    String token = FirebaseInstanceId.getInstance().getToken();
    String androidID = NetworkUtils.getAndroidId(viewRef.get().getContext());
    // Held for the answer, which may come after the about screen has been collected.
    final Context context = viewRef.get().getContext().getApplicationContext();
    // All three callbacks log and then go home: a response with any status code, an API error, or
    // a transport failure. So logout finishes locally whatever the server did.
    ApiClient.getRestClient().deleteFCMToken(token, androidID, viewRef.get().getContext().getString(R.string.site), new IResponseCallback() {
      @Override
      public void onResponse(Call call, Response response) {
        Log.d(LOG_TAG, "[delete_token] onResponse:" + response.code());
        navigateToHome(context);
      }

      @Override
      public void onError(Call call, IError iError) {
        Log.w(LOG_TAG, "[delete_token] onError:" + iError);
        navigateToHome(context);
      }

      @Override
      public void onFailure(Call call, Throwable throwable) {
        Log.e(LOG_TAG, "[delete_token] onFailure", throwable);
        navigateToHome(context);
      }
    });

  }

  // endregion

  // region Utilities

  private void openUri(String uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(uri));
    viewRef.get().getContext().startActivity(intent);
  }

  private void navigateToHome(Context context) {
    clearUserData(context);
    Intent i = new Intent(context, HomeActivity.class);
    // NEW_TASK is needed because the caller passes the application context, not an activity.
    // Together with CLEAR_TASK it wipes the existing task, so home becomes its only activity.
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(i);
  }

  private void clearUserData(Context context) {
    // Drops the tokens, resets the branding flags and turns the distance flag back on, then hands
    // the rest to the two helpers.
    ApiClient.getTokenManager().clearAll();
    PreferenceStore.getInstance(context).putBoolean("branding_img_loaded", false);
    PreferenceStore.getInstance(context).putString("branding_img_url", "");
    PreferenceStore.getInstance(context).putBoolean("beacon_distance_enabled", true);
    ActivityHelper.clear(context);
    CacheCleaner.clean(context);
  }

  // endregion
}
