/*
 * Confirming the order dialog calls the fragment's submitOrder directly.
 */
package com.sellalia.qqtrade.fragment;

import com.sellalia.view.OrderConfirmListener;

class OrderConfirmCallback implements OrderConfirmListener {
    final OrderQqFragment fragment;

    OrderConfirmCallback(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.submitOrder();
    }
}
