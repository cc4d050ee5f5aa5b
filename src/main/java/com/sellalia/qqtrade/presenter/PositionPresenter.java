/*
 * Presenter for the holdings screen. It takes columns and positions from PositionQuery, sends
 * orders through TradeOrderSender, and pushes results to a PositionView. The holdings reply
 * arrives as a NetEvent, after which positions are loaded and quote fields subscribed, and
 * PositionHandler then redraws the list from quote messages. Order replies come back the same way.
 */
package com.sellalia.qqtrade.presenter;

import android.os.Handler;

import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.PositionQueryRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.event.NetEvent;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.qqtrade.query.PositionQuery;
import com.sellalia.qqtrade.query.TradeOrderSender;
import com.sellalia.qqtrade.view.PositionView;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PositionPresenter {

    static final String TAG = PositionPresenter.class.getSimpleName();
    PositionQuery model;
    PositionView view;
    private Handler handler = new PositionHandler(this);

    private TradeOrderSender queryModel;

    public PositionPresenter(PositionView view) {
        this.view  = view;
        model = new PositionQuery();
        queryModel = new TradeOrderSender();
    }

    /**
     * Fills the column headers and hands the column keys to the view; PositionFragment calls it
     * once, in initData.
     */
    public void refresh() {
        view.showColumns(model.loadColumns());
        view.setQuoteCodes(model.getColumnKeys());
    }

    public void queryHoldings() {
        Logger.d(TAG, "[146,218] 个股持仓查询");
        // On success, the loading state is cleared in PositionHandler, once a message with arg1 36
        // arrives.
        view.showLoading();
        QlMobileApp app = QlMobileApp.getInstance();
        // The request takes the account and password from the app's qqAccountInfo, so account info
        // must be loaded before querying.
        PositionQueryRequest header = new PositionQueryRequest();
        header.account = app.qqAccountInfo.basicInfo.account;
        header.password = app.qqAccountInfo.basicInfo.password;
        app.mTradeqqNet.requestPositions(header);
    }

    /**
     * Runs on the main thread and handles only type 1 events. Result 100 is routed to success and
     * 102 to failure; function 213 is an order reply and 218 the holdings reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetEvent event) {
        Logger.d(TAG, "onEvent--->" + event.getResult() + "," + event.getFunctionId());
        if (event.getType() == 1) {
            int code1 = event.getResult();
            int code2 = event.getFunctionId();
            if (code1 == 100) {
                switch (code2) {
                    case 213:
                        view.onOrderSuccess(event.getMessage());
                        view.dismissProgress();
                        break;
                    case 218:
                        Object obj = event.getData();
                        if (obj instanceof TradeResponse) {
                            subscribeQuotes(model.loadPositions((TradeResponse) obj));
                        } else {
                            view.hideLoading();
                        }
                        break;

                }
            } else if (code1 == 102) {
                switch (code2) {
                    case 213:
                        view.onOrderFailed(event.getMessage());
                        view.dismissProgress();
                        break;
                    case 218:
                        view.hideLoading();
                        break;
                }
            }
        }
    }

    private void subscribeQuotes(List<StockQuote> stockList) {
        QlMobileApp app = QlMobileApp.getInstance();
        List<Integer> fieldList = new ArrayList<>();
        fieldList.add(19);
        fieldList.add(5);
        fieldList.add(72);
        fieldList.add(73);
        fieldList.add(163);
        // The handler is set before subscribing, so the quote replies reach PositionHandler.
        app.mHqNet.setHandler(handler);
        QuoteSubscriber.subscribe(app.mHqNet, stockList, fieldList);
    }

    public void submitDefaultOrder() {
        view.showSubmitting();
        PositionInfo info = view.getSelectedItem();
        String price = view.getPrice();
        queryModel.placeOrder(info, price);
    }

    /**
     * Like submitDefaultOrder but passes order type 2. submitDirectOrder passes type 1 without
     * showing a submitting state; PositionFragment.advanceOrderStep calls it for the second order
     * of a pair.
     */
    public void submitConfirmedOrder() {
        view.showSubmitting();
        PositionInfo info = view.getSelectedItem();
        String price = view.getPrice();
        queryModel.placeOrderWithType(info, price, 2);
    }

    public void submitDirectOrder() {
        PositionInfo info = view.getSelectedItem();
        String price = view.getPrice();
        queryModel.placeOrderWithType(info, price, 1);
    }

    /**
     * There is no isRegistered check, so each call must be matched by unregister before the next
     * one; PositionFragment pairs them in onResume and onPause.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
