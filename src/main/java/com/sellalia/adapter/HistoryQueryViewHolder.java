/*
 * Caches the cell container, stock name view and horizontal scroll view of one order history row,
 * so recycled rows skip the lookups.
 */
package com.sellalia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.view.LinkageHScrollView;

public final class HistoryQueryViewHolder {
    public LinearLayout cellContainer;
    public TextView nameView;
    public LinkageHScrollView scrollView;
    final HistoryQueryAdapter adapter;

    public HistoryQueryViewHolder(HistoryQueryAdapter adapter2) {
        this.adapter = adapter2;
    }
}
