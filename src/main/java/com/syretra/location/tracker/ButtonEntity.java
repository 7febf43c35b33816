package com.syretra.location.tracker;

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.c.d;
import com.a.e_2;
import com.syretra.location.api.response.ButtonResponse;

import java.util.List;

/**
 * One row per tracker holding the three button messages.
 */
@b_2(a = "Button")
public class ButtonEntity extends e_2 {

	@a_2(a = "tracker_id")
	private int trackerId;

	@a_2(a = "button1")
	private String firstButton;

	@a_2(a = "button2")
	private String secondButton;

	@a_2(a = "button3")
	private String thirdButton;

	/**
	 * Updates the tracker's existing row or creates one; numbers outside 1 to 3 are ignored.
	 */
	public static ButtonEntity createOrUpdate(List<ButtonResponse>
                                                      buttons, int trackerId) {
		ButtonEntity button = findByTrackerId(trackerId);
		if (button == null) {
			button = new ButtonEntity();
			button.trackerId = trackerId;
		}

		// Buttons absent from the list keep their previous message; a null list throws.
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

		// Saves once after all buttons are applied.
		button.c();
		return button;

	}

	public static ButtonEntity findByTrackerId(int trackerId) {
		return (ButtonEntity) new d()
            .a(ButtonEntity.class)
            .a("tracker_id = ?", trackerId)
            .a(1)
            .c();
	}
}
