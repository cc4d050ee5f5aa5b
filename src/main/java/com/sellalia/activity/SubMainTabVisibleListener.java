/*
 * Stores the toggle state in toggleEnabled and refreshes the navigation. The tab controller is
 * enabled whatever the toggle value is.
 */
package com.sellalia.activity;

import com.sellalia.fragment.ToggleCallback;

class SubMainTabVisibleListener implements ToggleCallback {

	final SubMainActivity activity;

	SubMainTabVisibleListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean isEnable) {
		activity.toggleEnabled = isEnable;
		activity.tabController.setEnabled(true);
		activity.refreshNavigation();
	}
}
