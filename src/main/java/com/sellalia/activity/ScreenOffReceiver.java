/*
 * On a screen-off broadcast, handles each trading session that is logged in and has no timestamp
 * yet. For each such session, it marks the app as in the background and records the current time.
 */
package com.sellalia.activity;

import android.content.Context;
import android.content.Intent;

import com.sellalia.constant.NetWorkBroadcastReceiver;

class ScreenOffReceiver extends NetWorkBroadcastReceiver {

	final BaseActivity activity;

	ScreenOffReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			// A lastTimeQQ of zero means no time is recorded yet, so a second screen-off keeps the
			// first timestamp.
			if (activity.app.isTradeLogin && activity.app.lastTimeQQ == 0) {
				activity.app.IsBackground = true;
				activity.app.lastTimeQQ = System.currentTimeMillis();
			}
			if (activity.app.isGpLogin && activity.app.lastTimeGP == 0) {
				activity.app.IsBackground = true;
				activity.app.lastTimeGP = System.currentTimeMillis();
			}
		}
	}
}
