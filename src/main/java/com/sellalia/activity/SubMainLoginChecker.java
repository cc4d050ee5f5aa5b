/*
 * Opens the login screen that matches the current instrument's market. Markets 0x12 and 0x13 open
 * the option login, and markets 1 and 2 open the stock login. Both use from_which_page 2 and
 * request code 1.
 */
package com.sellalia.activity;

import android.content.Intent;

import com.sellalia.bean.HyInfo;
import com.sellalia.view.LoginCheckCallback;

class SubMainLoginChecker implements LoginCheckCallback {

	final SubMainActivity activity;

	SubMainLoginChecker(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void check() {
		HyInfo info = activity.getHyInfo();
		if (info.market == (byte) 0x12 || info.market == (byte) 0x13) {
			if (!activity.app.isQQDisconnect) {
				Intent intent = new Intent(activity, LoginForQQActivity.class);
				intent.putExtra("from_which_page", 2);
				activity.startActivityForResult(intent, 1);
			}
		}
		if (info.market == 1 || info.market == 2) {
			// The stock login is skipped when isGPDisconnect or isGpPrompted is set.
			if (!activity.app.isGPDisconnect && !activity.isGpPrompted) {
				// 登录股票交易帐号
				Intent intent = new Intent(activity, LoginForGPActivity.class);
				intent.putExtra("from_which_page", 2);
				activity.startActivityForResult(intent, 1);
			}
		}
	}
}
