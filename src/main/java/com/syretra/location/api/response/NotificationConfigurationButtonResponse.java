/*
 * Per-channel switches (sms, mail, app) for one notification kind, as used by
 * NotificationConfigurationResponse.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationConfigurationButtonResponse {
	/**
	 * Boxed Booleans are null when absent; unboxing one in a condition would then throw
	 * NullPointerException.
	 */
	@Expose
	@SerializedName("sms")
	private Boolean sms;
	@Expose
	@SerializedName("mail")
	private Boolean mail;
	@Expose
	@SerializedName("app")
	private Boolean app;
	
	
	public Boolean getMail() {
		return mail;
	}
	public Boolean getApp() {
		return app;
	}
	public Boolean getSms() {
		return sms;
	}
}
