/*
 * Opens QLPolicyTitleActivity with startActivityForResult and request code 100, so any result
 * reaches the policy select screen under that code.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.View;

class OpenPolicyTitleListener implements View.OnClickListener {
    final QLPolicySelectActivity activity;

    OpenPolicyTitleListener(QLPolicySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, QLPolicyTitleActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
