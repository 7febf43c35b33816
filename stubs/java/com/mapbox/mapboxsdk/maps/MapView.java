package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.widgets.MyLocationViewSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Mapbox SDK's MapView: a plain FrameLayout holding one MapboxMap. It draws no
 * tiles: a background coloured by style (a satellite style is darker), the map's lines, its markers
 * (icon bottom-centre on the position, a red dot without icon), the device's location, and the
 * selected markers' info windows as child views above them. A tap on a marker clicks it, a tap
 * elsewhere clicks the map, a drag scrolls it. Like a real map, which needs a sized surface, the
 * map is handed over only after the view's first layout, through the main looper.
 */
public class MapView extends FrameLayout {

    private static final String CAMERA_KEY = "mapbox_camera";
    private static final String STYLE_KEY = "mapbox_style";
    private static final int STREETS_COLOR = 0xFFEDE9E1;
    private static final int SATELLITE_COLOR = 0xFF3B4A36;

    private final MapboxMap map = new MapboxMap(this);
    private final Map<Marker, View> infoWindows = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean laidOut;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Hands the map over through the main looper once the view has been laid out. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (laidOut) {
            deliverMap();
        }
    }

    private void deliverMap() {
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : callbacks) {
                    if (!destroyed) {
                        callback.onMapReady(map);
                    }
                }
            }
        });
    }

    // Lifecycle: nothing renders continuously, so only start/stop (location updates), destroy and
    // the saved camera and style matter.

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(CAMERA_KEY) : null;
        if (camera != null) {
            map.setCameraPosition(new CameraPosition(new LatLng(camera[0], camera[1]), camera[2], camera[3], camera[4]));
            map.setStyleUrl(savedInstanceState.getString(STYLE_KEY));
        }
    }

    public void onStart() {
        map.setStopped(false);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        map.setStopped(true);
    }

    public void onLowMemory() {
        // no tile cache to trim
    }

    public void onDestroy() {
        destroyed = true;
        map.setStopped(true);
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(CAMERA_KEY, new double[]{camera.target.getLatitude(), camera.target.getLongitude(),
                camera.zoom, camera.tilt, camera.bearing});
        outState.putString(STYLE_KEY, map.getStyleUrl());
    }

    // From the map

    void onCameraChanged() {
        requestLayout();
        invalidate();
    }

    /** Where a marker's icon lies on screen: bottom-centre on its position. */
    RectF markerRect(Marker marker) {
        PointF point = map.getProjection().toScreenLocation(marker.getPosition());
        float width = marker.getIcon() != null ? marker.getIcon().getBitmap().getWidth() : dp(16);
        float height = marker.getIcon() != null ? marker.getIcon().getBitmap().getHeight() : dp(16);
        return new RectF(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
    }

    /** Shows the adapter's window, or else the title and snippet (if any), above the marker. */
    void showInfoWindow(Marker marker, View window) {
        if (window == null) {
            if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
                return;
            }
            TextView text = new TextView(getContext());
            text.setText(TextUtils.isEmpty(marker.getSnippet()) ? marker.getTitle()
                    : TextUtils.isEmpty(marker.getTitle()) ? marker.getSnippet() : marker.getTitle() + "\n" + marker.getSnippet());
            text.setBackgroundColor(Color.WHITE);
            text.setPadding((int) dp(8), (int) dp(4), (int) dp(8), (int) dp(4));
            window = text;
        }
        infoWindows.put(marker, window);
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow(Marker marker) {
        View window = infoWindows.remove(marker);
        if (window != null) {
            removeView(window);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // Layout, drawing and touch

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
        if (!pendingCallbacks.isEmpty()) {
            deliverMap();
        }
        for (Map.Entry<Marker, View> entry : infoWindows.entrySet()) {
            RectF anchor = markerRect(entry.getKey());
            View window = entry.getValue();
            int x = Math.round(anchor.centerX() - window.getMeasuredWidth() / 2f);
            int y = Math.round(anchor.top) - window.getMeasuredHeight();
            window.layout(x, y, x + window.getMeasuredWidth(), y + window.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String style = map.getStyleUrl();
        canvas.drawColor(style != null && style.contains("satellite") ? SATELLITE_COLOR : STREETS_COLOR);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : map.getPolylines()) {
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                PointF p = projection.toScreenLocation(point);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(dp(line.getWidth()));
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.getMarkers()) {
            RectF rect = markerRect(marker);
            if (marker.getIcon() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), null, rect, null);
            } else {
                // Without an icon a red dot is drawn, where the SDK gives the marker its default
                // marker image.
                paint.setColor(Color.RED);
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
            }
        }
        Location location = map.getMyLocation();
        if (location != null) {
            drawMyLocation(canvas, projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude())), location);
        }
    }

    private void drawMyLocation(Canvas canvas, PointF point, Location location) {
        MyLocationViewSettings settings = map.getMyLocationViewSettings();
        // metres per pixel at this latitude and zoom, on a sphere of 6378137 m
        double metresPerPixel = Math.cos(Math.toRadians(location.getLatitude())) * 2 * Math.PI * 6378137
                / Projection.scale(map.getCameraPosition().zoom);
        paint.setColor(settings.getAccuracyTintColor());
        paint.setAlpha(0x40);
        canvas.drawCircle(point.x, point.y, (float) (location.getAccuracy() / metresPerPixel), paint);
        Drawable dot = settings.getForegroundDrawable();
        if (dot != null) {
            int halfWidth = dot.getIntrinsicWidth() / 2;
            int halfHeight = dot.getIntrinsicHeight() / 2;
            dot.setBounds((int) point.x - halfWidth, (int) point.y - halfHeight, (int) point.x + halfWidth, (int) point.y + halfHeight);
            dot.draw(canvas);
        } else {
            paint.setColor(settings.getAccuracyTintColor());
            canvas.drawCircle(point.x, point.y, dp(6), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and one-finger drags are handled; the SDK's pinch, double-tap and fling
        // gestures do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
                if (dragging) {
                    map.scrollBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
