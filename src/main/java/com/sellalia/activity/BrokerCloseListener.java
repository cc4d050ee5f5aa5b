/*
 * Finishes the broker selection screen when the bound view is clicked.
 */
package com.sellalia.activity;

import android.view.View;

class BrokerCloseListener implements View.OnClickListener {
    final QLSelectBrokersActivity activity;

    BrokerCloseListener(QLSelectBrokersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
