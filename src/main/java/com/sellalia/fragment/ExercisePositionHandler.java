/*
 * Handles quote replies for the exercise position list. On a message with what 100 and arg1 36 it
 * matches each returned quote to positions by exercise code, writes an exercise-profit string into
 * each matched position's columns under exerciseProfitColumnId, then redraws the adapter. Other
 * messages only go through the base handler and the debug log.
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

class ExercisePositionHandler
  extends SafeHandler
{
  final ExercisePositionFragment fragment;

  ExercisePositionHandler(ExercisePositionFragment fragment, BaseActivity activity)
  {
    super(activity);
    this.fragment = fragment;
  }
  
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    Logger.debug(ExercisePositionFragment.TAG12, "行情--->what:" + msg.what + " arg1:" + msg.arg1);
    switch (msg.what) {
      case 100:
        if (msg.arg1 == 36) {
          try {
            // Raw cast: a payload that is not a list of StockQuote fails inside the try block and
            // is only logged.
            List<StockQuote> quotes = (List)msg.obj;
            // Every position is checked against every quote; if several quotes share one code, the
            // last match's value is what stays in the column.
            for (OrderItem item : fragment.positions) {
              for (StockQuote quote : quotes)
                if (TextUtils.equals(quote.code, item.exerciseCode)) {
                  float price = item.price;
                  // A stored price of 0 falls back to the quote's last price, formatted with its
                  // decimals and parsed back to a float; a parse failure leaves the price at 0.
                  if (price == 0.0F) {
                    String priceStr = PriceUtils.formatPrice(quote.lastPrice, quote.decimals, quote.decimals);
                    try {
                      price = Float.parseFloat(priceStr);
                    } catch (Exception e) {}
                  }
                  
                  String value;
                  // A non-empty exercise profit (s) is shown as is and overrides the computed value.
                  if (TextUtils.isEmpty(item.exercisePnl)) {
                    value = fragment.computeProfit(item, item.strikePrice, price, item.exerciseUnit);
                  } else {
                    value = item.exercisePnl;
                  }
                  
                  item.columns.put(fragment.exerciseProfitColumnId, value);
                }
            }
            // Reached only when the whole loop succeeds; after an exception, items updated earlier
            // keep their new values but the list is not redrawn.
            fragment.adapter.notifyDataSetChanged();
          } catch (Exception e) {
            Logger.error(ExercisePositionFragment.TAG12, e.toString());
          } 
        }
        break;
      default:
        break;
    }
  }
}
