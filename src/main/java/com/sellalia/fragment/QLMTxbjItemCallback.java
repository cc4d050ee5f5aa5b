/*
 * Single-method listener for one chosen StockQuote; QLMTxbjStrategyListener calls it as
 * firstListener.
 */
package com.sellalia.fragment;

import com.sellalia.bean.StockQuote;

public interface QLMTxbjItemCallback
{
    public void onItemSelected( StockQuote quote );
}
