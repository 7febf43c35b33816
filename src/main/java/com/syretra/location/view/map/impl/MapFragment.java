/*
 * Shows the Mapbox map that holds the tracker markers, and passes map events to the presenter and
 * to the shared detail panel given to newInstance. After onMapReady stores the map, setUpMap turns
 * on the user location, hooks the click, marker and location listeners, and runs updateView,
 * waiting for the first layout if the map has no height yet. updateView deselects and clears
 * markers, reads the presenter's marker map, reselects the selected tracker and moves the camera.
 * followSelected links scrolling, marker selection and the camera's follow step.
 */
package com.syretra.location.view.map.impl;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.syretra.location.R;
import com.syretra.location.tracker.PositionEntity;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.utils.CustomLatLng;
import com.syretra.location.utils.DimensionUtils;
import com.syretra.location.utils.MarkerFactory;
import com.syretra.location.utils.CameraUtils;
import com.syretra.location.view.map.MapPresenter;
import com.syretra.location.view.map.detail.DetailPresenter;

import java.util.HashMap;
import java.util.Map;

public class MapFragment extends SupportMapFragment   implements
        MapboxMap.InfoWindowAdapter, MapboxMap.OnMapClickListener, MapboxMap.OnMarkerClickListener, MapboxMap.OnScrollListener, OnMapReadyCallback {

    /**
     * Null until onMapReady. setUpMap, updateView and onMapReady check it, but addMarker, onScroll
     * and fitBoundsToTrackers use it directly.
     */
    private MapboxMap map;
    /**
     * Stays true until the first update that has markers; that update chooses the starting camera.
     */
    private boolean firstUpdate = true;
    /**
     * Whether the camera should follow the selected tracker. Selecting a marker sets it, and after
     * a scroll it stays on only while the tracker's stored position is still visible.
     */
    private boolean followSelected = false;
    private MapPresenter presenter;
    private DetailPresenter detailPanel;
    /**
     * Static, so all instances share the value from the latest onViewCreated. DetailPanel uses it
     * for top padding and updateView for camera moves.
     */
    public static float mapPadding;

    /**
     * Presenter and panel are set as plain fields, not fragment arguments; the activity builds
     * this fragment only on a fresh start.
     */
    public static MapFragment newInstance(MapPresenter presenter, DetailPresenter detailPresenter) {
        MapFragment fragment = new MapFragment();
        fragment.presenter = presenter;
        fragment.detailPanel = detailPresenter;
        return fragment;
    }

    public float getMapPadding() {
        return mapPadding;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map arrives later, in onMapReady; the padding below is computed from 150 dp.
        super.getMapAsync(this);
        mapPadding = DimensionUtils.dpToPx(150, getContext());
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.map = mapboxMap;
        if (map != null) {
            this.map.setOnScrollListener(this);
            this.map.setInfoWindowAdapter(this);
            // Caps zoom at 18, turns off rotate gestures and hides the logo and attribution before
            // the style is applied.
            this.map.setMaxZoomPreference(18);
            this.map.getUiSettings().setRotateGesturesEnabled(false);
            this.map.getUiSettings().setLogoEnabled(false);
            this.map.getUiSettings().setAttributionEnabled(false);
            map.getMyLocationViewSettings().setForegroundDrawable(getResources().getDrawable(R.drawable.ic_mylocationview_normal), null);
            map.getMyLocationViewSettings().setAccuracyTintColor(getResources().getColor(R.color.google_blue));

            // styling the map
            CameraUtils.applyMapStyle(getContext(), this.map);
        }
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        return map.addMarker(markerOptions);
    }

    public void setUpMap() {
        Log.d(MapFragment.class.getSimpleName(), "[setUpMapIfNeeded]");
        if (map != null) {
            map.setMyLocationEnabled(true);
            // The presenter is cast to the location change listener, so it must implement that
            // interface.
            map.setOnMyLocationChangeListener((MapboxMap.OnMyLocationChangeListener) presenter);
            map.setOnMapClickListener(this);
            map.setOnMarkerClickListener(this);
            map.getMyLocationViewSettings().setAccuracyTintColor(getResources().getColor(R.color.google_blue));
            // A map with zero height has not been laid out yet. The update then waits for the next
            // global layout, and the listener removes itself so updateView runs once.
            if (map.getHeight() > 0)
                updateView();
            else {
                if(getView().getViewTreeObserver().isAlive()) {
                    // use this code to make sure that the map is drawn before calling updateView()
                    getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            updateView();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onScroll() {
        // With no selection, following is off. Otherwise it stays on only if the selected
        // tracker's stored position is still in view after the scroll; a missing position turns it
        // off.
        if (presenter.getSelectedTracker() == null) {
            followSelected = false;
        } else {
            PositionEntity positionEntity = PositionEntity.findByTrackerId(presenter.getSelectedTracker().getTrackerId());
            boolean visible = positionEntity != null && CameraUtils.isPositionVisible(map, new LatLng(positionEntity.getLatitude(), positionEntity.getLongitude()));
            followSelected =  visible;
        }

    }

    @Override
    public View getInfoWindow(Marker marker) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated fresh for each info window request and filled with the marker's title and
        // snippet.
        View view = inflater.inflate(R.layout.view_marker_window, null);

        // Setting the title
        TextView title = ((TextView) view.findViewById(R.id.snippet_title));
        title.setText(marker.getTitle());

        // Setting the snippet
        TextView snippet = ((TextView) view.findViewById(R.id.snippet_date));
        snippet.setText(marker.getSnippet());

        return view;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap first collapses an expanded toolbar; only a tap with the toolbar collapsed
        // clears the selection and closes the panel. Taps do nothing while the panel is closed.
        if (detailPanel.isDetailOpen()) {
            if (detailPanel.isFabExpanded()) {
                detailPanel.collapseToolbar();
            } else {
                presenter.showTracker(null);
                detailPanel.closeDetail();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        onMarkerSelected(marker);
        // Returning false lets the map also run its default marker handling.
        return false;
    }

    public void onMarkerSelected(Marker marker) {
        if(marker!=null) {
            // The cast requires every marker position to be a CustomLatLng that carries its
            // tracker; a null marker is skipped.
            TrackerEntity selected = ((CustomLatLng) marker.getPosition()).getTracker();
            Location location = map.getMyLocation();
            Log.d(MapFragment.class.getSimpleName(), "[onMarkerClick], name:" + selected.getName());
            // Opens the panel if it is closed, swaps in the new tracker if another id is shown,
            // and leaves the panel alone for the same id.
            if (!detailPanel.isDetailOpen()) {
                detailPanel.showTracker(selected, location);
            } else if (detailPanel.getTracker().getTrackerId() != selected.getTrackerId()) {
                detailPanel.updateTracker(selected, location);
            }
            followSelected = true;
            presenter.showTracker(selected);
        }
    }

    private void updateView() {
        Log.d(MapFragment.class.getSimpleName(), "[updateView]");
        if (map != null) {
            map.deselectMarkers();
            CameraUtils.removeMarkers(map);
            presenter.clearMarkers();
            LatLng selectedPos = null;
            HashMap<TrackerEntity, Marker> tracker_markers = presenter.getMarkers();
            if (tracker_markers != null && !tracker_markers.isEmpty()) {
                for (Map.Entry<TrackerEntity, Marker> entry : tracker_markers.entrySet()) {
                    // Trackers are matched by equals against the presenter's selection, and the
                    // presenter's selected marker is the one selected on the map.
                    if (presenter.getSelectedTracker() != null && presenter.getSelectedTracker().equals(entry.getKey())) {
                        Marker marker = presenter.getSelectedMarker();
                        if (marker != null) {
                            map.selectMarker(marker);
                            // Selecting it again keeps whether the user scrolled away from it.
                            boolean follow = followSelected;
                            onMarkerSelected(marker);
                            followSelected = follow;
                            selectedPos = entry.getValue().getPosition();
                        }
                    }
                }
            }
            // Example: the first update with one marker selects and focuses that tracker, and with
            // three it fits all of them. Later updates move the camera only to bring a followed,
            // off-screen selection back into view, or reset it when there are no markers.
            if (firstUpdate && tracker_markers != null && !tracker_markers.isEmpty()) {
                firstUpdate = false;
                if (tracker_markers.size() == 1) {
                    TrackerEntity trackerEntity = tracker_markers.keySet().iterator().next();
                    presenter.showTracker(trackerEntity);
                    onMarkerSelected(presenter.getSelectedMarker());
                    MarkerFactory.focusTracker(map, trackerEntity);
                } else {
                    fitBoundsToTrackers();
                }
            } else if (selectedPos != null && !CameraUtils.isPositionVisible(map, selectedPos) && followSelected) {
                CameraUtils.moveCameraTo(map, selectedPos, mapPadding);
            } else if (tracker_markers == null || tracker_markers.isEmpty()) {
                MarkerFactory.resetCamera(map);
            }
            // reload detail page
            if (detailPanel.isDetailOpen() && presenter.getSelectedTracker() != null) {
                // An open panel is refreshed with the selected tracker and the current user
                // location after each redraw.
                detailPanel.updateTracker(presenter.getSelectedTracker(), map.getMyLocation());
            }
        }
    }

    public void fitBoundsToTrackers() {
        // An empty span, such as a single marker, leaves the camera where it is; otherwise the
        // bounds are applied with 50 pixel margins on each side.
        LatLngBounds bounds = MarkerFactory.computeBounds(presenter.getMarkers());
        map.deselectMarkers();
        if (!bounds.isEmptySpan()) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50, 50, 50, 50));
        }
    }

    public MapboxMap getMap() {
        return map;
    }

    @Override
    public void onDestroyView() {
        onStop();
        super.onDestroyView();
    }

}
