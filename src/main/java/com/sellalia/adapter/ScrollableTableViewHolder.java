/*
 * Caches the cell container, name view and horizontal scroll view of one scrollable table row,
 * tied to its order-query adapter.
 */
package com.sellalia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.view.LinkageHScrollView;

public final class ScrollableTableViewHolder {
    public LinearLayout cellContainer;
    public TextView nameView;
    public LinkageHScrollView scrollView;

    final OrderQueryAdapter adapter;

    public ScrollableTableViewHolder(OrderQueryAdapter adapter2) {
        adapter = adapter2;
    }
}
