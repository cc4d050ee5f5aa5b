/*
 * Wraps one private SharedPreferences file with typed getters and setters, and every write is
 * committed with apply. Lists are stored as JSON text through Gson. The two quote-column lists
 * fall back to built-in defaults when the stored list is missing, empty or unparsable. The int
 * getter that takes a section reads an INI file held by the app instead of the preferences.
 */
package com.sellalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalia.app.QlMobileApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's preferences, one SharedPreferences file shared with PreferenceHelper. */
public class SPUtils {

	public static final String FILE = "qqb_prefs";
	/** Quote field ids (ColumnTitles) of the T quote columns and of the QQBD list. */
	public static final String TXBJ_FIELDS = "txbj_fields", SORT_CODES = "sort_codes";
	private static final Integer[] DEFAULT_TXBJ_FIELDS = {5, 17, 23, 72, 73, 6, 8, 176};
	private static final Integer[] DEFAULT_SORT_CODES = {5, 1, 17, 23, 19};

	private final SharedPreferences sp;

	public SPUtils(Context ctx) {
		// Through the application context the preferences object holds no reference to a passed-in
		// Activity; every instance opens the same file.
		sp = ctx.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static SPUtils getInstance(Context ctx) {
		return new SPUtils(ctx);
	}

	public String getString(String key) {
		// A missing key reads as "", which Gson parses to null, so the list getters fall back to
		// their defaults.
		return sp.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	/** Stores a String, Boolean, Integer, Long or Float under its own type; anything else as its text. */
	public void put(String key, Object value) {
		SharedPreferences.Editor e = sp.edit();
		if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer) e.putInt(key, (Integer) value);
		else if (value instanceof Long) e.putLong(key, (Long) value);
		else if (value instanceof Float) e.putFloat(key, (Float) value);
		else e.putString(key, value == null ? null : value.toString());
		e.apply();
	}

	public void putList(List<String> list, String key) {
		putString(key, new Gson().toJson(list));
	}

	public List<String> getStringList(String key) {
		List<String> list = fromJson(key, new TypeToken<List<String>>() {});
		// Callers always get a list, never null.
		return list == null ? new ArrayList<String>() : list;
	}

	/** An int from the main ini (config.ini). */
	public int get(String section, String key, int def) {
		return QlMobileApp.getInstance().getMIniFile().getInt(section, key, def);
	}

	public List<Integer> getTxbjFields() {
		return intList(TXBJ_FIELDS, DEFAULT_TXBJ_FIELDS);
	}

	public List<Integer> getIndexList() {
		return getTxbjFields();
	}

	public List<Integer> getSortCodes() {
		return intList(SORT_CODES, DEFAULT_SORT_CODES);
	}

	private List<Integer> intList(String key, Integer[] def) {
		List<Integer> list = fromJson(key, new TypeToken<List<Integer>>() {});
		// An empty stored list also counts as unset, and the defaults are copied into a new
		// ArrayList so the result can be changed by the caller.
		return list == null || list.isEmpty() ? new ArrayList<>(Arrays.asList(def)) : list;
	}

	private <T> T fromJson(String key, TypeToken<T> type) {
		// Malformed JSON is logged with its key and reported as null, so each caller applies its
		// own fallback.
		try {
			return new Gson().fromJson(getString(key), type.getType());
		} catch (Exception e) {
			Logger.e("SPUtils", key + ": " + e);
			return null;
		}
	}
}
