/*
 * Handles a click on an order history cell by taking the order at the stored row position from the
 * adapter and asking the adapter's fragment to show its cancel dialog.
 */
package com.sellalia.adapter;

import android.view.View;

import com.sellalia.bean.OrderItem;

class HistoryQueryItemClickListener implements View.OnClickListener {
    private int position;
    final HistoryQueryAdapter adapter;

    HistoryQueryItemClickListener(HistoryQueryAdapter historyQueryAdapter, int i) {
        this.adapter = historyQueryAdapter;
        this.position = i;
    }

    public void onClick(View v) {
        OrderItem orderItem = this.adapter.items.get(this.position);
        this.adapter.fragment.showCancelDialog(orderItem);
    }
}
