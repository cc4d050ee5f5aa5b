/*
 * Keeps an order-query adapter and a row position for a cell click handler whose onClick does
 * nothing.
 */
package com.sellalia.adapter;

import android.view.View;

class ScrollableTableItemListener implements View.OnClickListener {
    private int position;
    final OrderQueryAdapter adapter;

    ScrollableTableItemListener(OrderQueryAdapter orderQueryAdapter, int i) {
        this.adapter = orderQueryAdapter;
        this.position = i;
    }

    public void onClick(View v) {
    }
}
