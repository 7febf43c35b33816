/*
 * Shows the splash screen and decides when to move on to the map or the home screen. The map opens
 * only when three conditions hold together: the 3000 ms splash delay has passed, the presenter
 * reports a successful login, and the map has not already been started. startMapIfReady checks
 * these conditions and is called from onResume, from the splash runnable and from each path of
 * showBranding, so whichever event completes the set launches the map. The presenter drives the
 * rest through the SplashscreenView callbacks, sending the user home when the session or the login
 * fails.
 */
package com.syretra.location.view.splashscreen.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.AnimationUtils;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.utils.NetworkUtils;
import com.syretra.location.view.base.BaseMvpActivity;
import com.syretra.location.view.home.impl.HomeActivity;
import com.syretra.location.view.map.impl.MapActivity;
import com.syretra.location.view.splashscreen.SplashscreenPresenter;
import com.syretra.location.view.splashscreen.SplashscreenView;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SplashscreenActivity extends BaseMvpActivity<SplashscreenView, SplashscreenPresenter> implements SplashscreenView {

    private static final String TAG = "SplashscreenActivity";

    private final Handler handler = new Handler();
    private AlphaAnimation fadeIn;
    private Runnable splashRunnable;
    private TextView versionText;
    /**
     * Set once the map activity has been started, so later calls to startMapIfReady do nothing.
     */
    private boolean mapStarted;
    /**
     * Set when the 3000 ms splash delay ends.
     */
    private boolean splashFinished = false;
    private LinearLayout loaderLayout;
    private RelativeLayout brandingLayout;
    private ImageView partnerLogo;

    @Override
    protected SplashscreenView createView() {
        return splashscreenView();
    }

    @Override
    protected SplashscreenPresenter createPresenter() {
        return splashscreenPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a screen whose conditions were met while it was paused; on first launch
        // splashFinished is still false here.
        startMapIfReady();
        // Without a network the loader's visibility is not changed here; the presenter hides it in
        // that case.
        if(NetworkUtils.isNetworkAvailable(this)){
            loaderLayout.setVisibility(View.VISIBLE);
        }
        presenter.checkSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending splash runnable so it cannot start the map after the activity is
        // destroyed.
        handler.removeCallbacks(splashRunnable);
    }

    protected SplashscreenPresenter splashscreenPresenter() {
        return new SplashscreenPresenterImpl();
    }

    protected SplashscreenView splashscreenView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splashscreen;
    }

    private void initViews() {
        final LinearLayout splashView = (LinearLayout) findViewById(R.id.logo);
        this.loaderLayout =  (LinearLayout)findViewById(R.id.loaderLayout);
        this.brandingLayout =  (RelativeLayout)findViewById(R.id.logo_partner_layout);
        this.partnerLogo = (ImageView)findViewById(R.id.logo_partner_img);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new AnimationUtils.AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "[onAnimationEnd]");
                super.onAnimationEnd(animation);
            }
        });

        versionText = (TextView) findViewById(R.id.app_version_value);
        splashView.setVisibility(View.VISIBLE);

        splashView.startAnimation(fadeIn);

        splashRunnable = new Runnable() {
            @Override
            public void run () {
                Log.d (TAG, "[SplashRunnable]");
                splashFinished = true;
                startMapIfReady();
            }
        };

        // Example: if login succeeds at 1 s and no branding is stored, showBranding's call finds
        // splashFinished false, and this runnable starts the map at 3 s. If login ends at 4 s, the
        // map starts from that later showBranding call instead.
        handler.postDelayed(splashRunnable, 3000);
    }

    /**
     * Synchronized because the branding Timer calls this on its own thread while the other callers
     * use the main thread. The check and set of mapStarted therefore happen as one step, so the
     * map starts only once.
     */
    private synchronized void startMapIfReady() {
        Log.d(TAG, "[startMap] isSplashIsFinish:" + splashFinished + ", isLogin:" + presenter.isLoggedIn() + ", isMapStarted:" + mapStarted);
        if (splashFinished && presenter.isLoggedIn() && !mapStarted) {
            mapStarted = true;
            startActivity(new Intent(this, MapActivity.class));
            finish();
        }
    }

    @Override
    public void showBranding() {

        String imgUrl = PreferenceStore.getInstance(getBaseContext()).getString("branding_img_url");

        // Branding needs both a non-empty stored URL and a flag saying the image was saved;
        // otherwise the map may start at once.
        if (isBrandingReady(imgUrl)) {
            try {
                // The loader is hidden before reading, even if decoding then yields no bitmap.
                loaderLayout.setVisibility(View.INVISIBLE);
                // Reads the logo from the app's private files. A null bitmap leaves the branding
                // layout hidden, but the timer still waits.
                InputStream logoStream = getBaseContext().openFileInput("logo.png");
                Bitmap partnerBitmap = BitmapFactory.decodeStream(logoStream);
                logoStream.close();
                if(partnerBitmap != null){
                    brandingLayout.setVisibility(View.VISIBLE);
                    partnerLogo.setImageBitmap(partnerBitmap);
                }

                final Timer brandingTimer = new Timer();
                // Runs only once, on the Timer's thread after 2000 ms, because the first run
                // cancels the timer before the 2000 ms repeat.
                brandingTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.d(TAG, "[TimerBranding]");
                        brandingTimer.cancel();
                        startMapIfReady();

                    }
                }, 2000, 2000);

            } catch (Exception e) {
                // Any failure clears the loaded flag, so isBrandingReady is false next time, and
                // the flow moves on without the 2 s branding pause.
                PreferenceStore.getInstance(this).putBoolean("branding_img_loaded", false);
                Log.e(TAG, "[showBranding] Failed to load branding", e);
                startMapIfReady();
            }
        } else {
            startMapIfReady();
        }
    }

    @Override
    public void openHome() {
        // Tokens are cleared before leaving for home, so no stored session carries over.
        ApiClient.getTokenManager().clearAll();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void hideLoader() {
        loaderLayout.setVisibility(View.GONE);
        // Also hides the progress shown by the presenter's checkSession.
        hideProgress();
    }

    private boolean isBrandingReady(String imgUrl) {
        return imgUrl != null && !imgUrl.isEmpty() && PreferenceStore.getInstance(getBaseContext()).getBoolean("branding_img_loaded");
    }
}
