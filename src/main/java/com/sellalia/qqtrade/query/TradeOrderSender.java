/*
 * Builds an OrderRequest for a whole position at a given price and sends it through the app's
 * option trade network object, using the logged-in account and session ids. placeOrder always uses
 * order type 2. placeOrderWithType takes the type from the caller and is otherwise the same.
 */
package com.sellalia.qqtrade.query;

import android.os.Handler;
import android.os.Looper;

import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.PositionInfo;

public class TradeOrderSender {
    public void placeOrder(PositionInfo info,String price){
        QlMobileApp qlMobileApp = QlMobileApp.getInstance();
        // A Handler on the main looper is installed on mTradeqqNet before each send.
        qlMobileApp.mTradeqqNet.setHandler(new Handler(Looper.getMainLooper()));
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.accountId = qlMobileApp.qqAccountInfo.basicInfo.accountId;
        orderRequest.sessionId = qlMobileApp.qqAccountInfo.basicInfo.sessionId;
        orderRequest.holderAccount=info.holderAccount;
        orderRequest.code=info.code;
        orderRequest.market=info.market;
        orderRequest.orderType=2;
        // Direction 0 maps to 2 and any other value to 1, the same rule placeOrderWithType writes
        // the other way round.
        orderRequest.direction=info.direction!=0?1:2;
        orderRequest.price=price;
        orderRequest.entrustType=1;
        // The count is the whole available quantity: "3.0" becomes 3 by truncation and "5" parses
        // directly. An empty or non-numeric value throws NumberFormatException to the caller.
        if(info.availableCount.contains(".")){
            orderRequest.count=(int)Float.parseFloat(info.availableCount);
        }else{
            orderRequest.count=Integer.parseInt(info.availableCount);
        }
        qlMobileApp.mTradeqqNet.sendOrder(orderRequest);
    }

    public void placeOrderWithType(PositionInfo info, String price, int orderType){
        QlMobileApp qlMobileApp = QlMobileApp.getInstance();
        qlMobileApp.mTradeqqNet.setHandler(new Handler(Looper.getMainLooper()));
        OrderRequest request = new OrderRequest();
        request.accountId = qlMobileApp.qqAccountInfo.basicInfo.accountId;
        request.sessionId = qlMobileApp.qqAccountInfo.basicInfo.sessionId;
        request.holderAccount = info.holderAccount;
        request.code = info.code;
        request.market = info.market;
        request.orderType=orderType;
        request.direction=info.direction==0?2:1;
        request.price=price;
        request.entrustType=1;
        if(info.availableCount.contains(".")){
            request.count=(int)Float.parseFloat(info.availableCount);
        }else{
            request.count=Integer.parseInt(info.availableCount);
        }
        qlMobileApp.mTradeqqNet.sendOrder(request);
    }
}
