package com.sellalia.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Lets a CustomScrollView take a drag only when it is more vertical than horizontal. */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CustomScrollView view;

	ScrollGestureListener(CustomScrollView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
