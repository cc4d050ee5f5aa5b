/*
 * Looks up the status-bar and navigation-bar heights by their framework dimension names, giving 0
 * when the platform has no such resource.
 */
package com.sellalia.utils;

import android.app.Activity;

public class ScreenUtils {
	public static int getStatusBarHeight(Activity a) {
		return dimen(a, "status_bar_height");
	}

	public static int getNavBarHeight(Activity a) {
		return dimen(a, "navigation_bar_height");
	}

	private static int dimen(Activity a, String name) {
		int id = a.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? a.getResources().getDimensionPixelSize(id) : 0;
	}
}
