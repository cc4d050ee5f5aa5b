package com.sellalia.activity;

import android.content.Intent;

import com.sellalia.app.IClickCallBack;

/**
 * Dialog callback that opens the given login screen when OK is pressed. Cancel does nothing, and
 * the current activity is not finished either way.
 */
class ReloginCallback implements IClickCallBack {
	final BaseActivity activity;
	final Class<?> loginClass;

	ReloginCallback(BaseActivity activity, Class<?> loginClass) {
		this.activity = activity;
		this.loginClass = loginClass;
	}

	@Override
	public void onClickOk() {
		activity.startActivity(new Intent(activity, loginClass));
	}

	@Override
	public void onClickCancel() {}
}
