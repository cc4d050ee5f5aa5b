/*
 * Finishes the history order query screen when the bound view is clicked.
 */
package com.sellalia.activity;

import android.view.View;

class HistoryOrderCloseListener implements View.OnClickListener {
    final QueryHistoryOrderActivity activity;

    HistoryOrderCloseListener(QueryHistoryOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
