package com.sellalia.utils;

import android.content.Context;
import android.widget.TextView;

public class DrawableUtils {
	/** Compound drawables by resource id (0 = none) at their intrinsic size. */
	public static void setDrawables(Context ctx, TextView view, int left, int top, int right, int bottom) {
		view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	public static void setCompoundDrawables(Context ctx, TextView view, int left, int top, int right, int bottom) {
		setDrawables(ctx, view, left, top, right, bottom);
	}
}
