/*
 * Confirmation callback for the lock/unlock screen whose onConfirm does nothing, so confirming
 * through it submits no order.
 */
package com.sellalia.activity;

import com.sellalia.view.OrderConfirmListener;

class LockUnlockCancelListener implements OrderConfirmListener {
    final LockUnlockActivity activity;

    LockUnlockCancelListener(LockUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
