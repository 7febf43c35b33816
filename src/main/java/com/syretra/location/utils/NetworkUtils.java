package com.syretra.location.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.syretra.location.api.ApiClient;
import com.syretra.location.api.TokenManager;
import com.syretra.location.error.CountryCode;
import com.syretra.location.tracker.PositionEntity;

import java.util.List;
import java.util.Locale;

/**
 * Device, network, permission and session checks, and phone/address formatting.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    /**
     * The map SDK is always initialised; nothing in the app turns it off.
     */
    public static boolean isMapboxDisabled() {
        return false;
    }

    /**
     * The Android id of this device, sent with the push token.
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID may be null. From Android 8 on it differs per app signing key and user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidId(Context context) {
        return getDeviceId(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below API 23, a permission declared in the manifest is granted at install and reported
        // as granted here.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context) {
        // Coarse location alone does not count as location permission here.
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network. isConnected is false while a connection is still
        // being set up.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A session needs both a saved token and the account code that renews it.
     */
    public static boolean isSessionValid() {
        TokenManager tokenManager = ApiClient.getTokenManager();
        // An empty string counts as missing, the same as null.
        return tokenManager != null
                && !TextUtils.isEmpty(tokenManager.getToken())
                && !TextUtils.isEmpty(tokenManager.getSecretShortCode());
    }

    /**
     * Phone keyboard; an empty field starts with the dial code of the device's country, since
     * numbers must be international.
     */
    public static void setupPhoneInput(Context context, EditText input) {
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        if (TextUtils.isEmpty(input.getText())) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM's country comes first. getSimCountryIso gives lower case and the locale
            // gives upper case, so dialCodeOf receives either.
            String country = telephony == null ? null : telephony.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
            // The dial code goes through cleanPhoneNumber, so a code written "+1 " is entered as
            // "+1".
            input.setText(cleanPhoneNumber(CountryCode.dialCodeOf(country)));
            // Cursor after the prefix, so typing continues the number.
            input.setSelection(input.getText().length());
        }
    }

    /**
     * Removes spaces, dashes, dots, slashes and brackets.
     */
    public static String cleanPhoneNumber(String phone) {
        // The plus sign, digits and letters stay: "+1 (555) 010-9999" becomes "+15550109999".
        return phone == null ? "" : phone.replaceAll("[\\s\\-./()]", "");
    }

    /**
     * The address lines joined with ", ", or null when the address has none; the position is
     * the one the address was looked up for.
     */
    public static String formatAddress(Address address, PositionEntity position) {
        // getMaxAddressLineIndex is -1 for an address without lines.
        if (address == null || address.getMaxAddressLineIndex() < 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(address.getAddressLine(i));
        }
        Log.d(TAG, "[formatAddress] " + builder);
        return builder.toString();
    }

    /**
     * True when any of the lists holds a point.
     */
    @SafeVarargs
    public static boolean hasLocations(List<LatLng>... lists) {
        // Null lists are skipped. Calling with no arguments gives false.
        for (List<LatLng> list : lists) {
            if (list != null && !list.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
