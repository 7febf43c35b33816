/*
 * Defines the contract the history screen drives: from a tracker id it loads history, stores the
 * slider choice in minutes, and supplies per-period position lists, a bounds builder and the route
 * polyline.
 */
package com.syretra.location.view.history;

import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.base.BasePresenter;

import java.util.List;

public interface HistoryPresenter extends BasePresenter<HistoryView> {

	void loadHistory();

	void setTrackerId(int trackerId);

	TrackerEntity getTracker();

	List<LatLng> getPositions(int index);

	void resetPositions();

	void setSeekPosition(int i);

	LatLngBounds.Builder getBoundsBuilder();

	PolylineOptions getPolylineOptions();

	int getSeekPosition();

}
