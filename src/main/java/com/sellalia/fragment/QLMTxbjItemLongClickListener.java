/*
 * Long-press counterpart of QLMTxbjItemClickListener. It picks the same dataList entry (row × 2
 * for the right-aligned list, row × 2 + 1 for the left-aligned one) but passes 4 instead of 2 to
 * openSubActivity.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.adapter.LeftAlignedTxbjAdapter;
import com.sellalia.adapter.RightAlignedTxbjAdapter;
import com.sellalia.bean.StockQuote;

class QLMTxbjItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final QLMTxbjFragment fragment;

    QLMTxbjItemLongClickListener( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
    {
        if ( parent.getAdapter() instanceof RightAlignedTxbjAdapter )
        {
            StockQuote quote = fragment.dataList.get( position * 2 );
            fragment.openSubActivity( true, 4, quote );
        }
        else if ( parent.getAdapter() instanceof LeftAlignedTxbjAdapter )
        {
            StockQuote quote = fragment.dataList.get( position * 2 + 1 );
            fragment.openSubActivity( true, 4, quote );
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
