/*
 * Finishes the stock open screen when the bound view is clicked.
 */
package com.sellalia.activity;

import android.view.View;

class StockOpenCloseListener implements View.OnClickListener {
    final StockOpenActivity activity;

    StockOpenCloseListener(StockOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
