package com.syretra.location.view.home.register.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.callback.LoginProcessCallback;
import com.syretra.location.api.delegate.IRegisterDelegate;
import com.syretra.location.error.ApiError;
import com.syretra.location.error.Language;
import com.syretra.location.utils.ErrorUtils;
import com.syretra.location.utils.NetworkUtils;
import com.syretra.location.view.home.impl.HomeActivity;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Account creation with a tracker's location code; success is handled as a login, with the
 * splashscreen next. Back returns to the login form.
 */
public class RegisterFragment extends Fragment implements Validator.ValidationListener, IRegisterDelegate {

    private static final String TAG = "RegisterFragment";

    /**
     * Mail must be present and well-formed. Phone and language are not validated.
     */
    @NotEmpty(messageResId = R.string.field_required)
    @Email(messageResId = R.string.error_invalid_mail)
    @BindView(R.id.register_mail)
    EditText edittxt_mail;
    @NotEmpty(messageResId = R.string.field_required)
    @BindView(R.id.register_firstname)
    EditText edittxt_firstname;
    @NotEmpty(messageResId = R.string.field_required)
    @BindView(R.id.register_lastname)
    EditText edittxt_lastname;
    @NotEmpty(messageResId = R.string.field_required)
    @BindView(R.id.register_location_code)
    EditText edittxt_location_code;
    @NotEmpty(messageResId = R.string.field_required)
    @BindView(R.id.register_tracker_name)
    EditText edittxt_tracker_name;
    /**
     * May be empty; it is cleaned before sending.
     */
    @BindView(R.id.register_phone)
    EditText edittxt_phone;
    /**
     * The selected position indexes Language.values().
     */
    @BindView(R.id.register_language)
    Spinner spinner_language;
    @BindView(R.id.register_error)
    TextView txt_error;

    private Validator validator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NetworkUtils.setupPhoneInput(getContext(), edittxt_phone);
        // The entries follow Language's order; the device language is chosen first.
        spinner_language.setSelection(Language.fromCode(Locale.getDefault().getLanguage()).ordinal());
        // Validation reads this fragment's annotated fields and answers through the two listener
        // methods below.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Up is handled by HomeActivity as Back.
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.home_register);
    }

    @OnClick(R.id.register_button)
    void onRegisterClicked() {
        // Clears the previous error so it does not stay beside new field errors.
        txt_error.setText(null);
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // Without a network no request is sent; the error is shown the same way as a server's.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            onError(ApiError.NO_INTERNET_ACCESS);
            return;
        }
        // All arguments are strings up to the time zone, so a swap would still compile. The order
        // is mail, first name, last name, location code, tracker name, phone. Time zone is the
        // device's id, such as "Europe/Paris"; the language is taken by spinner position.
        ApiClient.getRestClient().register(edittxt_mail.getText().toString(), edittxt_firstname.getText().toString(),
                edittxt_lastname.getText().toString(), edittxt_location_code.getText().toString(),
                edittxt_tracker_name.getText().toString(), NetworkUtils.cleanPhoneNumber(edittxt_phone.getText().toString()),
                TimeZone.getDefault().getID(), Language.values()[spinner_language.getSelectedItemPosition()],
                new LoginProcessCallback(getContext(), this));
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());
            // Field errors show on the field itself; an error on any other view goes to a toast.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "[onSuccess]");
        // The answer may arrive after the fragment left its activity.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).openSplashscreen();
        }
    }

    @Override
    public void onError(ApiError error) {
        Log.d(TAG, "[onError] error:" + error);
        // Errors are worded for the location code, since the account is created from a tracker's
        // code.
        txt_error.setText(ErrorUtils.locationCodeMessage(error));
    }
}
