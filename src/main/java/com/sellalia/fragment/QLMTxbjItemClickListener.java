/*
 * Turns a row tap in either list into its StockQuote and opens the sub activity with true and 2.
 * dataList holds two quotes per row: the right-aligned list uses even entries and the left-aligned
 * list odd ones, so row 3 maps to index 6 or 7.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.adapter.LeftAlignedTxbjAdapter;
import com.sellalia.adapter.RightAlignedTxbjAdapter;
import com.sellalia.bean.StockQuote;

class QLMTxbjItemClickListener implements AdapterView.OnItemClickListener
{
    final QLMTxbjFragment fragment;

    QLMTxbjItemClickListener( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View v, int position, long id )
    {
        if ( parent.getAdapter() instanceof RightAlignedTxbjAdapter )
        {
            StockQuote quote = fragment.dataList.get( position * 2 );
            fragment.openSubActivity( true, 2, quote );
        }
        else if ( parent.getAdapter() instanceof LeftAlignedTxbjAdapter )
        {
            StockQuote quote = fragment.dataList.get( position * 2 + 1 );
            fragment.openSubActivity( true, 2, quote );
        }
    }
}
