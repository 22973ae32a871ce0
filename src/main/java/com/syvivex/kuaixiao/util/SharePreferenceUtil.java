package com.syvivex.kuaixiao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings, all in the default preferences file (the one the updater
 * clears). Every save commits at once and returns whether the write succeeded.
 */
public class SharePreferenceUtil {

	private SharedPreferences preferences;

	public SharePreferenceUtil(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String loadStringSharedPreference(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public boolean loadBooleanSharedPreference(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * @return the stored int, or 0 when nothing is stored under key
	 */
	public int loadIntSharedPreference(String key) {
		return preferences.getInt(key, 0);
	}

	public boolean saveSharedPreferences(String key, String value) {
		return preferences.edit().putString(key, value).commit();
	}

	public boolean saveSharedPreferences(String key, int value) {
		return preferences.edit().putInt(key, value).commit();
	}

	public boolean saveSharedPreferences(String key, float value) {
		return preferences.edit().putFloat(key, value).commit();
	}

	public boolean saveSharedPreferences(String key, Long value) {
		return preferences.edit().putLong(key, value).commit();
	}

	public boolean saveSharedPreferences(String key, Boolean value) {
		return preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * Removes every stored key.
	 */
	public boolean removeAllKey() {
		return preferences.edit().clear().commit();
	}
}
