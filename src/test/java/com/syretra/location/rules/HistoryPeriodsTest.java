package com.syretra.location.rules;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.api.response.HistoryResponse;
import com.syretra.location.tracker.HistoryEntry;
import com.syretra.location.view.history.HistoryPresenter;
import com.syretra.location.view.history.impl.HistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryPeriodsTest extends HostTestBase {

    @Test
    public void seekBarMapsToPeriodAndPositionsFallInAgeBuckets() throws Exception {
        login("FAM123");
        // minutes old, type, valid signal: the local store only (offline)
        Object[][] points = {{30, "CMD-T", false}, {30, "ALM-V", true}, {59, "CMD-T", true}, {61, "ALM-S", true},
                {179, "CMD-T", true}, {181, "CMD-T", true}, {359, "CMD-T", true}, {361, "CMD-T", true},
                {719, "CMD-T", true}, {721, "CMD-T", true}, {1439, "CMD-T", true}, {1441, "CMD-T", true}};
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        for (Object[] p : points) {
            // Each date is the given number of minutes before now, formatted without a zone.
            String date = format.format(new Date(System.currentTimeMillis() - (Integer) p[0] * 60000L));
            HistoryEntry.create(new Gson().fromJson("{\"date_tracker\":\"" + date + "\",\"latitude\":48.85,\"longitude\":2.35,"
                    + "\"type\":\"" + p[1] + "\",\"valid_signal\":" + p[2] + "}", HistoryResponse.class), 101);
        }
        // Taking the network away makes the activity read only the entries stored above for
        // tracker 101.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(app, HistoryActivity.class).putExtra("bundle_tracker_id", 101)).setup().get();
        HistoryPresenter presenter = (HistoryPresenter) activity.getPresenter();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        // The seek bar opens at progress 60, which maps to 60 minutes.
        assertEquals(60, seekBar.getProgress());

        // progress to minutes: five bands of 60 steps, each ending where the next begins
        int[][] mapping = {{0, 0}, {60, 60}, {61, 62}, {120, 180}, {121, 183}, {180, 360}, {181, 366},
                {240, 720}, {241, 732}, {300, 1440}};
        // Each step adds the band's span over 60. From 60 it adds 2 (61 is 62), from 120 it adds 3
        // (121 is 183), from 180 it adds 6 (181 is 366), and from 240 it adds 12 (241 is 732).
        for (int[] m : mapping) {
            seekBar.setProgress(m[0]);
            assertEquals("progress " + m[0], m[1], presenter.getSeekPosition());
        }

        // The buckets end at 60, 180, 360, 720 and 1440 minutes. Only one of the three points
        // under an hour counts, and the point at 1441 falls outside.
        presenter.resetPositions();
        assertBuckets(presenter, 1, 2, 2, 2, 2);
        // Progress 120 is 180 minutes, so only the first two buckets fill.
        seekBar.setProgress(120);
        presenter.resetPositions();
        assertBuckets(presenter, 1, 2, 0, 0, 0);
        // There are five buckets, so index 5 has none.
        assertEquals(null, presenter.getPositions(5));

        // No period: nothing drawn and no message; a period without positions: the message
        String none = activity.getString(R.string.no_location_period_crouton);
        seekBar.setProgress(0);
        presenter.resetPositions();
        assertBuckets(presenter, 0, 0, 0, 0, 0);
        assertNotEquals(none, snackbar(activity));
        // Progress 1 is a one-minute period in which no stored point lies.
        seekBar.setProgress(1);
        presenter.resetPositions();
        assertEquals(none, snackbar(activity));
    }

    private static void assertBuckets(HistoryPresenter presenter, int... sizes) {
        for (int i = 0; i < sizes.length; i++) {
            assertEquals("bucket " + i, sizes[i], presenter.getPositions(i).size());
        }
    }

    private static String snackbar(HistoryActivity activity) {
        // Reads the design library's snackbar text under the content view.
        return text(activity.findViewById(android.R.id.content), android.support.design.R.id.snackbar_text);
    }
}
