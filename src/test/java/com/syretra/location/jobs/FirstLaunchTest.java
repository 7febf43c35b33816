package com.syretra.location.jobs;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.view.home.impl.HomeActivity;
import com.syretra.location.view.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstLaunchTest extends HostTestBase {

    @Test
    public void splashThenTutorialOnceThenForm() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops short of visible(), so the splash fade has not run yet.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, launch)
                .create().start().postCreate(null).resume();
        View splash = first.get().findViewById(R.id.layout_splash);
        View form = first.get().findViewById(R.id.layout_home);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(1f, splash.getAlpha(), 0f);
        long shown = SystemClock.uptimeMillis();

        first.visible(); // the looper runs the fade's frames to its end
        // The splash stays at least 2000 ms before fading out.
        assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
        assertEquals(0f, splash.getAlpha(), 0f);

        // On first launch the tutorial follows the splash.
        TutorialActivity tutorial = launchStarted(TutorialActivity.class);
        // Home is paused and stopped while the tutorial covers it, then restarted when the
        // tutorial closes, as on a device.
        first.pause().stop();
        click(tutorial.findViewById(R.id.tutorial_close_button));
        assertTrue(tutorial.isFinishing());
        first.restart().resume();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, splash.getVisibility());

        HomeActivity second = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // 2100 ms passes the splash delay. No started activity proves the tutorial is shown only
        // once, and the form appears without a splash.
        runFor(2100);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_home).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.layout_splash).getVisibility());
    }
}
