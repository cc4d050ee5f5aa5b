package com.sellalia.constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.Logger;

/**
 * Base of the app's system-broadcast receivers; by itself it logs the broadcast and whether a
 * network is available.
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("NetWorkBroadcastReceiver", intent.getAction() + " network:" + DeviceUtils.isNetworkAvailable(context));
	}
}
