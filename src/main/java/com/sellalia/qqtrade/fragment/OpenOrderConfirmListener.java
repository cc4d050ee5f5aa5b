/*
 * Sets the position fragment's pending action to 1 before the presenter submits the confirmed
 * order; CloseOrderConfirmListener sets 0 instead.
 */
package com.sellalia.qqtrade.fragment;

import com.sellalia.view.OrderConfirmListener;

/**
 * 反手：先发平仓委托，应答后由 PositionFragment 发出开仓委托。
 */
class OpenOrderConfirmListener implements OrderConfirmListener {
    final PositionFragment fragment;

    OpenOrderConfirmListener(PositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.pendingAction = 1;
        fragment.positionPresenter.submitConfirmedOrder();
    }
}
