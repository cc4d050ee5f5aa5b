/*
 * Converts between dp, px and sp using the given context's display metrics; e.g. 16 dp at density
 * 2.0 is 32 px. The three extra dp methods all return dip2px.
 */
package com.sellalia.utils;

import android.content.Context;

public class DensityUtils {

	public static float dip2px(Context ctx, float dp) {
		return dp * ctx.getResources().getDisplayMetrics().density;
	}

	public static float dpToPx(Context ctx, float dp) { return dip2px(ctx, dp); }
	public static float dp2px(Context ctx, float dp) { return dip2px(ctx, dp); }
	public static float dipToPx(Context ctx, float dp) { return dip2px(ctx, dp); }

	/**
	 * Uses scaledDensity, so the user's font size setting is included.
	 */
	public static float px2sp(Context ctx, float px) {
		return px / ctx.getResources().getDisplayMetrics().scaledDensity;
	}
}
