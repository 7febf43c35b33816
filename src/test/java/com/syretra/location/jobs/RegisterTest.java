package com.syretra.location.jobs;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretra.location.HostTestBase;
import com.syretra.location.R;
import com.syretra.location.api.ApiClient;
import com.syretra.location.preferences.PreferenceStore;
import com.syretra.location.stub.StubServer;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.view.home.impl.HomeActivity;
import com.syretra.location.view.splashscreen.impl.SplashscreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends HostTestBase {

    @Test
    public void locationCodeCreatesAccount() throws Exception {
        PreferenceStore.getInstance(app).putBoolean("already_launch", true);
        // Set before the form is built, so the phone field starts with this SIM country's dial
        // code.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("az");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.button_register));
        assertEquals("the SIM country's dial code", "+994", text(home.getWindow().getDecorView(), R.id.register_phone));

        type(home, R.id.register_mail, "anne.roux@example.fr");
        type(home, R.id.register_firstname, "Anne");
        type(home, R.id.register_lastname, "Roux");
        type(home, R.id.register_location_code, "NEW902");
        type(home, R.id.register_tracker_name, "Filou");
        type(home, R.id.register_phone, "+33 6 11 22 33 44");
        ((Spinner) home.findViewById(R.id.register_language)).setSelection(1);
        click(home.findViewById(R.id.register_button));

        assertEquals(SplashscreenActivity.class.getName(), waitForStartedActivity());
        // The stub creates a single tracker, 902, for the code NEW902.
        assertEquals("902", storedTrackerIds());
        assertEquals("Filou", TrackerEntity.findByTrackerId(902).getName());
        assertTrue(ApiClient.getTokenManager().getToken() != null);
        // Index 0, because nothing was sent before this form.
        StubServer.Request request = server.requests().get(0);
        assertEquals("POST /v4/location/register", request.toString());
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        assertEquals("NEW902", body.get("location_code").getAsString());
        assertEquals("Filou", body.get("tracker_name").getAsString());
        assertEquals("anne.roux@example.fr", body.get("mail").getAsString());
        assertEquals("Anne Roux", body.get("firstname").getAsString() + " " + body.get("lastname").getAsString());
        // Spaces are removed before sending, so "+33 6 11 22 33 44" goes out as "+33611223344".
        assertEquals("+33611223344", body.get("phone").getAsString());
        assertEquals("fr", body.get("language").getAsString());
        // The device's own zone id is sent, so this check holds in any test time zone.
        assertEquals(TimeZone.getDefault().getID(), body.get("timezone").getAsString());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
