package com.syretra.location.task;

import com.google.gson.Gson;
import com.syretra.location.api.response.MyTrackerResponse;
import com.syretra.location.tracker.TrackerEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrackerSyncTaskTest {

    /**
     * A null items string passes a null response; otherwise the items are wrapped in an items
     * array.
     */
    private static void sync(String items) {
        MyTrackerResponse response = items == null ? null
                : new Gson().fromJson("{\"items\":[" + items + "]}", MyTrackerResponse.class);
        new TrackerSyncTask(null, response).syncTrackers();
    }

    /**
     * Sorted id:name pairs, so the order of rows in the store does not affect the result.
     */
    private static String stored() {
        Set<String> rows = new TreeSet<>();
        for (TrackerEntity t : TrackerEntity.findAll()) {
            rows.add(t.getTrackerId() + ":" + t.getName());
        }
        return rows.toString();
    }

    @Test
    public void storedRowsAreClearedOnlyWhenTheTrackersChange() {
        sync("{\"id\":1,\"name\":\"A\",\"buttons\":[]},{\"id\":2,\"name\":\"B\",\"buttons\":[]}");
        Long rowOfA = TrackerEntity.findByTrackerId(1).getId();

        // The same trackers: updated over the existing rows.
        sync("{\"id\":2,\"name\":\"B\",\"buttons\":[]},{\"id\":1,\"name\":\"A2\",\"buttons\":[]}");
        assertEquals("[1:A2, 2:B]", stored());
        // The row id is unchanged, so the existing row was updated, not deleted and re-inserted.
        assertEquals(rowOfA, TrackerEntity.findByTrackerId(1).getId());

        // One tracker replaced by another, same count: the replaced one is gone.
        sync("{\"id\":1,\"name\":\"A2\",\"buttons\":[]},{\"id\":3,\"name\":\"C\",\"buttons\":[]}");
        assertEquals("[1:A2, 3:C]", stored());

        // A different count clears the stored rows first.
        sync("{\"id\":3,\"name\":\"C\",\"buttons\":[]}");
        assertEquals("[3:C]", stored());

        // No response, or one without items, leaves the rows as they are.
        sync(null);
        new TrackerSyncTask(null, new MyTrackerResponse()).syncTrackers();
        assertEquals("[3:C]", stored());
    }
}
