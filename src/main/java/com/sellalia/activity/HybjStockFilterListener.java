/*
 * Records the contract picked in the stock chooser as the activity's selected item and shows its
 * name, or an empty label when the pick is null.
 */
package com.sellalia.activity;

import com.sellalia.bean.MenuItem;
import com.sellalia.view.ContractPickCallback;

class HybjStockFilterListener implements ContractPickCallback {
    final HybjFilterActivity activity;

    HybjStockFilterListener(HybjFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(MenuItem item) {
        activity.selectedItem = item;
        activity.stockView.setText(item == null ? "" : item.name);
    }
}
