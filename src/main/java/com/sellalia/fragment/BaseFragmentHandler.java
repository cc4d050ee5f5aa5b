/*
 * Common message handler for fragments. It hides the loading indicator and drops messages once the
 * fragment has no activity. It reacts to a few message codes itself, then passes the message on to
 * fragment.handleMessage. Code -100 shows its text as a tip. Code 102 shows server text with some
 * exceptions. Codes 204 and 205 clear a login flag and notify the activity of the logout.
 */
package com.sellalia.fragment;

import android.os.Message;
import android.text.TextUtils;

import com.sellalia.activity.BaseActivity;
import com.sellalia.utils.SafeHandler;

class BaseFragmentHandler extends SafeHandler {
    final BaseFragment fragment;

    BaseFragmentHandler(BaseFragment fragment, BaseActivity context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.dismissLoading();

        // Messages that arrive after the fragment is detached are dropped here, including the
        // forward to fragment.handleMessage.
        if (fragment.getActivity() == null) {
            return;
        }

        switch (msg.what) {
            case -100:
                fragment.dismissLoading();
                fragment.showTipDialog((String) msg.obj);
                break;
            case 102:
                fragment.dismissLoading();
                // No tip is shown for arg1 232 or 26, before the view is ready, or when obj is not
                // a String.
                if (msg.arg1 != 232 && msg.arg1 != 26 &&
                        fragment.isViewReady && (msg.obj instanceof String)) {
                    String msgString = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgString)) {
                        // Texts that contain the no-record phrase or the reply-timeout phrase
                        // never open a dialog.
                        if (!msgString.contains("结果集没有记录") && !((String) msg.obj).contains("接收委托服务器应答数据超时")) {
                            fragment.showTipDialog(msgString);
                        }
                    }
                }
                break;
            case 106:
                if (((String) msg.obj).contains("接收委托服务器应答数据超时")) {
                }
                break;
            case 107:
                if (((String) msg.obj).contains("接收委托服务器应答数据超时")) {
                }
                break;
            case 204:// 期权账户
                // Only the first logout message acts, because the flag is cleared here. In the
                // background the message is swallowed and not forwarded. In the foreground it is
                // forwarded after notifyTradeLogout.
                if (fragment.app.isTradeLogin) {
                    fragment.app.isTradeLogin = false;
                    if (!fragment.app.IsBackground) {//不是后台
                        ((BaseActivity) fragment.context).notifyTradeLogout((BaseActivity) fragment.getActivity());
                        break;
                    }
                    return;
                }
                break;
            case 205:// 股票账户
                // Follows the same pattern with the stock login flag and notifyGpLogout.
                if (fragment.app.isGpLogin) {
                    fragment.app.isGpLogin = false;
                    if (!fragment.app.IsBackground) {//不是后台
                        ((BaseActivity) fragment.context).notifyGpLogout((BaseActivity) fragment.getActivity());
                        break;
                    }
                    return;
                }
                break;
        }
        fragment.handleMessage(msg);
    }
}
