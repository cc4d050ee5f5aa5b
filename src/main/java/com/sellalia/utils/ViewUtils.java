package com.sellalia.utils;

import android.view.View;

public class ViewUtils {
	/** {width, height} of the view measured unconstrained. */
	public static int[] getSize(View v) {
		v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return new int[]{v.getMeasuredWidth(), v.getMeasuredHeight()};
	}
}
