/*
 * On an order confirm reset callback, calls resetPolicy(0) on the policy trade screen.
 */
package com.sellalia.activity;

import com.sellalia.view.OrderConfirmListener;

class ResetListener implements OrderConfirmListener {
    final QLPolicyTradeActivity activity;

    ResetListener(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {
        activity.resetPolicy(0);
    }
}
