/*
 * Turns messages from the options trade connection into controller and view actions. It runs on
 * the looper of the thread that created it. Connection steps lead to the login request, and error
 * codes end the attempt with a message.
 */
package com.sellalia.login;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {

    final TradeLoginController controller;

    LoginHandler(TradeLoginController controller){
        super();
        this.controller=controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // For what 100, arg1 picks the step: 0 sends the login request, 1 hides loading and
            // offers a retry, and 6 passes the reply object to onLogin. Any other value, 0x19
            // included, does nothing.
            case 100:
                if (msg.arg1 == 0) {
                    controller.sendLoginRequest();
                }
                else if (msg.arg1 == 1)
                {
                    controller.loginView.hideLoading();
                    controller.loginView.showRetryDialog();
                }
                else if (msg.arg1 == 6)
                {
                    controller.onLogin(msg.obj);
                }
                else if (msg.arg1 == 0x19)
                {
                }
                break;
            // What 204 and 205 only show a server-connection failure message. This branch does not
            // hide loading.
            case 204:
            case 205:
                controller.loginView.showMessage("连接服务器失败");
                break;
            // What 102 and 106 end the attempt: loading is hidden and the login flag is cleared.
            // msg.obj is shown only when it is a String.
            case 102:
            case 106:
                controller.loginView.hideLoading();
                controller.setLogin(false);
                if (msg.obj instanceof String){
                    controller.loginView.showMessage((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
