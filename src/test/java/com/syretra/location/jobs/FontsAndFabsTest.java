package com.syretra.location.jobs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.error.AlertType;
import com.syretra.location.service.job.PollingBackgroundService;
import com.syretra.location.view.dialog.SosDialog;
import com.syretra.location.view.map.impl.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class FontsAndFabsTest extends HostTestBase {

    @Test
    public void fontsFromAttributeFabOptionsAndCallButtonProgress() throws Exception {
        login("SOLO77");
        service(PollingBackgroundService.class);
        Intent intent = new Intent(app, MapActivity.class)
                .putExtra("id_dialog_type_key", AlertType.DISTANCE_ALERT.ordinal()).putExtra("id_request", 301);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        SosDialog dialog = (SosDialog) ShadowDialog.getLatestDialog();

        // The font attribute picks the asset: black title, bold submit, regular map buttons
        Typeface black = font("DIN_Black");
        assertEquals(black, ((TextView) dialog.findViewById(R.id.title)).getTypeface());
        assertEquals(font("DIN_Bold"), dialog.submitButton.getTypeface());
        assertEquals(font("DIN_Regular"), ((TextView) map.findViewById(R.id.map_type_button)).getTypeface());
        // Without this, the equalities above would also pass if every asset resolved to the same
        // typeface.
        assertNotEquals(black, font("DIN_Regular"));
        // Gives the dialog a second of clock before it is declined, the same pause the SOS decline
        // flow takes.
        runFor(1000);
        click(dialog.cancelButton);

        // The main fab opens the options; an option reaches the map's listener
        View target = map.findViewById(R.id.faboptions_target_me);
        assertEquals(View.GONE, target.getVisibility());
        click(map.findViewById(R.id.faboptions_fab));
        assertEquals(View.VISIBLE, target.getVisibility());
        String waitLocation = map.getString(R.string.message_wait_location);
        // Checked first, so the toast seen after the click can only come from the option and not
        // from start-up.
        assertNotEquals(waitLocation, ShadowToast.getTextOfLatestToast());
        click(target);
        assertEquals(waitLocation, ShadowToast.getTextOfLatestToast());

        // The call button left by the declined alert fills its ring over a minute, then hides
        assertEquals(View.VISIBLE, map.fab_progress_call.getVisibility());
        // 301 is the id_request put in the intent above.
        assertEquals(301, map.fab_progress_call.getTracker().getTrackerId());
        long start = SystemClock.uptimeMillis();
        int filled = 0;
        // The test steps 100 ms at a time and keeps the peak progress, because the last value may
        // be gone once the button hides. The 120 s bound ends the loop if the button never hides.
        while (map.fab_progress_call.getVisibility() == View.VISIBLE && SystemClock.uptimeMillis() - start < 120000) {
            runFor(100);
            filled = Math.max(filled, map.fab_progress_call.getProgress());
        }
        // 600 is the full ring, and it must be reached before the button hides.
        assertEquals(600, filled);
        // At least a minute of clock passes before the button hides.
        assertTrue(SystemClock.uptimeMillis() - start >= 60000);
        assertEquals(View.INVISIBLE, map.fab_progress_call.getVisibility());
    }

    /**
     * Builds the asset path under fonts/, so DIN_Bold becomes fonts/DIN_Bold.ttf.
     */
    private Typeface font(String name) {
        return Typeface.createFromAsset(app.getAssets(), "fonts/" + name + ".ttf");
    }
}
