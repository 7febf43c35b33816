/*
 * Keeps one Button row per tracker holding the messages for button slots 1 to 3, upserted from the
 * server's button list.
 */
package com.syretra.location.tracker;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.Model;
import com.syretra.location.api.response.ButtonResponse;

import java.util.List;

@Table(name = "Button")
public class ButtonEntity extends Model {

	@Column(name = "tracker_id")
	private int trackerId;

	@Column(name = "button1")
	private String firstButton;

	@Column(name = "button2")
	private String secondButton;

	@Column(name = "button3")
	private String thirdButton;

	public static ButtonEntity createOrUpdate(List<ButtonResponse>
                                                      buttons, int trackerId) {
		// Reusing the tracker's existing row makes save update it instead of inserting a second
		// row for the same tracker id.
		ButtonEntity button = findByTrackerId(trackerId);
		if (button == null) {
			button = new ButtonEntity();
			button.trackerId = trackerId;
		}

		// Slots absent from the list keep their stored message. If a number repeats, the later
		// entry wins, and numbers outside 1 to 3 are skipped.
		for (ButtonResponse buttonResponse : buttons) {
			switch (buttonResponse.getNumber()) {
				case 1:
					button.firstButton = buttonResponse.getMessage();
					break;
				case 2:
					button.secondButton = buttonResponse.getMessage();
					break;
				case 3:
					button.thirdButton = buttonResponse.getMessage();
					break;
				default:
					break;
			}
		}

		button.save();
		return button;

	}

	public static ButtonEntity findByTrackerId(int trackerId) {
		return (ButtonEntity) new Select()
            .from(ButtonEntity.class)
            .where("tracker_id = ?", trackerId)
            .limit(1)
            .executeSingle();
	}
}
