package com.sellalia.view;

/** Asked by CustomViewPager when a left swipe is held back. */
public interface LoginCheckCallback {
	void check();
}
