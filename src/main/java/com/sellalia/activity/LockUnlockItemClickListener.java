/*
 * Makes the tapped row's entry the activity's selected item and then refreshes the detail view.
 * The position indexes lockItems directly, so that list must match the adapter's rows in the same
 * order.
 */
package com.sellalia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.LockStockItem;

class LockUnlockItemClickListener implements AdapterView.OnItemClickListener {
    final LockUnlockActivity activity;

    LockUnlockItemClickListener(LockUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedItem = activity.lockItems.get(position);
        activity.updateDetailView();
    }
}
