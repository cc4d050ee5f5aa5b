/*
 * Does the message handling shared by BaseActivity screens, then passes the message to the
 * activity's own handleMessage. Codes -100 and 102 close the loading view and show the text in a
 * tip dialog unless isSubHandError is set. Codes 204 and 205 clear a set option or stock login
 * flag and start a relogin; if the app is in the background, the message stops here.
 */
package com.sellalia.activity;

import android.os.Message;

import com.sellalia.utils.Logger;
import com.sellalia.utils.SafeHandler;

class BaseActivityHandler extends SafeHandler {

	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity, BaseActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug(BaseActivity.TAG, "what:" + msg.what + " arg1:" + msg.arg1 + " isSubHandError:" + activity.isSubHandError);
		// 公共处理
		switch (msg.what) {
			case -100:
				activity.dismissLoading();
				if (msg.obj instanceof String) {
					String str = (String) msg.obj;
					if (!activity.isSubHandError) {
						activity.showTipDialog(str);
					}
				}
				break;
			case 102:
				// When qsdm is 34 in the login settings, a 102 message with arg1 1 skips all of
				// this handling.
				if (activity.spUtils.get("login", "qsdm", 0) == 34) {
					if (1 == msg.arg1) {
						break;
					}
				}
				activity.dismissLoading();
				if (msg.obj instanceof String) {
					String str = (String) msg.obj;
					if (!activity.isSubHandError) {
						// Messages containing any of these three fragments get no dialog.
						if (!str.contains("不支持的功能号:[146,254]")) {
							if (!str.contains("结果集没有记录")) {
								if (!str.contains("接收委托服务器应答数据超时")) {
									activity.showTipDialog(str);
								}
							}
						}
					}
				}
				break;
			case 204:
				if (activity.app.isTradeLogin) { // 期权
					activity.app.isTradeLogin = false;
					if (!activity.app.IsBackground) {
						activity.reloginQq(activity);
						break;
					}
					return;
				}
				break;
			case 205:
				if (activity.app.isGpLogin) { // 股票
					activity.app.isGpLogin = false;
					if (!activity.app.IsBackground) {
						activity.reloginGp(activity);
						break;
					}
					return;
				}
				break;
			default:
				break;
		}

		// An arg1 of 0 or 1 keeps the loading view up; any other value, such as 2, closes it.
		if (1 != msg.arg1 && 0 != msg.arg1) {
			activity.dismissLoading();
		}
		activity.handleMessage(msg);
	}
}
