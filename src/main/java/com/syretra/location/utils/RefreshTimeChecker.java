package com.syretra.location.utils;

import com.syretra.location.tracker.TrackerEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Tells whether a refresh has brought new positions.
 */
public class RefreshTimeChecker {

    /**
     * True when some tracker's last update is at most the given number of seconds old.
     */
    public static boolean isRecentlyUpdated(List<TrackerEntity> trackers, long seconds) throws ParseException {
        // A null list counts as no recent update; an empty list also gives false.
        if (trackers == null) {
            return false;
        }
        // SimpleDateFormat is not thread-safe, so each call builds its own. Dates are read as
        // US-locale text in the server's format.
        SimpleDateFormat format = new SimpleDateFormat(DateUtils.SERVER_FORMAT, Locale.US);
        // Example: seconds 10 at now 1,000,000 ms gives limit 990,000; an update stamped exactly
        // 990,000 still counts.
        long limit = System.currentTimeMillis() - seconds * 1000L;
        for (TrackerEntity tracker : trackers) {
            String lastUpdate = tracker.getLastUpdate();
            // Null or empty dates are skipped. One unparsable date throws ParseException and ends
            // the scan, even if a later tracker is recent.
            if (lastUpdate != null && !lastUpdate.isEmpty() && format.parse(lastUpdate).getTime() >= limit) {
                return true;
            }
        }
        return false;
    }
}
