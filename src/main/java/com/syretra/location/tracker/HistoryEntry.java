package com.syretra.location.tracker;

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.c.d;
import com.a.e_2;
import com.syretra.location.api.response.HistoryResponse;
import com.syretra.location.error.CommandMessage;

import java.util.List;

/**
 * One stored history point per server entry; create always inserts a new row.
 */
@b_2(a = "History")
public class HistoryEntry extends e_2 {

	@a_2(a = "tracker_id")
	private int trackerId;

	@a_2(a = "date")
	private String date;

	@a_2(a = "latitude")
	private double latitude;

	@a_2(a = "longitude")
	private double longitude;

	@a_2(a = "info")
	private String info;

	/**
	 * Defaults to NONE until create maps the server type.
	 */
	@a_2(a = "type")
	private CommandMessage type = CommandMessage.NONE;

	@a_2(a = "valid_signal")
	private boolean validSignal = false;

	@a_2(a = "notification_id")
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
		history.type = CommandMessage.fromCommand(historyResponse.getType());
		history.validSignal = historyResponse.isValidSignal();

		history.c();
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

		history.c();
		return history;
	}

	/**
	 * Only valid-signal points of the three position-bearing types are returned.
	 */
	public static List<HistoryEntry> findValidByTrackerId(int trackerId) {
		return new d()
            .a(HistoryEntry.class)
            .a("tracker_id = ?", trackerId)
            .b("valid_signal = ?", true)
            .b("(type = ? OR type = ? OR type = ?)", CommandMessage.NORMAL,
               CommandMessage.CONNECTING_SERVER, CommandMessage.FIRST_POSITION)
            .b();
	}

	/**
	 * Removes every history row of the tracker.
	 */
	public static void deleteByTrackerId(int trackerId) {
		new com.a.c.a_2()
            .a(HistoryEntry.class)
            .a("tracker_id = ?", trackerId)
            .b();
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
