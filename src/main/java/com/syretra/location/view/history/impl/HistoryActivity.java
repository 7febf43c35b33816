/*
 * Shows a tracker's position history on a Mapbox map, with a slider that selects how far back to
 * look. onCreate passes the tracker id from the intent to the presenter and asks it to load. The
 * map is set up asynchronously, and updateMapHistory draws only once the map exists and the map
 * view has a height. It is therefore called from the map-ready callback, when the slider is
 * released, and as a HistoryView callback. The slider's 0–300 progress maps piecewise to minutes
 * kept in the presenter, and the lifecycle callbacks are forwarded to the MapView.
 */
package com.syretra.location.view.history.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.syretra.location.R;
import com.syretra.location.error.TrackerErrorCode;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.utils.CameraUtils;
import com.syretra.location.view.base.BaseMvpActivity;
import com.syretra.location.view.history.HistoryPresenter;
import com.syretra.location.view.history.HistoryView;

import java.util.List;

public class HistoryActivity extends BaseMvpActivity<HistoryView, HistoryPresenter> implements SeekBar.OnSeekBarChangeListener, 
		HistoryView {

	private MapView mapView;
	/**
	 * Null until onMapReady delivers it; the drawing methods are reached only after a null check.
	 */
	private MapboxMap mapboxMap;
	private SeekBar seekBar;

	@Override
	protected HistoryView createView() {
		return buildView();
	}

	@Override
	protected HistoryPresenter createPresenter() {
		// Delegates to buildPresenter, a hook that returns HistoryPresenterImpl.
		return buildPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// populate UI with presenter data if exists
		initViewsFromPresenter();

		initMap(savedInstanceState);

		showInfo(getString(R.string.loading), Snackbar.LENGTH_LONG);

		// getInt yields 0 when the extra is missing.
		presenter.setTrackerId(getIntent().getExtras().getInt("bundle_tracker_id"));
		presenter.loadHistory();
	}


	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		if (mapView != null) {
			mapView.onCreate(savedInstanceState);
			mapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(MapboxMap mapboxMap) {
					HistoryActivity.this.mapboxMap = mapboxMap;
					if (mapboxMap != null) {

						// Caps zoom at 18 and allows only one open info window at a time; the logo
						// and attribution are hidden.
						HistoryActivity.this.mapboxMap.setMaxZoomPreference(18.0D);
						HistoryActivity.this.mapboxMap.setAllowConcurrentMultipleOpenInfoWindows(false);

						HistoryActivity.this.mapboxMap.getUiSettings().setLogoEnabled(false);
						HistoryActivity.this.mapboxMap.getUiSettings().setAttributionEnabled(false);
						HistoryActivity.this.mapboxMap.getMyLocationViewSettings().setAccuracyTintColor(getResources().getColor(R.color.google_blue));
						HistoryActivity.this.mapboxMap.getMyLocationViewSettings().setForegroundDrawable(getResources().getDrawable(R.drawable.ic_mylocationview_normal), null);

						initMyLocation();

						CameraUtils.applyMapSettings(HistoryActivity.this, HistoryActivity.this.mapboxMap);

						// center on the default position from resources
						moveCameraToInitialPosition();

						// retry to update in case the map was not ready
						updateMapHistory();
					}
				}

			});
		}
	}

	private void initMyLocation() {
		if (mapboxMap != null) {
			mapboxMap.getUiSettings().setZoomControlsEnabled(false);
			// Allow to display a small blue dot on current user location
			mapboxMap.setMyLocationEnabled(true);

			// When the map view has not been laid out yet, registers a one-shot layout listener
			// that removes itself on the first global layout.
			if (mapView.getHeight() <= 0 && mapView.getViewTreeObserver().isAlive()) {
				mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					public void onGlobalLayout() {
						mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});

			}
		}

	}

	private void moveCameraToInitialPosition() {
		double lat = 0.0, lng = 0.0;
		try{
			final TypedValue floatValue = new TypedValue();
			getResources().getValue(R.dimen.lat, floatValue, true);
			lat = floatValue.getFloat();

			getResources().getValue(R.dimen.lng, floatValue, true);
			lng = floatValue.getFloat();
		} catch (Resources.NotFoundException nfe){
			// no initial position available
			lat = 0.0;
		}


		// If either coordinate equals 0, whether from a missing resource (the catch resets lat) or
		// a real zero, the camera is not moved.
		if(lat != 0.0 && lng != 0.0) {

			final CameraPosition center = new CameraPosition.Builder().target(new LatLng(lat, lng)).build();

			mapboxMap.setCameraPosition(center);
		}
	}

	/**
	 * Runs in onCreate and again in onResume; before the presenter has a tracker, it only finds
	 * the seek bar.
	 */
	private void initViewsFromPresenter() {
		seekBar = (SeekBar) findViewById(R.id.seekBar);

		// set title and seek bar if presenter has data
		TrackerEntity tracker = presenter.getTracker();
		if (tracker != null) {
			setTitle(tracker.getName());

			applySeekBarStyle(tracker.getTrackerType());
		}
	}

	private void applySeekBarStyle(String trackerType) {

		// configure default seek bar position and behaviour
		seekBar.setProgress(toProgress(presenter.getSeekPosition()));
		seekBar.setOnSeekBarChangeListener(this);

		// Unlisted tracker types keep the drawables from the layout.
		switch (trackerType) {
			case "silver":
				seekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.thumb_slider_grey));
				seekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_horizontal_maptitebalise_silver));
				break;
			case "sport":
				seekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.thumb_slider_bleu));
				seekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_horizontal_holo_light_maptitebalise_dark_blue));
				break;
			case "cat":
			case "pet":
				seekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.seek_thumb_green));
				seekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_horizontal_maptitebalise_green));
				break;
			case "default":
				seekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.seek_thumb));
				seekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_horizontal_maptitebalise));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mapView.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}

		if (mapboxMap != null) {
			// Map settings are applied again on every resume once the map exists.
			CameraUtils.applyMapSettings(this,mapboxMap);
		}

		initViewsFromPresenter();

		initMyLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
		if (mapboxMap != null) {
			// Location display is off while paused; onResume turns it back on through
			// initMyLocation.
			mapboxMap.setMyLocationEnabled(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mapView.onStop();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null)
			mapView.onLowMemory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null)
			mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null)
			mapView.onSaveInstanceState(outState);
	}


	// MVP

	protected HistoryPresenter buildPresenter() {
		return new HistoryPresenterImpl();
	}

	protected HistoryView buildView() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_beacon_history;
	}

	// VIEW impl


	@Override
	public void updateMapHistory() {
		Log.d(HistoryActivity.class.getSimpleName(), "[updateMapHistory]");
		// Draws nothing until both the map and a measured view exist; a later call from onMapReady
		// or the slider release redraws.
		if (mapboxMap != null && mapView.getHeight()>0) {

			// remove all markers
			CameraUtils.clearMarkers(mapboxMap);

			// reset positions
			presenter.resetPositions();

			// Read after resetPositions. The same polyline feeds the end markers, the zoom
			// decision and the drawn route.
			PolylineOptions routeDisplayed = presenter.getPolylineOptions();

			LatLngBounds.Builder boundsBuilder = addEndMarkers(routeDisplayed);

			drawLastPositions();

			// Zoom on a single position, or set bounds to show all points when there is more than one
			if (routeDisplayed.getPoints().size() == 1) {
				// With a single point the camera only zooms to level 16 on it, and no line is
				// drawn.
				LatLng singlePosition = routeDisplayed.getPoints().get(0);
				mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(singlePosition, 16.0));
			} else if (routeDisplayed.getPoints().size() > 1) {
				// Two or more points draw the route and fit all included points with 100 px
				// padding. With zero points the camera does not move.
				mapboxMap.addPolyline(routeDisplayed);
				LatLngBounds bounds = boundsBuilder.build();
				mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
			}
		}
	}

	/**
	 * Marks the newest position of each of the five lists the presenter returns for indexes 0 to
	 * 4. An empty period gets no marker.
	 */
	private void drawLastPositions() {
		// last position icons by history periods (1h, 3h, 6h, 12h, 24h)
		int[][] lastPositionIcons = new int[5][4];
		// Each row holds four icons in the column order that addLastPositionMarker indexes: green,
		// plain, silver, blue.
		lastPositionIcons[0] = new int[]{R.drawable.picto_hour_1_green, R.drawable.picto_hour_1, R.drawable.picto_hour_1_silver, R.drawable.picto_hour_1_bleu};
		lastPositionIcons[1] = new int[]{R.drawable.picto_hour_3_green, R.drawable.picto_hour_3, R.drawable.picto_hour_3_silver, R.drawable.picto_hour_3_bleu};
		lastPositionIcons[2] = new int[]{R.drawable.picto_hour_6_green, R.drawable.picto_hour_6, R.drawable.picto_hour_6_silver, R.drawable.picto_hour_6_bleu};
		lastPositionIcons[3] = new int[]{R.drawable.picto_hour_12_green, R.drawable.picto_hour_12, R.drawable.picto_hour_12_silver, R.drawable.picto_hour_12_bleu};
		lastPositionIcons[4] = new int[]{R.drawable.picto_hour_24_green, R.drawable.picto_hour_24, R.drawable.picto_hour_24_silver, R.drawable.picto_hour_24_bleu};

		// Create last position marker
		for (int i = 0; i < 5; i++) {
			List<LatLng> positions = presenter.getPositions(i);
			if (!positions.isEmpty()) {
				// The last element of a list is taken as that period's most recent position.
				addLastPositionMarker(positions.get(positions.size() - 1), lastPositionIcons[i]);
			}
		}
	}

	private void addLastPositionMarker(LatLng latLngUser, int[] drawables) {
		IconFactory iconFactory = IconFactory.getInstance(this);

		// Set icon according to selected tracker

		int drawable;
		// Column choice: pet and cat take 0, default takes 1, silver and any unknown type take 2,
		// and sport takes 3. For example, a sport tracker's first period uses picto_hour_1_bleu.
		switch (presenter.getTracker().getTrackerType()) {
			case "silver":
				drawable = drawables[2];
				break;
			case "sport":
				drawable = drawables[3];
				break;
			case "pet":
			case "cat":
				drawable = drawables[0];
				break;
			case "default":
				drawable = drawables[1];
				break;
			default:
				drawable = drawables[2];
				break;
		}
		Icon iconTracker = iconFactory.fromResource(drawable);

		MarkerOptions options = new MarkerOptions().position(new LatLng(latLngUser.getLatitude(), latLngUser.getLongitude()));
		if (iconTracker != null)
			options.icon(iconTracker);
		mapboxMap.addMarker(options);
	}

	// Add marker for first and last position
	private LatLngBounds.Builder addEndMarkers(PolylineOptions polylineOptions) {
		// extract tracker entity from presenter
		TrackerEntity trackerEntity = presenter.getTracker();
		// The builder comes from the presenter and collects the first and last points;
		// updateMapHistory builds bounds from it only when there are at least two points.
		LatLngBounds.Builder boundsBuilder = presenter.getBoundsBuilder();

		if (!polylineOptions.getPoints().isEmpty()) {
			LatLng latLngLast = polylineOptions.getPoints().get(polylineOptions.getPoints().size() - 1);
			LatLng latLngOrigin = polylineOptions.getPoints().get(0);
			// The origin marker uses the four-argument createMarkerOptions. The final marker uses
			// the five-argument form and, when available, the tracker icon. With one point, both
			// markers land on the same spot.
			if (latLngOrigin != null) {
				// Add marker to first position
				MarkerOptions markerOptions = CameraUtils.createMarkerOptions(getContext(), trackerEntity,
						new LatLng(latLngOrigin.getLatitude(), latLngOrigin.getLongitude()), false);
				mapboxMap.addMarker(markerOptions);
				boundsBuilder.include(latLngOrigin);

			}
			if (latLngLast != null) {
				// Create icon for the tracker
				Icon iconTracker = CameraUtils.createTrackerIcon(getContext(), trackerEntity);
				// Create icon for last position
				MarkerOptions markerOptions = CameraUtils.createMarkerOptions(getContext(), trackerEntity,
						new LatLng(latLngLast.getLatitude(), latLngLast.getLongitude()), false, false);
				if (iconTracker != null)
					markerOptions.icon(iconTracker);
				mapboxMap.addMarker(markerOptions);
				boundsBuilder.include(latLngLast);
			}
		}
		return boundsBuilder;
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void showNoPositions() {
		// The indefinite snackbar stays until it is dismissed, and it carries the no-history error
		// code.
		showError(getString(R.string.no_location_period_crouton), Snackbar.LENGTH_INDEFINITE, TrackerErrorCode.NO_POSITIONS_HISTORY);
	}

	@Override
	public Context getContext() {
		// Returns the application context, which CameraUtils receives for marker and icon
		// creation.
		return this.getApplicationContext();
	}

	// SEEK bar behaviour implementation

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Maps progress 0–300 to minutes in five 60-step segments worth 1, 2, 3, 6 and 12 minutes
		// per step, and changes the thumb offset per segment. For example, progress 90 gives
		// 60+30×2=120, progress 150 gives 180+30×3=270, and progress 300 gives 720+60×12=1440.
		// Progress above 300 stores nothing.
		if (progress <= 60) {
			presenter.setSeekPosition(progress);
			seekBar.setThumbOffset(getResources().getDimensionPixelSize(R.dimen.history_seekbar_thumbOffset_init));
		} else if (progress <= 120) {
			presenter.setSeekPosition((int) (60 + (progress - 60) * 2f));// Ajouter 60 pour commencer à la période d'une heure
			seekBar.setThumbOffset(getResources().getDimensionPixelSize(R.dimen.history_seekbar_thumbOffset_one));
		} else if (progress <= 180) {
			presenter.setSeekPosition((int) (180 + (progress - 120) * 3f));// Ajouter 180 pour commencer à la période de trois heures
			seekBar.setThumbOffset(getResources().getDimensionPixelSize(R.dimen.history_seekbar_thumbOffset_two));
		} else if (progress <= 240) {
			presenter.setSeekPosition((int) (360 + (progress - 180) * 6f));// Ajouter 360 pour commencer à la période de six heures
			seekBar.setThumbOffset(getResources().getDimensionPixelSize(R.dimen.history_seekbar_thumbOffset_three));
		} else if (progress <= 300) {
			presenter.setSeekPosition((int) (720 + (progress - 240) * 12f));// Ajouter 720 pour commencer à la période de douze heures
			seekBar.setThumbOffset(getResources().getDimensionPixelSize(R.dimen.history_seekbar_thumbOffset_four));
		}
	}

	/** The slider progress that onProgressChanged maps onto these minutes. */
	private static int toProgress(int minutes) {
		// Integer division rounds down, so minutes between steps map back lower: 121 minutes gives
		// progress 60+61/2=90, which onProgressChanged turns into 120.
		if (minutes <= 60) {
			return minutes;
		} else if (minutes <= 180) {
			return 60 + (minutes - 60) / 2;
		} else if (minutes <= 360) {
			return 120 + (minutes - 180) / 3;
		} else if (minutes <= 720) {
			return 180 + (minutes - 360) / 6;
		}
		return 240 + (minutes - 720) / 12;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Dragging only updates the stored minutes; the map redraws once the thumb is released.
		updateMapHistory();
	}


}
