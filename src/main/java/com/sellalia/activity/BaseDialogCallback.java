/*
 * Dialog callback that dismisses the activity's dialog field on both confirm and cancel.
 */
package com.sellalia.activity;

import com.sellalia.app.IClickCallBack;

class BaseDialogCallback implements IClickCallBack {

	final BaseActivity activity;

	BaseDialogCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickOk() {
		activity.dialog.dismiss();
	}

	@Override
	public void onClickCancel() {
		activity.dialog.dismiss();
	}
}
