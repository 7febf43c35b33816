package com.syretra.location.tracker;

import android.util.Log;

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.c.d;
import com.a.e_2;
import com.syretra.location.api.response.PositionResponse;

/**
 * Latest position of a tracker; create overwrites one row per tracker.
 */
@b_2(a = "Position")
public class PositionEntity extends e_2 {

	@a_2(a = "tracker_id")
	private int trackerId;

	/**
	 * Boxed so a missing coordinate is stored as null.
	 */
	@a_2(a = "latitude")
	private Double latitude;

	@a_2(a = "longitude")
	private Double longitude;

	@a_2(a = "online")
	private boolean online;

	@a_2(a = "battery")
	private int battery;

	@a_2(a = "valid_signal")
	private boolean validSignal;

	@a_2(a = "date_tracker")
	private String dateTracker;

	@a_2(a = "date_server")
	private String dateServer;

	@a_2(a = "gsm")
	private int gsm;

	/**
	 * Not set by create, so an existing row keeps its address across updates.
	 */
	@a_2(a = "address")
	private String address;

	/**
	 * Overwrites every server field on the tracker's row; never returns null.
	 */
	public static PositionEntity create(PositionResponse positionResponse, int trackerId) {
		Log.d("Position", "[createPosition] positionResponse: " + positionResponse
              + ", trackerId:" + trackerId);
		PositionEntity position = findByTrackerId(trackerId);
		if (position == null) {
			position = new PositionEntity();
			position.trackerId = trackerId;
		}
		position.latitude = positionResponse.getLatitude();
		position.longitude = positionResponse.getLongitude();
		position.dateServer = positionResponse.getDateServer();
		position.dateTracker = positionResponse.getDateTracker();
		position.online = positionResponse.is_online();
		position.battery = positionResponse.getBattery();
		position.validSignal = positionResponse.isValidSignal();
		position.gsm = positionResponse.getGsm();
		position.c();

		return position;
	}

	public static PositionEntity findByTrackerId(int trackerId) {
		return (PositionEntity) new d()
            .a(PositionEntity.class)
            .a("tracker_id = ?", trackerId)
            .a(1)
            .c();
	}

	/**
	 * Null reads as 0, so callers cannot tell a missing coordinate from 0.
	 */
	public Double getLongitude() {
		return longitude == null ? 0 : longitude;
	}

	public Double getLatitude() {
		return latitude == null ? 0 : latitude;
	}

	public String getDateTracker() {
		return dateTracker;
	}

	public boolean isOnline() {
		return online;
	}

	public int getBattery() {
		return battery;
	}

	public boolean isValidSignal() {
		return validSignal;
	}

	public String getAddress() { return address; }

	public void setAddress(String address) { this.address = address; }

	public int getGsm() {
		return gsm;
	}
}
