/*
 * Tracker status results covering missing trackers or positions, network, beacon refresh, general
 * errors, and NO_ERROR.
 */
package com.syretra.location.error;

public enum TrackerErrorCode
{
    NO_TRACKER_FOUND,
    ONE_TRACKER_WITHOUT_POSITION,
    SOME_TRACKERS_NO_POSITION,
    NO_ERROR,
    NETWORK_OFFLINE,
    REFRESH_BEACON_ERROR,
    NO_POSITIONS_HISTORY,
    COMMON_ERROR
}
