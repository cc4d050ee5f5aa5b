/*
 * Reports the screen's width and height in pixels, read from the activity's display metrics.
 */
package com.sellalia.utils;

import android.app.Activity;

public class DisplayUtils {
	public static int getScreenWidth(Activity a) {
		return a.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity a) {
		return a.getResources().getDisplayMetrics().heightPixels;
	}
}
