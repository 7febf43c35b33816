package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * SMS contact of a tracker; no getters, so its fields are only seen through Gson.
 */
public class PhoneResponse {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("number")
    private Integer number;

    @Expose
    @SerializedName("tracker_id")
    private Integer tracker_id;

    public PhoneResponse() {
    }
}
