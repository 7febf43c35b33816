package com.syretra.location.view.addTracker;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.callback.LoginProcessCallback;
import com.syretra.location.api.delegate.IRegisterDelegate;
import com.syretra.location.error.ApiError;
import com.syretra.location.utils.ErrorUtils;
import com.syretra.location.utils.NetworkUtils;
import com.syretra.location.view.base.BaseActivity;

import java.util.List;
import java.util.TimeZone;

/**
 * Adds a tracker to the account from its location code; the response is stored as a login's is,
 * then the map opens.
 */
public class AddTrackerActivity extends BaseActivity implements Validator.ValidationListener, IRegisterDelegate {

    private static final String TAG = "AddTrackerActivity";

    /**
     * Both fields must be non-empty before any request is sent; the Validator reads these
     * annotations.
     */
    @NotEmpty(messageResId = R.string.field_required)
    @BindView(R.id.add_tracker_code)
    EditText edittxt_code;
    @NotEmpty(messageResId = R.string.field_required)
    @BindView(R.id.add_tracker_name)
    EditText edittxt_name;
    /**
     * Shows network and server errors. It is cleared before each validation.
     */
    @BindView(R.id.add_tracker_error)
    TextView txt_error;

    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tracker);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.about_add_tracker);

        // The validator checks this activity's annotated fields and answers through the two
        // listener methods below.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @OnClick(R.id.add_tracker_validate)
    void onAddClicked() {
        // Clears the previous error so it does not stay beside new field errors.
        txt_error.setText(null);
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // Without a network no request is sent; the error is shown the same way as a server's.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            onError(ApiError.NO_INTERNET_ACCESS);
            return;
        }
        // The response is a login's: token, user and trackers, stored by LoginProcessCallback.
        ApiClient.getRestClient().addTracker(edittxt_code.getText().toString(), edittxt_name.getText().toString(),
                TimeZone.getDefault().getID(), new LoginProcessCallback(this, this));
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            // Field errors show on the field itself; an error on any other view goes to a toast.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "[onSuccess]");
        openMap();
    }

    @Override
    public void onError(ApiError error) {
        Log.d(TAG, "[onError] error:" + error);
        // Errors are worded as location-code errors, the same as at registration.
        txt_error.setText(ErrorUtils.locationCodeMessage(error));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
