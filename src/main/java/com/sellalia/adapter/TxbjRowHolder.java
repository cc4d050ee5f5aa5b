/*
 * Holds the views of one row for TxbjListAdapter: a title, and a left and a right container that
 * each sit in their own scroll view.
 */
package com.sellalia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.view.MCHScrollView;

class TxbjRowHolder {
    final TxbjListAdapter adapter;
    public LinearLayout leftContainer;
    public MCHScrollView leftScroll;
    public LinearLayout rightContainer;
    public MCHScrollView rightScroll;
    public TextView titleView;

    TxbjRowHolder(TxbjListAdapter txbjListAdapter) {
        adapter = txbjListAdapter;
    }
}
