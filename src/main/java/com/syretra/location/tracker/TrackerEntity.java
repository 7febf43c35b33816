/*
 * Persists trackers reported by the server and derives a status message for each. create upserts
 * the Tracker row by tracker id, then stores its buttons and positions through ButtonEntity and
 * PositionEntity and takes its last update time from those positions. statusOf and buildStatusMap
 * later read the stored position rows to classify each tracker by severity. destroyAll clears the
 * tracker, mail and phone tables together.
 */
package com.syretra.location.tracker;

import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.Model;
import com.syretra.location.api.response.PositionResponse;
import com.syretra.location.api.response.TrackerResponse;
import com.syretra.location.error.Severity;
import com.syretra.location.error.TrackerIssue;
import com.syretra.location.message.MessageTrackerInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

@Table(name = "Tracker")
public class TrackerEntity extends Model {

	@Column(name = "tracker_id")
	private int trackerId;

	@Column(name = "name")
	private String name;

	@Column(name = "tracker_type")
	private String trackerType;

	@Column(name = "sos_phone")
	private String sosPhone;

	@Column(name = "tracker_firmware")
	private String firmware;

	@Column(name = "timezone")
	private String timezone;

	@Column(name = "last_update")
	private String lastUpdate;

	@Column(name = "is_subscribe")
	private boolean isSubscribed = false;

	public static TrackerEntity create(TrackerResponse trackerResponse) {
		Log.d("Tracker", "[createTracker] id:" + trackerResponse.getId());
		TrackerEntity tracker = findByTrackerId(trackerResponse.getId());

		if (tracker == null) {
			tracker = new TrackerEntity();
			tracker.trackerId = trackerResponse.getId();
			// Only a new row starts with no last update; an existing row keeps its previous value
			// unless a position below supplies one.
			tracker.lastUpdate = null;
		}
		tracker.name = trackerResponse.getName();
		tracker.trackerType = trackerResponse.getType();
		tracker.sosPhone = trackerResponse.getSosPhone();
		tracker.firmware = trackerResponse.getFirmware();
		tracker.timezone = trackerResponse.getTimezone();
		// Subscription is stored inverted: a tracker whose response forces subscription is saved
		// as not subscribed.
		tracker.isSubscribed = !trackerResponse.isForce_subscription();
		// This first save makes the row exist before buttons and positions are written for its
		// tracker id.
		tracker.save();

		ButtonEntity.createOrUpdate(trackerResponse.getButtons(), trackerResponse.getId());

		if (trackerResponse.getPosition() != null && !trackerResponse.getPosition().isEmpty()) {

			// Every position goes to the same per-tracker Position row. After the loop that row
			// holds the last entry in the list, and lastUpdate holds the last non-null tracker
			// date. For example, dates A, null, B leave lastUpdate at B.
			for (PositionResponse position : trackerResponse.getPosition()) {
				PositionEntity newPosition = PositionEntity.create(position, tracker.trackerId);
				if (newPosition != null) {
					if (newPosition.getDateTracker() != null) {
						tracker.lastUpdate = newPosition.getDateTracker();
					}
				}
			}
		}

		tracker.save();
		return tracker;
	}

	public static TrackerEntity findByTrackerId(int trackerId) {
		return (TrackerEntity) new Select()
            .from(TrackerEntity.class)
            .where("tracker_id = ?", trackerId)
            .limit(1)
            .executeSingle();
	}

	public static List<TrackerEntity> findAll() {
		return new Select()
            .from(TrackerEntity.class)
            .execute();
	}

	/**
	 * Collects one status per stored tracker under its severity. Severities that no tracker has
	 * are absent from the map rather than mapped to empty lists.
	 */
	public static HashMap<Severity, List<MessageTrackerInfo>> buildStatusMap() {
		HashMap<Severity, List<MessageTrackerInfo>> errors = new HashMap<>();
		for (TrackerEntity tracker : TrackerEntity.findAll()) {
			MessageTrackerInfo trackerState = statusOf(tracker);
			if (!errors.containsKey(trackerState.getLevel())) {
				List<MessageTrackerInfo> infos = new ArrayList<>();
				errors.put(trackerState.getLevel(), infos);
			}
			errors.get(trackerState.getLevel()).add(trackerState);
		}

		return errors;
	}

	public static void destroyAll() {
		Log.d("Tracker", "[destroyAll]");
		MailRecord.deleteAll();
		PhoneRecord.deleteAll();

		new Delete()
            .from(TrackerEntity.class)
            .execute();
	}

	/**
	 * Checks run in this order: no position or no tracker date gives ERROR, offline gives WARNING
	 * not connected, then an invalid signal gives WARNING GPS, and only online with a valid signal
	 * gives INFO. For example, online with an invalid signal returns GPS_SIGNAL_INVALID at
	 * WARNING.
	 */
	public static MessageTrackerInfo statusOf(TrackerEntity tracker) {
		PositionEntity position = PositionEntity.findByTrackerId(tracker.trackerId);
		if (position != null && position.getDateTracker() != null) {
			new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .setTimeZone(TimeZone.getTimeZone(tracker.getTimezone()));
			// Copies the position date into the tracker and saves it, so each status check writes
			// to the database.
			tracker.setLastUpdate(position.getDateTracker());
			if (!position.isOnline()) {
				return new MessageTrackerInfo(TrackerIssue.TRACKER_NOT_CONNECTED, Severity
                    .WARNING, tracker);
			} else if (!position.isValidSignal()) {
				return new MessageTrackerInfo(TrackerIssue.GPS_SIGNAL_INVALID, Severity.WARNING,
                                              tracker);
			} else {
				return new MessageTrackerInfo(TrackerIssue.REFRESH_IN_PROGRESS, Severity.INFO,
                                              tracker);
			}
		} else {
			return new MessageTrackerInfo(TrackerIssue.TRACKER_NOT_CONNECTED, Severity.ERROR,
                                          tracker);
		}
	}

	public String getName() {
		return name;
	}

	public String getTrackerType() {
		return trackerType;
	}

	public String getSosPhone() {
		// Null is turned into an empty string, and a number starting with the fixed prefix below
		// is cleared and saved, so this getter can write to the database.
		sosPhone = sosPhone == null ? "" : sosPhone;
		if (sosPhone.startsWith("+33666666666")) {
			sosPhone = "";
			save();
		}
		return sosPhone;
	}

	public int getTrackerId() {
		return trackerId;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
		this.save();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		// Equality needs both the Model-level check in super.equals and the same tracker id.
		if (!super.equals(o)) {
			return false;
		}

		TrackerEntity that = (TrackerEntity) o;

		if (trackerId != that.trackerId) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the Model hash with trackerId; for example, a super hash of 7 and trackerId 5
		// give 31 * 7 + 5 = 222.
		int result = super.hashCode();
		result = 31 * result + trackerId;
		return result;
	}
}
