/*
 * Implements OrderConfirmListener so that its onRefresh callback makes OptionsOpenActivity submit
 * its order.
 */
package com.sellalia.activity;

import com.sellalia.view.OrderConfirmListener;

class OptionsOpenRefreshListener implements OrderConfirmListener {

    private final OptionsOpenActivity activity;

    OptionsOpenRefreshListener(OptionsOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.submitOrder();
    }
}
