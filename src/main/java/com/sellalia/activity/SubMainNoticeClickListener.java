/*
 * Notice click that asks the registered refreshCallback to refresh, and does nothing when none is
 * set.
 */
package com.sellalia.activity;

import android.view.View;

class SubMainNoticeClickListener implements View.OnClickListener {

	final SubMainActivity activity;

	SubMainNoticeClickListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (null != activity.refreshCallback) {
			activity.refreshCallback.onRefresh();
		}
	}
}
