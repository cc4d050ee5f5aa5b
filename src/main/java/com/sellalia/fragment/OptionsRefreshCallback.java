/*
 * Answers an order confirmation by calling the fragment's submitOrder, so confirming is what sends
 * the order.
 */
package com.sellalia.fragment;

import com.sellalia.view.OrderConfirmListener;

class OptionsRefreshCallback implements OrderConfirmListener {

    final OrderOptionsFragment fragment;

    OptionsRefreshCallback(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.submitOrder();
    }
}
