/*
 * Shows a two-second fading splash, then either the tutorial on first launch or the login form,
 * and sends the entered account id to HomePresenter. The join button clears the error text and
 * runs the Saripaar validator, whose listener methods either show field errors or start the login.
 * The presenter answers through the HomeView callbacks. Preferences, set in onAttach, decide
 * between tutorial and form, and onStop always switches to the form so it is shown on return.
 */
package com.syretra.location.view.home.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.syretra.location.error.ApiError;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.view.home.HomeView;
import com.syretra.location.view.home.register.impl.RegisterFragment;
import com.syretra.location.view.tutorial.TutorialActivity;

import java.util.List;

public class HomeFragment extends Fragment implements Validator.ValidationListener, HomeView {

    /**
     * Read by the validator: an empty field fails with the field_required message.
     */
    @NotEmpty(messageResId = R.string.field_required)
    @BindView(R.id.home_account_id)
    EditText edittxt_account_id;
    @BindView(R.id.join_error)
    TextView txt_error;
    @BindView(R.id.layout_home)
    View layout_home;
    @BindView(R.id.layout_splash)
    View layout_splash;

    private Validator validator;
    /**
     * Created in onViewCreated with this fragment as its view.
     */
    private HomePresenter presenter;
    private PreferenceStore preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Create your presenter
        presenter = new HomePresenter(this);
        validator = new Validator(this);
        validator.setValidationListener(this);

        startSplashAnimation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onViewCreated, so preferences are normally set by the time the
        // splash ends.
        preferences = PreferenceStore.getInstance(getContext());
    }

    private void startSplashAnimation() {
        // The form stays hidden until the splash animation finishes.
        layout_home.setVisibility(View.GONE);
        layout_splash.setVisibility(View.VISIBLE);

        layout_splash.animate()
                .alpha(0f)
                .setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        navigateAfterSplash();
                    }
                });
    }

    private void navigateAfterSplash() {
        if (preferences == null) {
            showHomeLayout();
        } else {
            boolean alreadyLaunch = preferences.getBoolean("already_launch");
            // First launch: both flags are stored before the tutorial opens, so the next launch
            // goes straight to the form; the splash layout stays visible here until onStop swaps
            // it.
            if (!alreadyLaunch) {
                preferences.putBoolean("already_launch", true);
                preferences.putBoolean("beacon_distance_enabled", true);
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), TutorialActivity.class));
                }
            } else {
                showHomeLayout();
            }
        }
    }

    private void showHomeLayout() {
        layout_splash.setVisibility(View.GONE);
        layout_home.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        // Leaving the screen, for example for the tutorial, switches to the form so the form is
        // what shows on return.
        showHomeLayout();
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void openRegister() {
        ((HomeActivity)getActivity()).replaceFragment(new RegisterFragment(), "RegisterFragment");
    }

    @Override
    public void onLoginSuccess() {
        // The answer may come after the fragment has been detached.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).openSplashscreen();
        }
    }

    @Override
    public void onLoginError(ApiError error) {
        // Other ApiError values set no text, leaving the message that onJoinClicked cleared.
        switch (error) {
            case USER_NOT_EXIST:
                txt_error.setText(R.string.error_user_not_found);

                break;
            case NO_INTERNET_ACCESS:
                txt_error.setText(R.string.error_mustConnection);
                break;
            case UNKNOWN_EXCEPTION:
                txt_error.setText(R.string.error_unknown);
                break;
        }

    }

    @OnClick(R.id.button_connection)
    void onJoinClicked() {
        txt_error.setText(null);

        // validate calls back either onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    @OnClick(R.id.button_register)
    void onRegisterClicker() {
        // Clear fields
        txt_error.setText(null);
        // Also clears the field error left by an earlier failed validation.
        edittxt_account_id.setError(null);

        openRegister();
    }

    @Override
    public void onValidationSucceeded() {
        // The account id field is sent as the shortcode for login.
        presenter.login(edittxt_account_id.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed rule is shown on its EditText, or as a long toast for any other view.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

}
