/*
 * One history entry read from JSON: a raw date string, info and type text, coordinates and a
 * signal-validity flag, all without setters.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryResponse {

    @Expose
    @SerializedName("date_tracker")
    private String date_tracker;

    @Expose
    @SerializedName("info")
    private String info;

    /**
     * Primitive doubles, so a missing coordinate becomes 0.0 instead of null, and callers cannot
     * tell it from a real zero.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * Stays false when the key is absent.
     */
    @Expose
    @SerializedName("valid_signal")
    private boolean isValidSignal = false;

    @Expose
    @SerializedName("type")
    private String type;

    public HistoryResponse() {
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns the date_tracker string unparsed; any date handling is left to the caller.
     */
    public String getDate() {
        return date_tracker;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }
    public double getLongitude() {
        return longitude;
    }

    public boolean isValidSignal() {
        return isValidSignal;
    }

}
