/*
 * Resolves a from/to row pair into two StockQuotes and reports them to secondListener. Which
 * dataList entries are used depends on visibleIndex: 6, 7, 12 and 13 take an even entry for from
 * and an odd one for to. Cases 8 and 11 take even entries for both, and 9 and 10 take odd entries
 * for both.
 */
package com.sellalia.fragment;

import com.sellalia.adapter.QLMTxbjSwapCallback;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.Logger;

class QLMTxbjSwapListener implements QLMTxbjSwapCallback
{
    final QLMTxbjFragment fragment;

    QLMTxbjSwapListener( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onSwapItems( int from, int to )
    {
        try
        {
            StockQuote fromSq = null;
            StockQuote toSq = null;
            switch ( fragment.visibleIndex )
            {
                case 6:
                case 7:
                case 12:
                case 13:
                    fromSq = fragment.dataList.get( from * 2 );
                    toSq = fragment.dataList.get( to * 2 + 1 );
                    break;
                case 8:
                case 11:
                    fromSq = fragment.dataList.get( from * 2 );
                    toSq = fragment.dataList.get( to * 2 );
                    break;
                case 9:
                case 10:
                    fromSq = fragment.dataList.get( from * 2 + 1 );
                    toSq = fragment.dataList.get( to * 2 + 1 );
                    break;
            }
            // Any other visibleIndex reaches this call with both quotes null; a row index out of
            // range throws inside the try and is only logged.
            if ( fragment.secondListener != null )
            {
                fragment.secondListener.onPairSelected( fromSq, toSq );
            }
        }
        catch ( Exception ign )
        {
            Logger.error( QLMTxbjFragment.TAG17, ign.toString() );
        }
    }
}
