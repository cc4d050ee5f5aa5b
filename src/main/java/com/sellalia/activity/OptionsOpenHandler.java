/*
 * Main-thread handler that receives results for OptionsOpenActivity and refreshes its position
 * list. Only messages with arg1 36 are acted on. Codes -100, 102 and 106 just redraw the current
 * positions. Code 100 carries a list of StockQuote that is merged into the positions before the
 * redraw.
 */
package com.sellalia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

class OptionsOpenHandler extends Handler {

    private final OptionsOpenActivity activity;

    OptionsOpenHandler(OptionsOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.debug(OptionsOpenActivity.LOG_TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case -100:
            case 102:
            case 106:
                if (msg.arg1 == 36) {
                    activity.adapter.updateList(activity.positions);
                }
                break;

            case 100:
                if (msg.arg1 == 36) {
                    // Quotes are matched to positions by order, not by code. Quote i updates entry
                    // i of positions, so the quotes must come in the same order and must not
                    // outnumber the positions.
                    int i = 0;
                    List<StockQuote> list = (List<StockQuote>) msg.obj;
                    for (StockQuote quote : list) {
                        PositionInfo info = activity.positions.get(i);
                        info.lastPrice = PriceUtils.format(quote.lastPrice, quote.decimals, quote.decimals);
                        info.bidPrice = PriceUtils.format(quote.buyPrice, quote.decimals, quote.decimals);
                        info.askPrice = PriceUtils.format(quote.sellPrice, quote.decimals, quote.decimals);
                        info.settlePrice = PriceUtils.format(quote.settlePrice, quote.decimals, quote.decimals);
                        info.expireDate = String.valueOf(quote.expireDate);
                        new SimpleDateFormat("yy-MM-dd");
                        info.remainingDays = DateUtils.daysBetween(String.valueOf(quote.expireDate), DateUtils.today());
                        // A price already present in the fields wins, and the quote's last price
                        // only fills the column when it is empty.
                        if (TextUtils.isEmpty(info.fields.get(activity.lastPriceIndex))) {
                            info.fields.put(activity.lastPriceIndex, info.lastPrice);
                        }
                        try {
                            // When the average price column is empty, it is derived as total cost
                            // divided by quantity times the contract multiplier, rounded half up
                            // to the quote's decimals. For example, cost 1500, quantity 3 and
                            // multiplier 10000 give 0.05, shown as 0.0500 with 4 decimals.
                            if (TextUtils.isEmpty(info.fields.get(activity.avgPriceIndex))) {//有时候也会空
                                float totalCost = Float.parseFloat(info.totalCost);
                                float quantity = Float.parseFloat(info.quantity);
                                BigDecimal value = new BigDecimal(totalCost / (quantity * quote.multiplier));
                                String avgNumber = value.setScale(quote.decimals, BigDecimal.ROUND_HALF_UP).toString();
                                info.fields.put(activity.avgPriceIndex, avgNumber);
                            }
                        } catch (Exception e) {
                        }
                        i++;
                    }
                    // The adapter is refreshed once, after every quote has been merged.
                    activity.adapter.updateList(activity.positions);
                }
                break;
            default:
                break;
        }
    }
}
