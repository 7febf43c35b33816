package com.syretra.location.jobs;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.stub.StubServer;
import com.syretra.location.view.home.impl.HomeActivity;
import com.syretra.location.view.splashscreen.impl.SplashscreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends HostTestBase {

    @Test
    public void accountCodeLogsInAfterErrors() throws Exception {
        // Set before the activity is built, so it is already stored when the home screen starts.
        PreferenceStore.getInstance(app).putBoolean("already_launch", true);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EditText code = (EditText) home.findViewById(R.id.home_account_id);
        final TextView error = (TextView) home.findViewById(R.id.join_error);

        click(home.findViewById(R.id.button_connection));
        assertEquals(app.getString(R.string.field_required), String.valueOf(code.getError()));
        // An empty code is refused on the device, and no request leaves.
        assertTrue(server.requests().isEmpty());

        code.setText("NOPE00");
        click(home.findViewById(R.id.button_connection));
        waitForError(error, R.string.error_user_not_found);

        ApiClient.createApiClient("http://offline.invalid/", true); // no network: the host does not resolve
        code.setText("FAM123");
        click(home.findViewById(R.id.button_connection));
        waitForError(error, R.string.error_mustConnection);
        // Points the client back at the stub server for the remaining steps.
        ApiClient.createApiClient(server.baseUrl(), true);

        code.setText("PART42");
        click(home.findViewById(R.id.button_connection));
        assertEquals(SplashscreenActivity.class.getName(), waitForStartedActivity());
        assertTrue(home.isFinishing());
        // Index 1, because the NOPE00 attempt is request 0 and the offline FAM123 attempt never
        // reached the server.
        StubServer.Request login = server.requests().get(1);
        assertEquals("POST /v4/location/login", login.toString());
        assertEquals("{\"short_code\":\"PART42\"}", login.body);
        assertTrue(ApiClient.getTokenManager().getToken() != null);
        assertEquals("PART42", ApiClient.getTokenManager().getSecretShortCode());
        // The trackers of PART42, stored as comma-joined ids.
        assertEquals("201,202", storedTrackerIds());
        // The partner logo served by the stub must be saved as logo.png, byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(StubServer.class.getResource("/stub-server/partner-logo.png").toURI())),
                Files.readAllBytes(app.getFileStreamPath("logo.png").toPath()));

        // The answer comes after the form has gone: the login is kept, nothing fails
        ActivityController<HomeActivity> gone = Robolectric.buildActivity(HomeActivity.class).setup();
        ((EditText) gone.get().findViewById(R.id.home_account_id)).setText("FAM123");
        gone.get().findViewById(R.id.button_connection).performClick();
        // Destroyed before the answer can arrive, yet the login must still be stored.
        gone.pause().stop().destroy();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return storedTrackerIds().contains("101");
            }
        });
    }

    /**
     * The error text is set when the asynchronous answer arrives, so the check waits for it.
     */
    private void waitForError(final TextView error, final int message) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(message).equals(error.getText().toString());
            }
        });
    }
}
