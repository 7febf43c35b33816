/*
 * Contract for the panel that shows one tracker's details with a given location, reports whether
 * it or its toolbar is open, and collapses or closes it.
 */
package com.syretra.location.view.map.detail;

import android.location.Location;

import com.syretra.location.tracker.TrackerEntity;

public interface DetailPresenter {

    void showTracker(TrackerEntity trackerToShow, Location location);

    boolean isDetailOpen();

    void closeDetail();

    void updateTracker(TrackerEntity lastTrackerShown, Location lastLocation);

    TrackerEntity getTracker();

    boolean isFabExpanded();

    void collapseToolbar();
}
