package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Partner branding of a user: whether to show it and the URL of its logo.
 */
public class WhiteLabelResponse {

    @Expose
    @SerializedName("display")
    private boolean display;

    @Expose
    @SerializedName("logo")
    private String logo;

    public WhiteLabelResponse() {
    }

    public boolean isDisplay() {
        // False when the JSON has no display key, as Gson leaves the primitive at its default.
        return display;
    }

    public String getLogo() {
        return logo;
    }
}
