/*
 * Finishes the disclaimer screen when the bound view is clicked.
 */
package com.sellalia.activity;

import android.view.View;

class DisclaimerCloseListener implements View.OnClickListener {
    final QLDisclaimerActivity activity;

    DisclaimerCloseListener(QLDisclaimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
