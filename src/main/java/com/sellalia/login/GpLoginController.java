/*
 * Binds the shared login flow to the stock connection, the stock account info and the stock login
 * flags. connectTradeServer rebuilds the stock connection from the saved addresses, reports a
 * message and stops if no connection can be made, and attaches the controller's handler. It then
 * connects, or, if the connection is already open, sends the version string straight away.
 */
package com.sellalia.login;

import com.sellalia.app.TradeAccountInfo;
import com.sellalia.bean.TradeLoginRequest;
import com.sellalia.utils.Logger;

/** The stock-trading login over app.mTradegpNet; the steps are those of TradeLoginController. */
class GpLoginController extends TradeLoginController {
    private static final String TAG = GpLoginController.class.getSimpleName();

    GpLoginController(TradeLoginView loginView) {
        super(loginView);
    }

    @Override
    public void connectTradeServer() {
        app = loginView.getApp();
        app.initGpTradeNet(app.spUtils.getStringList("addr_trade_gp"));
        if (app.mTradegpNet == null) {
            loginView.showMessage("无股票交易连接地址");
            return;
        }
        // The handler is attached before connecting so that the connection's events reach the
        // controller.
        app.mTradegpNet.setHandler(handler);
        Logger.log(TAG, "是否断开连接：" + app.mTradegpNet.isConnected());
        if (!app.mTradegpNet.isConnected()) {
            app.mTradegpNet.connect();
        } else {
            app.mTradegpNet.sendVersion("20090514.01");
        }
    }

    @Override
    void send(TradeLoginRequest request) {
        // The handler is re-attached on every send because LoginForm.refreshAuthCode points the
        // same connection at its auth-code handler.
        app.mTradegpNet.setHandler(handler);
        app.mTradegpNet.sendTradeLogin(request);
    }

    @Override
    TradeAccountInfo accountInfo() {
        return app.gpAccountInfo;
    }

    @Override
    void setLogin(boolean login) {
        app.isGpLogin = login;
        // The disconnect flag is cleared only on login; a logout leaves it as it was.
        if (login) app.isGPDisconnect = false;
    }
}
