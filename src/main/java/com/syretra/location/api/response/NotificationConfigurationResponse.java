/*
 * Groups the channel switches for four notification kinds, buttons, battery, sos and places, each
 * as a NotificationConfigurationButtonResponse read from the matching JSON key.
 */
package com.syretra.location.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationConfigurationResponse {
	
	/**
	 * Any kind missing from the JSON is null, so check it before reading its channels.
	 */
	@Expose
	@SerializedName("buttons")
	private NotificationConfigurationButtonResponse buttons;
	
	@Expose
	@SerializedName("battery")
	private NotificationConfigurationButtonResponse battery;
	
	@Expose
	@SerializedName("sos")
	private NotificationConfigurationButtonResponse sos;
	@Expose
	@SerializedName("places")
	private NotificationConfigurationButtonResponse places;

	public NotificationConfigurationButtonResponse getButtons() {
		return buttons;
	}
	
	public NotificationConfigurationButtonResponse getBattery() {
		return battery;
	}
	
	public NotificationConfigurationButtonResponse getSos() {
		return sos;
	}
	public NotificationConfigurationButtonResponse getPlaces() {
		return places;
	}
}
