/*
 * Dialog callback: confirming restarts the controller's login, and cancelling does nothing.
 */
package com.sellalia.login;

import com.sellalia.app.IClickCallBack;

class RetryLoginCallback implements IClickCallBack {
	final TradeLoginController controller;

	RetryLoginCallback(TradeLoginController controller) {
		this.controller = controller;
	}

	@Override
	public void onClickOk() {
		controller.startLogin();
	}

	@Override
	public void onClickCancel() {
	}
}
