/*
 * Binds the dialog's views by id into its public fields and routes the two button clicks to
 * onCancel and onSubmit. ButterKnife.bind on a SosDialog resolves this class by name, so the field
 * and method names here must match SosDialog.
 */
package com.syretra.location.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syretra.location.R;
import com.syretra.location.ui.custom.CustomEditText;
import com.syretra.location.ui.custom.CustomTextView;

public class SosDialog_ViewBinding<T extends SosDialog> implements Unbinder {
	protected T target;

	private View cancelView;
	private View submitView;

	public SosDialog_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with this description when the layout lacks the id, so a renamed
		// id breaks binding when the dialog is constructed.
		cancelView = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'onCancel'");
		target.cancelButton = Utils.castView(cancelView, R.id.cancelButton, "field 'cancelButton'", Button.class);
		// The debouncing listener drops a click that arrives before the previous one has been
		// handled.
		cancelView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onCancel();
			}
		});

		view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onSubmit'");
		target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
		submitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onSubmit();
			}
		});

		// errorLabel is not assigned here; SosDialog fills it itself.
		target.waitMessageLayout = Utils.findRequiredViewAsType(source, R.id.waitMessageLayout, "field 'waitMessageLayout'", LinearLayout.class);
		target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", LinearLayout.class);
		target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", CustomTextView.class);
		target.changeSOSPhone = Utils.findRequiredViewAsType(source, R.id.changePhone, "field 'changeSOSPhone'", CustomEditText.class);
	}

	@Override
	public void unbind() {
		// bindings are kept for the dialog's lifetime
	}
}
