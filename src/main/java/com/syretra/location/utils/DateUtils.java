package com.syretra.location.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reading and showing the server's dates.
 */
public class DateUtils {
    private static final String TAG = "DateUtils";

    /**
     * Format of the server's dates, as ApiClient's Gson reads them.
     */
    public static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Never null: an unreadable date gives the epoch, older than any period.
     */
    public static Date parse(String date, SimpleDateFormat format) {
        try {
            if (date != null) {
                // The formatter is the caller's. SimpleDateFormat is not thread-safe, so one
                // instance must not be shared by threads parsing at the same time.
                return format.parse(date);
            }
        } catch (ParseException e) {
            Log.w(TAG, "[parse] unreadable date: " + date);
        }
        return new Date(0);
    }

    /**
     * A server date in the device's date and time formats; the text as is when unreadable.
     */
    public static String formatDate(String date, Context context) {
        try {
            // A fresh formatter per call. Locale.US keeps parsing independent of the device's
            // language.
            Date parsed = new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(date);
            return DateFormat.getDateFormat(context).format(parsed) + " "
                    + DateFormat.getTimeFormat(context).format(parsed);
        } catch (ParseException e) {
            Log.w(TAG, "[formatDate] unreadable date: " + date);
            return date;
        }
    }
}
