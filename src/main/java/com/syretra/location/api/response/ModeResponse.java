/*
 * Reads a current mode string and an acknowledged flag from JSON.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModeResponse {

	@Expose
    @SerializedName("current_mode")
    private String currentMode;

	/**
	 * Boxed, so null means the key was missing, which is distinct from false.
	 */
	@Expose
    @SerializedName("acknowledged")
    private Boolean acknowledged;
	
    public String getCurrentMode() {
		return currentMode;
	}

	public Boolean getAcknowledged() {
		return acknowledged;
	}
}
