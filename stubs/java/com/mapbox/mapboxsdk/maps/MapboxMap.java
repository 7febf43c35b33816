package com.mapbox.mapboxsdk.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.widgets.MyLocationViewSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mapbox SDK's MapboxMap: the state of one MapView (markers, polylines, selected
 * markers, camera, padding, style, zoom limits, settings and listeners). It draws no tiles: the
 * MapView draws the markers, lines and the device's location over a plain background, and turns
 * taps and drags into marker clicks, map clicks and scrolls. Camera moves land at once, animated
 * or not. The device's location comes from Android's LocationManager while my-location is
 * enabled and ACCESS_FINE_LOCATION is granted.
 */
public class MapboxMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnScrollListener {
        void onScroll();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView view;
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    private final MyLocationViewSettings myLocationViewSettings = new MyLocationViewSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> selectedMarkers = new ArrayList<>();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private String styleUrl = "mapbox://styles/mapbox/streets-v10";
    private double maxZoom = 25.5;
    private boolean concurrentInfoWindows;
    private boolean myLocationEnabled;
    private boolean stopped;
    private boolean tracking;
    private long nextId;

    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnScrollListener onScrollListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            view.invalidate();
            if (onMyLocationChangeListener != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    MapboxMap(MapView view) {
        this.view = view;
    }

    // Annotations

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, nextId++);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void removeMarker(Marker marker) {
        deselectMarker(marker);
        markers.remove(marker);
        view.invalidate();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, nextId++);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** Removes every marker and line. */
    public void clear() {
        deselectMarkers();
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /** Selects a marker of this map and opens its info window (closing the others unless allowed). */
    public void selectMarker(Marker marker) {
        if (marker == null || !markers.contains(marker) || selectedMarkers.contains(marker)) {
            return;
        }
        if (!concurrentInfoWindows) {
            deselectMarkers();
        }
        selectedMarkers.add(marker);
        view.showInfoWindow(marker, infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null);
    }

    private void deselectMarker(Marker marker) {
        if (selectedMarkers.remove(marker)) {
            view.hideInfoWindow(marker);
        }
    }

    public void deselectMarkers() {
        for (Marker marker : new ArrayList<>(selectedMarkers)) {
            deselectMarker(marker);
        }
    }

    public List<Marker> getSelectedMarkers() {
        return new ArrayList<>(selectedMarkers);
    }

    public void setAllowConcurrentMultipleOpenInfoWindows(boolean allow) {
        concurrentInfoWindows = allow;
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera; what the position leaves unset stays as it is. */
    public void setCameraPosition(CameraPosition position) {
        LatLng target = position.target != null ? position.target : camera.target;
        double lat = Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, target.getLatitude()));
        double lng = Projection.lng(Projection.x(target.getLongitude()) - Math.floor(Projection.x(target.getLongitude())));
        double zoom = Math.max(0, Math.min(maxZoom, position.zoom >= 0 ? position.zoom : camera.zoom));
        camera = new CameraPosition(new LatLng(lat, lng), zoom,
                position.tilt >= 0 ? position.tilt : camera.tilt,
                position.bearing >= 0 ? position.bearing : camera.bearing);
        view.onCameraChanged();
    }

    public void moveCamera(CameraUpdate update) {
        setCameraPosition(update.getCameraPosition(this));
    }

    /**
     * The camera lands at once, unlike the SDK, which animates it.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The duration is ignored and the camera lands at once, unlike the SDK, which animates over
     * it.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    /**
     * The camera that shows the bounds as close as the zoom limits allow, inside the view less
     * the map's padding and the given one (left, top, right, bottom in pixels).
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] boundsPadding) {
        double x0 = Projection.x(bounds.getLonWest());
        double x1 = Projection.x(bounds.getLonEast());
        double y0 = Projection.y(bounds.getLatNorth());
        double y1 = Projection.y(bounds.getLatSouth());
        double width = Math.max(1, width() - padding[0] - padding[2] - boundsPadding[0] - boundsPadding[2]);
        double height = Math.max(1, height() - padding[1] - padding[3] - boundsPadding[1] - boundsPadding[3]);
        double fit = Math.min(width / Math.max(x1 - x0, 1e-12), height / Math.max(y1 - y0, 1e-12));
        double zoom = Math.max(0, Math.min(maxZoom, Math.log(fit / 256) / Math.log(2)));
        double scale = Projection.scale(zoom);
        double x = (x0 + x1) / 2 - (boundsPadding[0] - boundsPadding[2]) / 2.0 / scale;
        double y = (y0 + y1) / 2 - (boundsPadding[1] - boundsPadding[3]) / 2.0 / scale;
        return new CameraPosition(new LatLng(Projection.lat(y), Projection.lng(x)), zoom, 0, 0);
    }

    public void setMaxZoomPreference(double zoom) {
        maxZoom = zoom;
        setCameraPosition(camera);
    }

    /** Space (pixels) kept clear at the view's edges: the camera target sits at the centre of the rest. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.onCameraChanged();
    }

    public Projection getProjection() {
        return projection;
    }

    public int getHeight() {
        return view.getHeight();
    }

    /** The view's size, 1 px at least before its first layout. */
    int width() {
        return Math.max(1, view.getWidth());
    }

    int height() {
        return Math.max(1, view.getHeight());
    }

    double centerX() {
        return (padding[0] + width() - padding[2]) / 2.0;
    }

    double centerY() {
        return (padding[1] + height() - padding[3]) / 2.0;
    }

    // Style and settings

    public void setStyleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
        view.invalidate();
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MyLocationViewSettings getMyLocationViewSettings() {
        return myLocationViewSettings;
    }

    // Listeners

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    // My location

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateTracking();
        view.invalidate();
    }

    /** The newest last-known location of the enabled providers; null while my-location is off or not permitted. */
    public Location getMyLocation() {
        if (!myLocationEnabled || !hasLocationPermission()) {
            return null;
        }
        LocationManager manager = locationManager();
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private LocationManager locationManager() {
        return (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Listens to location updates while my-location is on, the view started and the permission granted. */
    private void updateTracking() {
        boolean wanted = myLocationEnabled && !stopped && hasLocationPermission();
        if (wanted == tracking) {
            return;
        }
        tracking = wanted;
        LocationManager manager = locationManager();
        if (!wanted) {
            manager.removeUpdates(locationListener);
            return;
        }
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
            }
        }
        // the first fix is the last known one, as a location engine reports on start
        Location last = getMyLocation();
        if (last != null) {
            locationListener.onLocationChanged(last);
        }
    }

    // From the MapView

    void setStopped(boolean stopped) {
        this.stopped = stopped;
        updateTracking();
    }

    void onTap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (view.markerRect(marker).contains(x, y)) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    selectMarker(marker);
                }
                return;
            }
        }
        deselectMarkers();
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new PointF(x, y)));
        }
    }

    void scrollBy(float dx, float dy) {
        LatLng target = projection.fromScreenLocation(new PointF((float) (centerX() - dx), (float) (centerY() - dy)));
        setCameraPosition(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
        if (onScrollListener != null) {
            onScrollListener.onScroll();
        }
    }
}
