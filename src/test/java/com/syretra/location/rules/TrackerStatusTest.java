package com.syretra.location.rules;

import com.google.gson.Gson;
import com.syretra.location.api.response.TrackerResponse;
import com.syretra.location.error.Severity;
import com.syretra.location.error.TrackerIssue;
import com.syretra.location.message.MessageTrackerInfo;
import com.syretra.location.tracker.TrackerEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrackerStatusTest {

    /**
     * Builds and stores a tracker. position holds extra fields of a single position at fixed
     * coordinates; null means no position at all.
     */
    static TrackerEntity tracker(int id, String position) {
        return TrackerEntity.create(new Gson().fromJson("{\"id\":" + id + ",\"name\":\"T" + id
                + "\",\"type\":\"default\",\"timezone\":\"Europe/Paris\",\"buttons\":[]"
                + (position == null ? "" : ",\"position\":[{\"latitude\":48.85,\"longitude\":2.35," + position + "}]") + "}",
                TrackerResponse.class));
    }

    private static void assertStatus(TrackerEntity tracker, Severity level, TrackerIssue issue) {
        MessageTrackerInfo status = TrackerEntity.statusOf(tracker);
        assertEquals(tracker.getName(), level, status.getLevel());
        assertEquals(tracker.getName(), issue, status.getType());
    }

    @Test
    public void severityOfEachTrackerAndTheMapGroupingThem() {
        // No position, or a position without date_tracker, is ERROR not connected, even when
        // online with a valid signal.
        assertStatus(tracker(1, null), Severity.ERROR, TrackerIssue.TRACKER_NOT_CONNECTED);
        assertStatus(tracker(2, "\"is_online\":true,\"valid_signal\":true"), Severity.ERROR, TrackerIssue.TRACKER_NOT_CONNECTED);
        // Dated but offline is a connection WARNING, and dated, online with an invalid signal is a
        // GPS WARNING.
        assertStatus(tracker(3, "\"date_tracker\":\"2024-05-01T10:00:00\",\"is_online\":false,\"valid_signal\":false"),
                Severity.WARNING, TrackerIssue.TRACKER_NOT_CONNECTED);
        assertStatus(tracker(4, "\"date_tracker\":\"2024-05-01T10:00:00\",\"is_online\":true,\"valid_signal\":false"),
                Severity.WARNING, TrackerIssue.GPS_SIGNAL_INVALID);
        TrackerEntity ok = tracker(5, "\"date_tracker\":\"2024-05-01T10:05:00\",\"is_online\":true,\"valid_signal\":true");
        assertStatus(ok, Severity.INFO, TrackerIssue.REFRESH_IN_PROGRESS);
        assertEquals("2024-05-01T10:05:00", TrackerEntity.findByTrackerId(5).getLastUpdate());

        // The five trackers stored above split into 2 ERROR, 2 WARNING and 1 INFO.
        HashMap<Severity, List<MessageTrackerInfo>> map = TrackerEntity.buildStatusMap();
        assertEquals(3, map.size());
        assertEquals(2, map.get(Severity.ERROR).size());
        assertEquals(2, map.get(Severity.WARNING).size());
        assertEquals(1, map.get(Severity.INFO).size());
        assertEquals(5, map.get(Severity.INFO).get(0).getTracker().getTrackerId());
    }
}
