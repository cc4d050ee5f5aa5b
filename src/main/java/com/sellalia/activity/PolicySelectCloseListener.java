/*
 * Finishes the policy select screen when the bound view is clicked.
 */
package com.sellalia.activity;

import android.view.View;

class PolicySelectCloseListener implements View.OnClickListener {
    final QLPolicySelectActivity activity;

    PolicySelectCloseListener(QLPolicySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
