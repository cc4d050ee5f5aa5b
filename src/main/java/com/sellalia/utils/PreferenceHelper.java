package com.sellalia.utils;

import android.content.Context;

/** The same preferences as SPUtils, under the name some screens use. */
public class PreferenceHelper {

	private final SPUtils sp;

	private PreferenceHelper(SPUtils sp) {
		this.sp = sp;
	}

	public static PreferenceHelper getInstance(Context ctx) {
		return new PreferenceHelper(SPUtils.getInstance(ctx));
	}

	public void put(String key, String value) { sp.putString(key, value); }
	public void putString(String key, String value) { sp.putString(key, value); }
}
