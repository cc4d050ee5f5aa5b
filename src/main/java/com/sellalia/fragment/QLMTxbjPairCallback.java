/*
 * Receives two StockQuotes at once; QLMTxbjSwapListener passes its from and to quotes here.
 */
package com.sellalia.fragment;

import com.sellalia.bean.StockQuote;

public interface QLMTxbjPairCallback
{
    public void onPairSelected( StockQuote call, StockQuote put );
}
