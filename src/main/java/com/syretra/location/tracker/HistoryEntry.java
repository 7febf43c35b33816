/*
 * Stores tracker history points as History rows built from server responses, and lets callers
 * query or delete them by tracker id. Unlike the position and button entities, each create call
 * inserts a new row rather than updating an existing one, so calling it twice with the same
 * response stores two rows.
 */
package com.syretra.location.tracker;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.Model;
import com.syretra.location.api.response.HistoryResponse;
import com.syretra.location.error.CommandMessage;

import java.util.List;

@Table(name = "History")
public class HistoryEntry extends Model {

	@Column(name = "tracker_id")
	private int trackerId;

	@Column(name = "date")
	private String date;

	@Column(name = "latitude")
	private double latitude;

	@Column(name = "longitude")
	private double longitude;

	@Column(name = "info")
	private String info;

	/**
	 * These defaults apply to rows created without those values: type NONE, signal invalid and
	 * notification id 0.
	 */
	@Column(name = "type")
	private CommandMessage type = CommandMessage.NONE;

	@Column(name = "valid_signal")
	private boolean validSignal = false;

	@Column(name = "notification_id")
	private int notificationId = 0;

	public static HistoryEntry create(HistoryResponse historyResponse, int trackerId,
									  int notificationId) {

		HistoryEntry history = new HistoryEntry();
		history.trackerId = trackerId;
		history.notificationId = notificationId;
		history.latitude = historyResponse.getLatitude();
		history.longitude = historyResponse.getLongitude();
		history.info = historyResponse.getInfo();
		history.date = historyResponse.getDate();
		// The raw type from the response is mapped to a CommandMessage before storing, so the
		// query below compares against enum values.
		history.type = CommandMessage.fromCommand(historyResponse.getType());
		history.validSignal = historyResponse.isValidSignal();

		history.save();
		return history;
	}

	// if no notification id
	public static HistoryEntry create(HistoryResponse historyResponse, int trackerId) {
		HistoryEntry history = new HistoryEntry();
		history.trackerId = trackerId;
		history.latitude = historyResponse.getLatitude();
		history.longitude = historyResponse.getLongitude();
		history.info = historyResponse.getInfo();
		history.date = historyResponse.getDate();
		history.type = CommandMessage.fromCommand(historyResponse.getType());
		history.validSignal = historyResponse.isValidSignal();

		history.save();
		return history;
	}

	public static List<HistoryEntry> findValidByTrackerId(int trackerId) {
		// Returns only points with a valid signal whose type is NORMAL, CONNECTING_SERVER or
		// FIRST_POSITION. Rows of any other type, such as the NONE default, are excluded, and no
		// ordering is applied.
		return new Select()
            .from(HistoryEntry.class)
            .where("tracker_id = ?", trackerId)
            .and("valid_signal = ?", true)
            .and("(type = ? OR type = ? OR type = ?)", CommandMessage.NORMAL,
               CommandMessage.CONNECTING_SERVER, CommandMessage.FIRST_POSITION)
            .execute();
	}

	public static void deleteByTrackerId(int trackerId) {
		new Delete()
            .from(HistoryEntry.class)
            .where("tracker_id = ?", trackerId)
            .execute();
	}

	public double getLatitude() {
		return latitude;
	}

	public String getDate() { return date; }

	public CommandMessage getType() {
		return type;
	}

	public double getLongitude() {
		return longitude;
	}
}
