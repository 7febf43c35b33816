/*
 * Request body for adding a tracker. Gson sends the three fields under their snake_case names.
 */
package com.syretra.location.api.body;

public class LocationCodeBody {
    private String location_code;
    private String tracker_name;
    private String timezone;

    public LocationCodeBody(String locationCode, String trackerName, String timezone) {
        this.location_code = locationCode;
        this.tracker_name = trackerName;
        this.timezone = timezone;
    }
}
