/*
 * When a stock pair is chosen, passes it to the policy view that matches the activity's
 * visibleIndex. It then rebuilds orderGroup from the same pair.
 */
package com.sellalia.activity;

import com.sellalia.bean.StockQuote;
import com.sellalia.fragment.QLMTxbjPairCallback;
import com.sellalia.utils.Logger;

class PolicyStockChangeListener implements QLMTxbjPairCallback {
    final QLPolicyTradeActivity activity;

    PolicyStockChangeListener(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPairSelected(StockQuote rightQuote, StockQuote quote) {
        // Both quotes are dereferenced here, so a null quote throws before any view is updated.
        Logger.debug(QLPolicyTradeActivity.TAG, "left:" + rightQuote.name + " right:" + quote.name);
        // Indexes 6/7 and 12/13 each share one view and also pass visibleIndex. Indexes 8 to 11
        // each have their own view, and any other index updates no view.
        switch (activity.visibleIndex) {
            case 6:
            case 7:
                activity.tpPolicyView.setStock(rightQuote, quote, activity.visibleIndex);
                break;
            case 8:
                activity.wzPolicyView.setStock(rightQuote, quote);
                break;
            case 9:
                activity.wdPolicyView.setStock(rightQuote, quote);
                break;
            case 10:
                activity.wzzzPolicyView.setStock(rightQuote, quote);
                break;
            case 11:
                activity.wdzzPolicyView.setStock(rightQuote, quote);
                break;
            case 12:
            case 13:
                activity.nzdPolicyView.setStock(rightQuote, quote, activity.visibleIndex);
                break;
        }
        // orderGroup is rebuilt for every index, even one with no matching view, so the legs read
        // by the price listeners follow the latest pair.
        activity.orderGroup = activity.buildOrder(rightQuote, quote);
    }
}
