package com.syretra.location.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.query.Delete;
import com.syretra.location.R;
import com.syretra.location.error.AlertType;
import com.syretra.location.error.CommandMessage;
import com.syretra.location.tracker.ButtonEntity;
import com.syretra.location.tracker.HistoryEntry;
import com.syretra.location.tracker.MailRecord;
import com.syretra.location.tracker.PhoneRecord;
import com.syretra.location.tracker.PositionEntity;
import com.syretra.location.tracker.SiteRecord;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.map.impl.MapActivity;

/**
 * Alert notifications, push messages, and the removal of the stored account data.
 */
public class CacheCleaner {
    private static final String TAG = "CacheCleaner";

    public static final String ACTION_NOTIFICATIONS_DEFAULT = "com.syretra.location.service.ACTION_NOTIFICATIONS_DEFAULT";

    // Keys of a push message's data
    public static final String KEY_TRACKER_ID = "tracker_id";
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";

    /**
     * An urgent notification (an SOS) gets the highest priority; the tracker's name is shown
     * under the message.
     */
    public static void showNotification(Context context, int id, PendingIntent intent, String message,
                                        boolean urgent, TrackerEntity tracker) {
        Log.d(TAG, "[showNotification] id:" + id + ", urgent:" + urgent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_push)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setPriority(urgent ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_DEFAULT);
        if (tracker != null) {
            // Without a tracker the notification has no subtext.
            builder.setSubText(tracker.getName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        manager.notify(id, builder.build());
    }

    /**
     * A push naming a tracker (KEY_TRACKER_ID) and a command code (KEY_CODE), with an optional
     * text (KEY_MESSAGE): a notification opening the map on the alert, and the same extras
     * broadcast to an open map.
     */
    public static void handleMessage(Context context, Bundle data) {
        if (data == null) {
            return;
        }
        // -1 when the id is absent or not a number. Such a push gets no tracker, and the app name
        // stands in for the tracker's name.
        int trackerId = readTrackerId(data.get(KEY_TRACKER_ID));
        Object code = data.get(KEY_CODE);
        CommandMessage command = CommandMessage.fromCommand(code == null ? null : code.toString());
        AlertType alertType = toAlertType(command);
        TrackerEntity tracker = trackerId == -1 ? null : TrackerEntity.findByTrackerId(trackerId);
        Log.d(TAG, "[handleMessage] tracker:" + trackerId + ", command:" + command);

        String message = data.getString(KEY_MESSAGE);
        // An absent or empty text is replaced by the command's template, filled with the tracker's
        // name.
        if (TextUtils.isEmpty(message)) {
            String name = tracker != null ? tracker.getName() : context.getString(R.string.app_name);
            message = context.getString(messageOf(command), name);
        }

        Intent intent = new Intent(context, MapActivity.class);
        // SINGLE_TOP hands the intent to a MapActivity already on top instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The ordinal ties this extra to AlertType's declaration order, so reordering the enum
        // changes what the map reads. -1 means neither SOS nor a button.
        intent.putExtra("id_dialog_type_key", alertType == null ? -1 : alertType.ordinal());
        intent.putExtra("id_request", trackerId);

        // One notification per tracker and command, apart from the distance alerts' ids.
        int id = ("push:" + trackerId + ":" + command).hashCode();
        // The id is also the PendingIntent request code. With FLAG_UPDATE_CURRENT, this keeps each
        // notification's extras from overwriting those of another tracker or command.
        showNotification(context, id, PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT),
                message, alertType == AlertType.SOS, tracker);

        Intent broadcast = new Intent(ACTION_NOTIFICATIONS_DEFAULT);
        // putExtras copies the map intent's extras, so an open map receives the same dialog type
        // and tracker id.
        broadcast.putExtras(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * Logout: deletes the stored trackers, positions, buttons, history and records, and the
     * partner logo.
     */
    public static void clean(Context context) {
        Log.d(TAG, "[clean]");
        // No where clause, so every row of each table is deleted.
        new Delete().from(TrackerEntity.class).execute();
        new Delete().from(PositionEntity.class).execute();
        new Delete().from(ButtonEntity.class).execute();
        new Delete().from(HistoryEntry.class).execute();
        new Delete().from(MailRecord.class).execute();
        new Delete().from(PhoneRecord.class).execute();
        new Delete().from(SiteRecord.class).execute();
        context.deleteFile("logo.png");
    }

    private static int readTrackerId(Object value) {
        try {
            // trim lets " 42 " parse as 42. Any other non-numeric value, such as "abc", gives -1.
            return value == null ? -1 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "[readTrackerId] invalid tracker id: " + value);
            return -1;
        }
    }

    /**
     * command must not be null: a switch on a null enum throws NullPointerException, and the same
     * holds in messageOf.
     */
    private static AlertType toAlertType(CommandMessage command) {
        switch (command) {
            case SOS:
                return AlertType.SOS;
            case BUTTON1:
            case BUTTON2:
            case BUTTON3:
                return AlertType.BUTTON;
            default:
                return null;
        }
    }

    /**
     * Every command gets a text, unlisted ones the default template. Each template takes the
     * tracker or app name as its single argument.
     */
    private static int messageOf(CommandMessage command) {
        switch (command) {
            case SOS:
                return R.string.push_message_sos;
            case BUTTON1:
            case BUTTON2:
            case BUTTON3:
                return R.string.push_message_button;
            case BATTERY_LOW:
                return R.string.push_message_battery_low;
            case ENTRY:
                return R.string.push_message_entry;
            case DEPARTURE:
                return R.string.push_message_departure;
            default:
                return R.string.push_message_default;
        }
    }
}
