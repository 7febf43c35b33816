/*
 * Holds one tracker problem: what kind of issue it is, how severe it is, and which tracker it
 * concerns. All three fields are final, set once in the constructor and then only read through the
 * getters and toString.
 */
package com.syretra.location.message;

import com.syretra.location.error.Severity;
import com.syretra.location.error.TrackerIssue;
import com.syretra.location.tracker.TrackerEntity;

/**
 * Information about a tracker problem, containing:
 * - problem type
 * - problem level
 * - tracker concerned
 */

public class MessageTrackerInfo {

    private final TrackerIssue type;
    private final Severity level;
    private final TrackerEntity tracker;

    public MessageTrackerInfo(TrackerIssue type, Severity level, TrackerEntity tracker) {
        this.type = type;
        this.level = level;
        this.tracker = tracker;
    }

    public TrackerIssue getType() {
        return type;
    }

    public Severity getLevel() {
        return level;
    }

    public TrackerEntity getTracker() {
        return tracker;
    }

    @Override
    public String toString() {
        // Each field is concatenated with its own toString, so a null field prints as "null" and
        // does not throw.
        return "MessageTrackerInfo{" +
                "type=" + type +
                ", level=" + level +
                ", tracker=" + tracker +
                '}';
    }
}
