package com.syretra.location.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syretra.location.R;
import com.syretra.location.tracker.PositionEntity;
import com.syretra.location.tracker.TrackerEntity;

/**
 * Compass to a tracker: an arrow pointing from the device to the tracker's stored position, turned
 * by the accelerometer and magnetometer heading.
 */
public class SensorHelper {

    private static final String TAG = SensorHelper.class.getSimpleName();

    /** Answered by MapActivity.onRequestPermissionsResult with registerSensors. */
    public static final int REQUEST_LOCATION_COMPASS = 34176;

    /**
     * Arrow side in dp, converted once to pixels and used for both the drawable and its layout
     * box.
     */
    private static final int ARROW_SIZE_DP = 160;

    private SensorHelper() {
    }

    /**
     * Opens the compass only when both sensors exist and the location permission is held.
     * Otherwise it shows a toast or requests the permission, and returns.
     */
    public static void openCompass(Activity activity, Sensor accelerometer, Sensor magnetometer, TrackerEntity tracker) {
        if (accelerometer == null || magnetometer == null) {
            Toast.makeText(activity, R.string.compass_sensors_missing, Toast.LENGTH_LONG).show();
        } else if (!NetworkUtils.hasLocationPermission(activity)) {
            Log.d(TAG, "[openCompass] requesting the location permission");
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_COMPASS);
        } else {
            registerSensors(activity, accelerometer, magnetometer, tracker);
        }
    }

    /**
     * Shows the compass dialog; its sensor listener is unregistered when the dialog is dismissed.
     */
    public static void registerSensors(Activity activity, Sensor accelerometer, Sensor magnetometer, TrackerEntity tracker) {
        // This is also the entry point after the permission result, so the sensors are checked
        // here too.
        if (accelerometer == null || magnetometer == null) {
            Toast.makeText(activity, R.string.compass_sensors_missing, Toast.LENGTH_LONG).show();
            return;
        }
        // A null tracker yields a null position, which isPositionValid then judges.
        PositionEntity position = tracker == null ? null : PositionEntity.findByTrackerId(tracker.getTrackerId());
        if (!MarkerFactory.isPositionValid(position)) {
            Toast.makeText(activity, R.string.toast_no_destination, Toast.LENGTH_LONG).show();
            return;
        }
        // Uses a position some provider already knows; no fresh fix is requested, so this can be
        // old.
        final Location device = getLastKnownLocation(activity);
        if (device == null) {
            Toast.makeText(activity, R.string.toast_no_location, Toast.LENGTH_LONG).show();
            return;
        }
        // Only the coordinates matter to bearingTo and the distance; the provider name is just a
        // label.
        Location target = new Location(LocationManager.GPS_PROVIDER);
        target.setLatitude(position.getLatitude());
        target.setLongitude(position.getLongitude());
        // Bearing from true north; the sensors give the heading from magnetic north.
        final float bearing = device.bearingTo(target);
        // Worked out once, at the device's last known place and the current time. It is added to
        // the magnetic heading to give a true one.
        final float declination = new GeomagneticField((float) device.getLatitude(), (float) device.getLongitude(),
                (float) device.getAltitude(), System.currentTimeMillis()).getDeclination();
        Log.d(TAG, "[registerSensors] " + tracker.getName() + ", bearing:" + bearing);

        final ImageView arrow = new ImageView(activity);
        int size = DimensionUtils.dpToPx(ARROW_SIZE_DP, activity);
        arrow.setImageDrawable(createArrow(size, ContextCompat.getColor(activity, R.color.google_blue)));
        // Until the sensors report, the arrow shows the bearing as if the device faced north.
        arrow.setRotation(bearing);
        TextView distance = new TextView(activity);
        distance.setGravity(Gravity.CENTER);
        distance.setTextSize(20);
        distance.setText(CameraUtils.formatDistance(activity,
                CameraUtils.distanceBetween(device.getLatitude(), device.getLongitude(), target.getLatitude(), target.getLongitude())));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int margin = DimensionUtils.dpToPx(16, activity);
        content.setPadding(margin, margin, margin, margin);
        content.addView(arrow, new LinearLayout.LayoutParams(size, size));
        content.addView(distance);

        final SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Keeps the newest reading of each sensor; a heading needs one of each.
        final SensorEventListener listener = new SensorEventListener() {
            private float[] gravity;
            private float[] geomagnetic;
            private final float[] rotation = new float[9];
            private final float[] orientation = new float[3];

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // Cloned because the system may reuse the event and its values array.
                    gravity = event.values.clone();
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    geomagnetic = event.values.clone();
                }
                if (gravity != null && geomagnetic != null
                        && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                    SensorManager.getOrientation(rotation, orientation);
                    // orientation[0] is the azimuth in radians from magnetic north. Example:
                    // bearing 90, azimuth 10° and declination 2 give heading 12, so the arrow
                    // turns 78° clockwise.
                    float heading = (float) Math.toDegrees(orientation[0]) + declination;
                    arrow.setRotation(bearing - heading);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // Both sensors feed one listener, so the single unregisterListener in onDismiss stops
        // both.
        sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(listener, magnetometer, SensorManager.SENSOR_DELAY_UI);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(tracker.getName())
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Dismissal by OK, Back or touching outside all end here, and this is where the listener
        // is removed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.d(TAG, "[registerSensors] dismissed");
                sensorManager.unregisterListener(listener);
            }
        });
        dialog.show();
    }

    /**
     * The newest last known location of the enabled providers, or null.
     */
    private static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked; a disabled one's old location is never used.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // The newest fix wins by its time; accuracy is not weighed.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "[getLastKnownLocation] no location permission", e);
        }
        return best;
    }

    /**
     * An arrow pointing up, drawn without a resource.
     */
    private static ShapeDrawable createArrow(int size, int color) {
        // Drawn in a 100 by 100 box that PathShape scales to the drawable. The tip is at the top
        // centre and the notch 78 down.
        Path path = new Path();
        path.moveTo(50, 0);
        path.lineTo(90, 100);
        path.lineTo(50, 78);
        path.lineTo(10, 100);
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100, 100));
        drawable.getPaint().setColor(color);
        // An intrinsic size gives the ImageView something to measure the drawable by.
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }
}
