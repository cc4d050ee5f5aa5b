/*
 * Drives a trade login over the app's options trade connection on behalf of a TradeLoginView.
 * startLogin shows loading, then connects or, when already connected, sends the version string.
 * Replies come back through LoginHandler, which calls sendLoginRequest to fill and send the
 * request, and later onLogin to copy the reply into the app's options account info. The app field
 * is set in connectTradeServer and must be set before the handler calls back. The request field is
 * kept so onLogin can fall back on the typed account and type.
 */
package com.sellalia.login;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.anxin.qqb.R;
import com.sellalia.app.QlMobileApp;
import com.sellalia.app.TradeAccountInfo;
import com.sellalia.bean.TradeLoginRequest;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.Logger;

public class TradeLoginController {
    private static final String TAG = TradeLoginController.class.getSimpleName();

    TradeLoginView loginView;
    QlMobileApp app = null;
    private Context context=null;
    TradeLoginRequest request;

    /**
     * The connection is given this handler before each connect and send, so its replies reach this
     * controller.
     */
    public Handler handler=new LoginHandler(this);

    public TradeLoginController(TradeLoginView loginView){
        this.loginView=loginView;
        this.context=loginView.getContext();
    }

    public void startLogin(){
        loginView.showLoading();
        connectTradeServer();
    }

    public void connectTradeServer() {
        app = loginView.getApp();
        // 初始化期权交易连接
        app.initQqTradeNet(app.spUtils.getStringList("addr_trade_qq"));

        // initQqTradeNet gets the saved addr_trade_qq address list. If no connection exists
        // afterwards, the login stops with a message.
        if (app.mTradeqqNet == null) {
            loginView.showMessage("无期权交易连接地址");
            return;
        }

        app.mTradeqqNet.setHandler(handler);
        Logger.log(TAG, "是否断开连接：" + app.mTradeqqNet.isConnected());
        if (!app.mTradeqqNet.isConnected()) {
            app.mTradeqqNet.connect();
        } else {
            app.mTradeqqNet.sendVersion("20090514.01");
        }
    }

    /**
     * Fills the request built by the view with fixed type and result codes, the saved phone,
     * device addresses and IMEI, the app version and the branch code, then sends it. The request
     * stays in the field for onLogin.
     */
    public void sendLoginRequest(){
        //交易登录

        request = loginView.getTradeRequest();
        request.requestType = 6;
        request.resultType = 0;
        request.phone = app.spUtils.getString("phone");
        request.ipAddress = DeviceUtils.getLocalIpAddress();
        request.macAddress = DeviceUtils.getMacAddress(context);
        request.imei = app.IMEI;
        request.version = context.getString(R.string.ql_version);
        request.yybCode = app.yybCode;//营业部代码
        // Model and OS release are joined by a comma; for example, model X on release 9 gives
        // "X,9".
        request.deviceInfo = Build.MODEL + "," + Build.VERSION.RELEASE;
        request.protocolVersion = "20150215.01";
        send(request);
    }

    /**
     * The handler is reattached right before sending, so the reply reaches this controller even if
     * another handler was set on the app-wide connection meanwhile.
     */
    void send(TradeLoginRequest request) {
        app.mTradeqqNet.setHandler(handler);
        app.mTradeqqNet.sendTradeLogin(request);
    }

    TradeAccountInfo accountInfo() {
        return app.qqAccountInfo;
    }

    /**
     * The login flag lives on the app. A successful login also clears the options disconnect flag,
     * while a failed one leaves that flag as it was.
     */
    void setLogin(boolean login) {
        app.isTradeLogin = login;
        if (login) app.isQQDisconnect = false;
    }

    /** Login reply [146,6]: one row per market (2 account, 4 session, 5 holder, 7 market, 8/9 types, 16 strategy, 21 name). */
    void onLogin(Object reply) {
        loginView.hideLoading();
        // A reply that is not a TradeResponse is replaced by an empty one, so the reads below run
        // against an empty result.
        TradeResponse r = reply instanceof TradeResponse ? (TradeResponse) reply : new TradeResponse();
        TradeAccountInfo info = accountInfo();
        r.moveToFirst();
        String account = r.getString(2).trim();
        // An empty account column falls back to the account typed in the request. The password
        // always comes from the request.
        info.setLogin(account.length() > 0 ? account : request.account, request.password);
        TradeAccountInfo.Account a = info.basicInfo;
        a.sessionId = r.getString(4);
        a.marketCode = r.getString(7);
        // Account type is read from the reply only when it has rows, and otherwise taken from the
        // request.
        a.accountType = r.getRecordCount() > 0 ? r.getInt(8) : request.accountType;
        a.marketType = r.getInt(9);
        // tradeId copies basicInfo's fund account as it stands after setLogin above.
        a.tradeId = a.fundAccount;
        a.strategyId = r.getString(16);
        a.customerName = r.getString(21);
        // Each row registers its holder account under that row's market code; for example, rows
        // for markets 1 and 2 give two holder entries.
        for (int i = 0; i < r.getRecordCount(); i++) {
            r.moveTo(i);
            info.setHolderAccount(r.getInt(7), r.getString(5));
        }
        // The cursor goes back to the first row before the login flags change and the view is told
        // of success.
        r.moveToFirst();
        setLogin(true);
        loginView.onLoginSuccess();
    }
}
