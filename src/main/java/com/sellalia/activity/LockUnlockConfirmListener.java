/*
 * Holds the password captured when the dialog was built and passes it to the activity's
 * submitOrder on confirmation, so submission waits until the user confirms.
 */
package com.sellalia.activity;

import com.sellalia.view.OrderConfirmListener;

class LockUnlockConfirmListener implements OrderConfirmListener {
    final LockUnlockActivity activity;
    final String password;

    LockUnlockConfirmListener(LockUnlockActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onConfirm() {
        activity.submitOrder(password);
    }
}
