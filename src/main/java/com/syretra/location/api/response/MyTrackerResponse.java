/*
 * Wraps the list of TrackerResponse objects found under the JSON key items.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyTrackerResponse {

    /**
     * Has no initializer, so the list is null when items is absent.
     */
    @Expose
    @SerializedName("items")
    private List<TrackerResponse> trackerResponses;

    public MyTrackerResponse() {
    }

    public List<TrackerResponse> getTrackerResponses() {
        return trackerResponses;
    }
}
