/*
 * Reacts to messages with what 100 for the auth code screen and branches on arg1. 253 stores an
 * auth code, 121 stores an auth key, and 122 shows an error. Arg1 0 sends the pending request,
 * then the typed code with the stored key.
 */
package com.sellalia.activity;

import android.os.Handler;
import android.os.Message;

import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;

class AuthCodeHandler extends Handler {
    final AuthCodeActivity activity;

    AuthCodeHandler(AuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("AuthCodeActivity", "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                // The instanceof check also turns away a null obj, so such a message falls through
                // to the later branches.
                if (msg.arg1 == 253 && msg.obj instanceof TradeResponse) {
                    TradeResponse response = (TradeResponse) msg.obj;
                    activity.authCode = response.getString(21);
                    Logger.warn("AuthCodeActivity", "验证码已获取");
                } else if (msg.arg1 == 0) {
                    // accountType 9 sends both messages over mTradeqqNet; every other type uses
                    // mTradegpNet.
                    if (activity.accountType == 9) {
                        activity.appData.mTradeqqNet.send(activity.request);
                        // authKey is whatever the last arg1 121 message stored, so that message
                        // must arrive first for the key to be current.
                        activity.appData.mTradeqqNet.send(activity.codeEdit.getText().toString().trim(), activity.authKey);
                    } else {
                        activity.appData.mTradegpNet.send(activity.request);
                        activity.appData.mTradegpNet.send(activity.codeEdit.getText().toString().trim(), activity.authKey);
                    }
                } else if (msg.arg1 == 121 && msg.obj instanceof TradeResponse) {
                    TradeResponse response = (TradeResponse) msg.obj;
                    activity.authKey = response.getString(23);
                    Logger.debug("121====" + response.getString(23));
                } else if (msg.arg1 == 122 && msg.obj instanceof TradeResponse) {
                    TradeResponse response = (TradeResponse) msg.obj;
                    // Only the first character of field 26 is parsed, so "3..." gives 3. An empty
                    // or non-digit value throws NumberFormatException, and this handler does not
                    // catch it.
                    int code = Integer.parseInt(response.getString(26).substring(0, 1));
                    activity.showAuthError(code);
                }
                break;
        }
    }
}
