/*
 * Search click that hides the title text, shows the search layout and then refreshes the
 * navigation.
 */
package com.sellalia.activity;

import android.view.View;

class SubMainSearchClickListener implements View.OnClickListener {

	final SubMainActivity activity;

	SubMainSearchClickListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchLayout.setVisibility(View.VISIBLE);
		activity.titleText.setVisibility(View.GONE);
		activity.refreshNavigation();
	}
}
