/*
 * Puts the picture code from a 100/253 reply (field 21 of the first record) into the form's
 * tvAuthCode. Messages 100/1, 102, 204 and 205 reset it to the tap-to-refresh text, and other
 * messages leave it unchanged.
 */
package com.sellalia.login;

import android.os.Handler;
import android.os.Message;

import com.sellalia.protocol.TradeResponse;

/** Replies to the picture-code request: 100/253 carries the code in field 21. */
class AuthCodeReplyHandler extends Handler {
	final LoginForm form;

	AuthCodeReplyHandler(LoginForm form) {
		this.form = form;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100 && msg.arg1 == 253 && msg.obj instanceof TradeResponse) {
			TradeResponse r = (TradeResponse) msg.obj;
			r.moveToFirst();
			form.tvAuthCode.setText(r.getString(21));
		} else if ((msg.what == 100 && msg.arg1 == 1) || msg.what == 102 || msg.what == 204 || msg.what == 205) {
			form.tvAuthCode.setText("点击刷新");
		}
	}
}
