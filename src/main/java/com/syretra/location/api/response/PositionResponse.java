/*
 * One position report read from JSON: coordinates, signal and cell data, battery and GSM levels,
 * tracker and server timestamps and an online flag, exposed through getters only.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PositionResponse {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Boxed Doubles are null when the key is absent, unlike the primitive fields below, which fall
     * back to 0 or false.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("valid_signal")
    private boolean validSignal;

    @Expose
    @SerializedName("cellid")
    private String cellid;

    /**
     * Primitive int, so a missing battery value reads as 0, the same as a real zero.
     */
    @Expose
    @SerializedName("battery")
    private int battery;

    /**
     * Boxed, so an absent satellite count stays null.
     */
    @Expose
    @SerializedName("satellites")
    private Integer satellites;

    @Expose
    @SerializedName("gsm")
    private int gsm;

    /**
     * Both dates are kept as the raw JSON strings, with no parsing here.
     */
    @Expose
    @SerializedName("date_tracker")
    private String dateTracker;

    @Expose
    @SerializedName("date_server")
    private String dateServer;

    @Expose
    @SerializedName("is_online")
    private boolean is_online;

    public PositionResponse() {
    }

    public String getId() {
        return id;
    }

    public int getBattery() {
        return battery;
    }

    public String getCellid() {
        return cellid;
    }

    public String getDateServer() {
        return dateServer;
    }

    public String getDateTracker() {
        return dateTracker;
    }

    public int getGsm() {
        return gsm;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getSatellites() {
        return satellites;
    }

    /**
     * The getter keeps the field's underscore name instead of an isOnline form.
     */
    public boolean is_online() {
        return is_online;
    }

    public boolean isValidSignal() {
        return validSignal;
    }
}
