package com.sellalia.login;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.anxin.qqb.R;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.TradeLoginRequest;
import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.Logger;

/**
 * Drives the option-trading login: connects through app.mTradeqqNet, then sends the login request
 * once LoginHandler reports message 100 with arg1 0.
 */
public class TradeLoginController {
    private static final String TAG = TradeLoginController.class.getSimpleName();

    TradeLoginView loginView;
    QlMobileApp app = null;
    private Context context=null;

    /**
     * Created with the no-argument Handler constructor, so the controller must be built on a
     * thread that has a Looper.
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
        // The app is looked up again on every connect attempt and is then used by
        // sendLoginRequest.
        app = loginView.getApp();
        // 初始化期权交易连接
        app.initQqTradeNet(app.spUtils.getStringList("addr_trade_qq"));

        // A null connection means no usable trade address was configured.
        if (app.mTradeqqNet == null) {
            loginView.showMessage("无期权交易连接地址");
            return;
        }

        // Set before connect so the connection result is delivered to LoginHandler.
        app.mTradeqqNet.setHandler(handler);
        Logger.log(TAG, "是否断开连接：" + app.mTradeqqNet.isConnected());
        if (!app.mTradeqqNet.isConnected()) {
            app.mTradeqqNet.connect();
        } else {
            app.mTradeqqNet.sendVersion("20090514.01");
        }
    }

    /**
     * Needs app, which connectTradeServer assigns first.
     */
    public void sendLoginRequest(){
        //交易登录

        TradeLoginRequest request = loginView.getTradeRequest();
        request.requestType = 6;
        request.resultType = 0;
        request.phone = app.spUtils.getString("phone");
        request.ipAddress = DeviceUtils.getLocalIpAddress();
        request.macAddress = DeviceUtils.getMacAddress(context);
        request.imei = app.IMEI;
        request.version = context.getString(R.string.ql_version);
        request.yybCode = app.yybCode;//营业部代码
        // Model and OS release joined by a comma, e.g. model X on release 13 gives "X,13".
        request.deviceInfo = Build.MODEL + "," + Build.VERSION.RELEASE;
        request.protocolVersion = "20150215.01";
        // Registered again so the reply to this request is delivered to LoginHandler.
        app.mTradeqqNet.setHandler(handler);
        app.mTradeqqNet.sendTradeLogin(request);
    }
}
