/*
 * Binds one OrderItem to a click listener, so a tap hands that same item to the fragment's
 * cancelOrder.
 */
package com.sellalia.fragment;

import android.view.View;

import com.sellalia.bean.OrderItem;

class OrderCancelItemClickListener implements View.OnClickListener {

    final OrderCancelFragment fragment;

    private OrderItem item;

    public OrderCancelItemClickListener(final OrderCancelFragment fragment, OrderItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelOrder(item);
    }
}
