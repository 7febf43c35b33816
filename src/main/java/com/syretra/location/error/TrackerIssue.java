/*
 * Tracker issues: invalid GPS signal, not connected, or refresh in progress.
 */
package com.syretra.location.error;

public enum TrackerIssue
{
    GPS_SIGNAL_INVALID,
    TRACKER_NOT_CONNECTED,
    REFRESH_IN_PROGRESS
}
