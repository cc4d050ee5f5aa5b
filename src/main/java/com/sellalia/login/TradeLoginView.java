/*
 * Lists what the login controller needs from its screen: messages, loading display, a retry prompt
 * and a success notice, plus the request, app object and context.
 */
package com.sellalia.login;

import android.content.Context;

import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.TradeLoginRequest;

public interface TradeLoginView {

    void showMessage(String msg);

    TradeLoginRequest getTradeRequest();

    QlMobileApp getApp();

    Context getContext();

    void showLoading();

    void hideLoading();

    void showRetryDialog();

    void onLoginSuccess();

}
