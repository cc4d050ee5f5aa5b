/*
 * Presenter for an AccountView. loadData starts a config load, whose StockListCallback sends the
 * field list to showSummary, and an account query. While registered, a type 0 reply with function
 * 10 carrying a StockQuote fills the account info. A type 1 reply with function 217 carrying a
 * TradeResponse is turned into summary rows by the model.
 */
package com.sellalia.qqtrade.presenter;

import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.StockQuote;
import com.sellalia.event.NetEvent;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.qqtrade.query.OptionOrderHelper;
import com.sellalia.qqtrade.view.AccountView;
import com.sellalia.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeQueryPresenter {

    private static final String TAG = TradeQueryPresenter.class.getSimpleName();
    AccountView view;
    private OptionOrderHelper model;

    public TradeQueryPresenter(AccountView view) {
        this.view = view;
        this.model = new OptionOrderHelper();
    }

    public void loadData() {
        model.loadConfig(new StockListCallback(this));
        model.queryAccount();
    }

    /**
     * Asks the quote connection for one stock's quote by market id and stock code.
     */
    public void requestHq(int marketId, String stockCode) {
        QuoteSubscriber.requestQuote(QlMobileApp.getInstance().mHqNet, marketId, stockCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetEvent event) {
        Logger.d(TAG, "onEvent--->type:" + event.getType() + "--->[" + event.getResult() + "," + event.getFunctionId() + "]");
        // Events whose result is not 100 are ignored, as are unlisted types and function ids.
        switch (event.getType()) {
            case 0:
                if (event.getResult() == 100) {
                    Object evntObj = event.getData();
                    switch (event.getFunctionId()) {
                        case 10:
                            if (evntObj instanceof StockQuote) {
                                view.showAccountInfo((StockQuote)evntObj);
                            }
                            break;
                    }
                }
                break;
            case 1:
                if (event.getResult() == 100) {
                    Object evntObj = event.getData();
                    switch (event.getFunctionId()) {
                        case 217:
                            if (evntObj instanceof TradeResponse) {
                                view.showSummary(model.buildRows((TradeResponse) evntObj));
                            }
                            break;
                    }
                }
                break;
        }

    }

    /**
     * Guarded, so repeated calls are harmless, unlike registering an already registered
     * subscriber, which EventBus rejects with an exception.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
