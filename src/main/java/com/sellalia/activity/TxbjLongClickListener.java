/*
 * Long press on the board calls showTradeOrder with 4 for the activity's currentStock, and does
 * nothing while no stock is set.
 */
package com.sellalia.activity;

import android.view.View;

class TxbjLongClickListener implements View.OnLongClickListener {

    private final MTxbjActivity activity;

    TxbjLongClickListener(MTxbjActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.currentStock != null) {
            activity.showTradeOrder(4, activity.currentStock);
        }
        // Returning false marks the long press as not consumed by this listener.
        return false;
    }
}
