/*
 * Keeps the latest known position of each tracker as a single Position row, overwritten by create
 * from each server position. The address is not part of that copy: it changes only through
 * setAddress. The getters turn a missing latitude or longitude into 0.
 */
package com.syretra.location.tracker;

import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.Model;
import com.syretra.location.api.response.PositionResponse;

@Table(name = "Position")
public class PositionEntity extends Model {

	@Column(name = "tracker_id")
	private int trackerId;

	@Column(name = "latitude")
	private Double latitude;

	@Column(name = "longitude")
	private Double longitude;

	@Column(name = "online")
	private boolean online;

	@Column(name = "battery")
	private int battery;

	@Column(name = "valid_signal")
	private boolean validSignal;

	@Column(name = "date_tracker")
	private String dateTracker;

	@Column(name = "date_server")
	private String dateServer;

	@Column(name = "gsm")
	private int gsm;

	@Column(name = "address")
	private String address;

	public static PositionEntity create(PositionResponse positionResponse, int trackerId) {
		Log.d("Position", "[createPosition] positionResponse: " + positionResponse
              + ", trackerId:" + trackerId);
		// Looking up the existing row makes this an upsert. Each tracker id has at most one row
		// written here, and a second call replaces every copied field while leaving address as it
		// was.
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
		position.save();

		return position;
	}

	public static PositionEntity findByTrackerId(int trackerId) {
		return (PositionEntity) new Select()
            .from(PositionEntity.class)
            .where("tracker_id = ?", trackerId)
            .limit(1)
            .executeSingle();
	}

	public Double getLongitude() {
		// The null check runs before unboxing, so a stored null yields 0.0 instead of throwing; a
		// real position at 0, 0 reads back the same way.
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

	/**
	 * Only changes the field; the value reaches the database on the next save, such as the one in
	 * create.
	 */
	public void setAddress(String address) { this.address = address; }

	public int getGsm() {
		return gsm;
	}
}
