package com.syretra.location.utils;

import android.content.Context;

import com.syretra.location.R;
import com.syretra.location.message.MessageTrackerInfo;

import java.util.List;

/**
 * Builds the status text of trackers: one line per tracker, its name and its issue.
 */
public class MessageFormatter {

    public static String format(Context context, List<MessageTrackerInfo> infos) {
        if (context == null || infos == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (MessageTrackerInfo info : infos) {
            // Lines are joined with a newline; there is none before the first line or after the
            // last.
            if (builder.length() > 0) {
                builder.append('\n');
            }
            // A missing tracker gives an empty name, but its line is still written.
            String name = info.getTracker() == null ? "" : info.getTracker().getName();
            builder.append(context.getString(R.string.tracker_issue_line, name, describe(context, info)));
        }
        return builder.toString();
    }

    private static String describe(Context context, MessageTrackerInfo info) {
        if (info.getType() == null) {
            return "";
        }
        switch (info.getType()) {
            case GPS_SIGNAL_INVALID:
                return context.getString(R.string.tracker_issue_gps_signal_invalid);
            case TRACKER_NOT_CONNECTED:
                return context.getString(R.string.tracker_issue_not_connected);
            // Every other issue type reads as a refresh in progress.
            default:
                return context.getString(R.string.tracker_issue_refresh_in_progress);
        }
    }
}
