/*
 * Caches the three TextViews of one QQBDListAdapter row, so rebinding a recycled view skips
 * findViewById.
 */
package com.sellalia.fragment;

import android.widget.TextView;

class QQBDViewHolder
{
    public TextView titleView;
    public TextView statusView;
    public TextView changeView;
    final QQBDListAdapter adapter;

    QQBDViewHolder( QQBDListAdapter outer )
    {
        adapter = outer;
    }
}
