/*
 * Shows a confirmation dialog for a tracker alert, where the user enters an SOS phone number and
 * submits it. The constructor inflates the layout, binds the views and picks the title and message
 * from the alert type. A valid submit starts the update request, with this dialog as its response
 * callback, and switches to a wait state. After 15 seconds, or as soon as the request reports an
 * error or failure, the dialog moves to a validation state that drops the confirm callback.
 */
package com.syretra.location.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.IError;
import com.syretra.location.api.callback.IResponseCallback;
import com.syretra.location.error.AlertType;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.ui.custom.CustomEditText;
import com.syretra.location.ui.custom.CustomTextView;
import com.syretra.location.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SosDialog extends Dialog implements IResponseCallback {

	// UI
	@BindView(R.id.buttonLayout)
	public LinearLayout buttonLayout;
	@BindView(R.id.waitMessageLayout)
	public LinearLayout waitMessageLayout;
	/**
	 * Not annotated for binding; initViews looks it up by id after ButterKnife.bind.
	 */
	public CustomTextView errorLabel;

	@BindView(R.id.text)
	public CustomTextView textView;

	@BindView(R.id.changePhone)
	public CustomEditText changeSOSPhone;

	@BindView(R.id.submitButton)
	public Button submitButton;
	@BindView(R.id.cancelButton)
	public Button cancelButton;

	// Variables
	private ConfirmCallback callback;
	private AlertType alertType;
	private final TrackerEntity tracker;
	/**
	 * Created without a looper argument, so it posts to the looper of the thread that builds the
	 * dialog.
	 */
	private final Handler waitHandler = new Handler();

	public interface ConfirmCallback {
		void onResult(boolean confirmed);
	}

	public SosDialog(Context context, TrackerEntity tracker, ConfirmCallback callback, AlertType alertType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_sos_dialog);

		// The back key and outside taps cannot dismiss the dialog; only the two buttons end it.
		setCancelable(false);

		this.callback = callback;
		this.alertType = alertType;
		this.tracker = tracker;

		initViews(tracker);
	}

	private void initViews(TrackerEntity tracker) {
		ButterKnife.bind(this);
		NetworkUtils.setupPhoneInput(getContext(), changeSOSPhone);

		CustomTextView titleView = (CustomTextView) findViewById(R.id.title);
		this.errorLabel = (CustomTextView) findViewById(R.id.changePhoneErrorLabel);

		String title = "";
		String message = "";
		// Any other alert type leaves the title and message empty.
		switch (alertType) {
			case DISTANCE_ALERT:
				title = String.format(getContext().getString(R.string.sos_distance_title), tracker.getName());
				message = getContext().getString(R.string.sos_distance_message);
				break;
			case SOS:
				title = String.format(getContext().getString(R.string.sos_alert_title), tracker.getName());
				message = String.format(getContext().getString(R.string.sos_alert_message), tracker.getName());
				break;
			default:
				break;
		}
		titleView.setText(title);
		textView.setText(message);

		NetworkUtils.setupPhoneInput(getContext(), changeSOSPhone);

		if (tracker != null) {
			if (!TextUtils.isEmpty(tracker.getSosPhone())) {
				changeSOSPhone.setText(this.tracker.getSosPhone());
			}
		}
	}

	private boolean sendSosNumber() {
		// A number is accepted only when it is non-empty after cleaning, passes
		// isGlobalPhoneNumber and begins with '+'. The error label shows for every rejection,
		// including an empty field.
		String phoneNb = NetworkUtils.cleanPhoneNumber(changeSOSPhone.getText().toString());
		boolean isFormatValid = true;
		if (!phoneNb.isEmpty()) {
			isFormatValid = PhoneNumberUtils.isGlobalPhoneNumber(phoneNb) && phoneNb.startsWith("+");

			if (isFormatValid) {
				errorLabel.setVisibility(View.GONE);
			} else {
				errorLabel.setVisibility(View.VISIBLE);
			}
		} else {
			isFormatValid = false;
			errorLabel.setVisibility(View.VISIBLE);
		}

		// The request starts only for a valid number, and the returned flag tells onSubmit whether
		// to confirm.
		if (isFormatValid) {
			ApiClient.getRestClient().updateSosNumber(phoneNb, tracker.getTrackerId(), this);
			showWaitState();
		}
		return isFormatValid;
	}

	/**
	 * Hides the message, input and buttons while the request is pending, so nothing can be pressed
	 * until the validation state.
	 */
	public void showWaitState() {
		// hide all validation stuff
		textView.setText(R.string.sos_textAfter);
		textView.setVisibility(View.GONE);
		changeSOSPhone.setVisibility(View.GONE);
		waitMessageLayout.setVisibility(View.VISIBLE);

		cancelButton.setEnabled(false);

		submitButton.setEnabled(false);
		buttonLayout.setVisibility(View.GONE);

		// switch to the validation state 15 seconds after the latest send
		waitHandler.removeCallbacksAndMessages(null);
		waitHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showValidationState();

			}

		}, 15000);
	}

	/**
	 * Reached from the timer or from an error. It shows the buttons again, with cancelButton
	 * labelled sos_yes and submitButton labelled sos_no.
	 */
	public void showValidationState() {

		callback = null;

		cancelButton.setText(getContext().getString(R.string.sos_yes));
		submitButton.setText(getContext().getString(R.string.sos_no));

		cancelButton.setEnabled(true);
		submitButton.setEnabled(true);
		buttonLayout.setVisibility(View.VISIBLE);

		textView.setText(R.string.sos_textValidation);
		textView.setVisibility(View.VISIBLE);

		waitMessageLayout.setVisibility(View.GONE);
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Keeps a pending switch to the validation state from running once the dialog has stopped.
		waitHandler.removeCallbacksAndMessages(null);
	}

	@OnClick(R.id.submitButton)
	public void onSubmit() {
		// In the validation state a press still runs sendSosNumber and may resend the number.
		// callback fires only when the number passed validation and was sent.
		if (sendSosNumber() && callback != null) {
			callback.onResult(true);
		}
	}

	@OnClick(R.id.cancelButton)
	public void onCancel() {
		// cancel() runs before the callback, so the dialog is already being dismissed when the
		// caller is told false.
		cancel();

		if (callback != null) {
			callback.onResult(false);
		}
	}

	@Override
	public void onResponse(Call call, Response response) {
		// A successful response leaves the dialog unchanged, and only the timer ends the wait
		// state. A 204 status is logged as success.
		Log.d("SosDialog", "[onResponse] ask call with success ? :" + (response.code() == 204));
	}

	@Override
	public void onError(Call call, IError error) {
		Log.w("SosDialog", "[onError] error:" + error);
		showErrorAndReset();
	}

	@Override
	public void onFailure(Call call, Throwable t) {
		Log.e("SosDialog", "[onFailure]", t);
		showErrorAndReset();
	}

	/**
	 * Shared by onError and onFailure. It shows a long toast, then the validation state, which
	 * also discards the confirm callback.
	 */
	private void showErrorAndReset() {

		Toast.makeText(getContext(), getContext().getString(R.string.error_justError), Toast.LENGTH_LONG).show();

		showValidationState();

	}
}
