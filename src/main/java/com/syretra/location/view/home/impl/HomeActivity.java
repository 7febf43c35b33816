/*
 * Hosts the login and registration fragments and sends a user who already has a token on to the
 * splash screen. Fragments are swapped through replaceFragment, and each one is pushed on the back
 * stack under its tag. The back handling reads those tags to stop the user going back from the
 * post-registration step.
 */
package com.syretra.location.view.home.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;

import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.view.addTracker.AddTrackerActivity;
import com.syretra.location.view.splashscreen.impl.SplashscreenActivity;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Ensure keyboard does not appears automatically
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Launch Splashscreen if already logged in
        if (ApiClient.getTokenManager().getToken() != null) {
            // Because openSplashscreen calls finish, a logged-in user does not return to this
            // screen with back.
            openSplashscreen();
        }
    }

    public void replaceFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame_layout, fragment, tag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The tag also becomes the back stack entry name that onBackPressed checks.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    public void openSplashscreen() {
        Intent intent = new Intent(this, SplashscreenActivity.class);
        // CLEAR_TOP together with finish leaves no home screen behind the splash screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void openAddTracker() {
        Intent intent = new Intent(this, AddTrackerActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = false;
        switch (item.getItemId()) {
            // The action bar up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                value = true;
                break;

            default:
                value = super.onOptionsItemSelected(item);
                break;
        }

        return value;
    }

    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With one entry or none, back is never blocked; with more, back is ignored only when the
        // top entry was added under the name PostRegisterFragment.
        if (count > 1) {
            if ("PostRegisterFragment".equals(getSupportFragmentManager().getBackStackEntryAt(count - 1).getName())) {
                return;
            }
        }
        super.onBackPressed();
    }

}
