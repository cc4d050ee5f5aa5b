/*
 * Turns a strategy row choice into one StockQuote for firstListener. Which of the row's two
 * dataList entries is used depends on visibleIndex: 0, 3 and 4 take row × 2 + 1, while 1, 2 and 5
 * take row × 2, so row 4 gives 9 or 8.
 */
package com.sellalia.fragment;

import com.sellalia.adapter.LeftPriceCallback;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.Logger;

class QLMTxbjStrategyListener implements LeftPriceCallback
{
    final QLMTxbjFragment fragment;

    QLMTxbjStrategyListener( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onStrategySelected( int row )
    {
        Logger.log( QLMTxbjFragment.TAG17, "策略index=" + row );
        StockQuote quote = null;
        switch ( fragment.visibleIndex )
        {
            case 0:
            case 3:
            case 4:
                quote = fragment.dataList.get( row * 2 + 1 );
                break;
            case 1:
            case 2:
            case 5:
                quote = fragment.dataList.get( row * 2 );
                break;
        }
        // Any other visibleIndex leaves quote null, so nothing is reported.
        if ( fragment.firstListener != null && quote != null )
        {
            fragment.firstListener.onItemSelected( quote );
        }
    }
}
