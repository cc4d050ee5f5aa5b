/*
 * Handles quote messages for the position fragment and fills each position's exercise-profit
 * column from live quotes. For message 100 with arg1 0x24, msg.obj is treated as a list of
 * StockQuote, and each position is matched to quotes by contract code. The profit is the item's
 * stored exerciseProfit, or else the result of fragment.computeProfit. The adapter is notified
 * once after the whole pass. An exception anywhere in the loop is logged, and the rows already
 * updated keep their new values.
 */
package com.sellalia.fragment;

import android.os.Message;
import android.text.TextUtils;

import com.sellalia.activity.BaseActivity;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.SafeHandler;

import java.util.List;

class AutoExercisePositionHandler extends SafeHandler {

    final AutoExercisePositionFragment fragment;

    AutoExercisePositionHandler(AutoExercisePositionFragment fragment, BaseActivity context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.debug(AutoExercisePositionFragment.TAG4, "行情--->what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 0x24) {
                    try {
                        List<StockQuote> quoteList = (List<StockQuote>) msg.obj;
                        for (OrderItem item : fragment.positionList) {
                            for (StockQuote quote : quoteList) {
                                if (TextUtils.equals(quote.code, item.contractCode)) {
                                    // A stored price of 0 counts as no price. The quote's last
                                    // price is then formatted with the quote's own decimals and
                                    // parsed back. If parsing fails, price stays 0 and is still
                                    // passed to computeProfit.
                                    float price = item.price;
                                    if (price == 0) {
                                        String priceString = PriceUtils.formatPrice(quote.lastPrice,
                                                quote.decimals, quote.decimals);
                                        try {
                                            price = Float.parseFloat(priceString);
                                        } catch (Exception e) {
                                        }
                                    }
                                    String value = item.exerciseProfit;
                                    // The profit is only computed when no exercise profit came
                                    // with the item; an empty string counts as missing.
                                    if (TextUtils.isEmpty(value))
                                        value = fragment.computeProfit(item, item.contractUnit, price, quote.multiplier);
                                    // The value is stored under the exercise-profit column id.
                                    item.columnValues.put(fragment.optionProfitColumnId, value);
                                }
                            }
                        }
                        // The table is redrawn once, after all positions and quotes are matched,
                        // not once per match.
                        fragment.adapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        Logger.error(AutoExercisePositionFragment.TAG4, ex.toString());
                    }
                }
                break;
        }
    }
}
