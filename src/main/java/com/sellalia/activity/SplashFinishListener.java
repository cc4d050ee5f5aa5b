/*
 * Closes the splash screen when the start-up data load reports that it has finished.
 */
package com.sellalia.activity;

import com.sellalia.app.OnDataLoadFinishListener;

class SplashFinishListener implements OnDataLoadFinishListener {
	final SplashActivity activity;

	SplashFinishListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataLoadFinish() {
		activity.finish();
	}
}
