package com.syretra.location.jobs;

import android.content.Intent;
import android.view.View;

import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.error.AlertType;
import com.syretra.location.service.job.PollingBackgroundService;
import com.syretra.location.stub.StubServer;
import com.syretra.location.view.dialog.SosDialog;
import com.syretra.location.view.map.impl.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SosDialogTest extends HostTestBase {

    @Test
    public void declineLeavesCallButtonThenNumberCheckedSentAndConfirmAsked() throws Exception {
        login("FAM123");
        service(PollingBackgroundService.class);
        Intent intent = new Intent(app, MapActivity.class)
                .putExtra("id_dialog_type_key", AlertType.SOS.ordinal()).putExtra("id_request", 101);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        SosDialog dialog = (SosDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("SOS from Léo", text(dialog.getWindow().getDecorView(), R.id.title));
        // A second of clock before the alert is declined.
        runFor(1000);

        // Declined: the call button, which opens the alert again
        click(dialog.cancelButton);
        // Lets the dismissal run before the checks.
        runFor(1000);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, map.fab_progress_call.getVisibility());
        click(map.fab_progress_call);
        dialog = (SosDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        runFor(1000);
        // Reopening the alert hides the call button again.
        assertEquals(View.INVISIBLE, map.fab_progress_call.getVisibility());

        // Empty and local-form numbers are refused, nothing is sent
        for (String refused : new String[]{"", "0612345678"}) {
            dialog.changeSOSPhone.setText(refused);
            click(dialog.submitButton);
            assertEquals(View.VISIBLE, dialog.errorLabel.getVisibility());
            assertEquals(View.VISIBLE, dialog.buttonLayout.getVisibility());
        }
        // A null body matches any body.
        assertEquals(0, count("PUT", "/v4/mytracker/101", null));

        dialog.changeSOSPhone.setText("+33 6 98 76 54 32");
        click(dialog.submitButton);
        assertEquals(View.GONE, dialog.errorLabel.getVisibility());
        assertEquals(View.VISIBLE, dialog.waitMessageLayout.getVisibility());
        assertEquals(View.GONE, dialog.buttonLayout.getVisibility());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count("POST", "/v4/mytracker/101/sos", null) == 1;
            }
        });
        // The number is stored with its spaces removed.
        assertEquals(1, count("PUT", "/v4/mytracker/101", "\"sos_phone\":\"+33698765432\""));

        // After the wait, the user is asked whether the number was called
        runFor(15000);
        assertEquals(View.GONE, dialog.waitMessageLayout.getVisibility());
        assertEquals(View.VISIBLE, dialog.buttonLayout.getVisibility());
        assertEquals(app.getString(R.string.sos_textValidation), dialog.textView.getText().toString());
        assertEquals(app.getString(R.string.sos_yes), dialog.cancelButton.getText().toString());
    }

    /**
     * Counts recorded requests by method and exact path. When a body is given, it only has to be
     * contained in the request body.
     */
    private int count(String method, String path, String body) {
        int n = 0;
        for (StubServer.Request r : server.requests()) {
            if (r.method.equals(method) && r.path.equals(path) && (body == null || r.body.contains(body))) {
                n++;
            }
        }
        return n;
    }
}
