package com.syretra.location.jobs;

import android.app.Activity;
import android.content.Intent;

import com.activeandroid.ActiveAndroid;
import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.view.home.impl.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Boots the app through the manifest's launcher entry. The checks need the database, the API
 * client and the home layout to be ready as soon as setup returns.
 */
public class StartTest extends HostTestBase {

    @Test
    public void applicationBootsAndLauncherOpensHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's MAIN/LAUNCHER entry must stay HomeActivity.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        assertTrue(ActiveAndroid.getDatabase().isOpen());
        assertNotNull(ApiClient.getRestClient());
        assertNotNull(ApiClient.getTokenManager());
        assertNotNull(home.findViewById(R.id.fragment_frame_layout));
        assertNotNull(home.findViewById(R.id.home_account_id));
    }
}
