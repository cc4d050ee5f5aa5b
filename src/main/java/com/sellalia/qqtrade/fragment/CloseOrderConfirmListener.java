/*
 * On confirmation, sets the position fragment's pending action to 0, then has its presenter submit
 * the confirmed order; OpenOrderConfirmListener sets 1 instead.
 */
package com.sellalia.qqtrade.fragment;

import com.sellalia.view.OrderConfirmListener;

class CloseOrderConfirmListener implements OrderConfirmListener {
    final PositionFragment fragment;

    CloseOrderConfirmListener(PositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.pendingAction = 0;
        fragment.positionPresenter.submitConfirmedOrder();
    }
}
