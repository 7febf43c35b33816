/*
 * Wraps one private SharedPreferences file as a process-wide singleton with string and boolean
 * reads and writes.
 */
package com.syretra.location.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private static PreferenceStore instance = null;

	private SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("data_storage", Context.MODE_PRIVATE);
	}

	/**
	 * The Context passed on the first call decides the file handle; later calls ignore their
	 * argument and return the same object.
	 */
	public static PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	/******************************
	 * STRING
	 ******************************/
	public void putString(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a following get
		// already sees the new value.
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		// A missing key returns the default, the same as a stored value equal to it; getBoolean
		// behaves the same way with false.
		return preferences.getString(key, "");
	}

	/******************************
	 * BOOLEAN
	 ******************************/
	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

}
