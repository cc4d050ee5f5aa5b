/*
 * Rebuilds the activity's filtered item list when a market is chosen, then shows the market name,
 * selects the first item and closes the popup. "全部" copies every menu item; other labels keep only
 * the items of one market.
 */
package com.sellalia.activity;

import android.text.TextUtils;

import com.sellalia.bean.MenuItem;
import com.sellalia.view.MarketSelectListener;
import com.sellalia.view.PopupWindowHelper;

class HybjMarketFilterListener implements MarketSelectListener {
    final HybjFilterActivity activity;

    HybjMarketFilterListener(HybjFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMarketSelected(String market) {
        activity.filteredItems.clear();
        if (TextUtils.equals(market, "全部")) {
            for (MenuItem item : activity.app.mTMenu.items) {
                activity.filteredItems.add(item);
            }
        } else {
            // "深圳" maps to market 2; "上海" and any unrecognized label map to 1.
            int targetMarket = TextUtils.equals(market, "深圳") ? 2 : 1;
            for (MenuItem item : activity.app.mTMenu.items) {
                if (item.market == targetMarket) {
                    activity.filteredItems.add(item);
                }
            }
            // Nothing in the chosen market: show the other market's items instead
            if (activity.filteredItems.size() == 0 && targetMarket == 2) {
                activity.showToast("当前深圳市场无标的");
                for (MenuItem item : activity.app.mTMenu.items) {
                    if (item.market == 1) {
                        activity.filteredItems.add(item);
                    }
                }
                // This early return leaves the market label, selected item and popup unchanged, so
                // only the list shows the other market's items.
                return;
            }
            if (activity.filteredItems.size() == 0 && targetMarket == 1) {
                activity.showToast("当前上海市场无标的");
                for (MenuItem item : activity.app.mTMenu.items) {
                    if (item.market == 2) {
                        activity.filteredItems.add(item);
                    }
                }
                return;
            }
        }
        activity.marketView.setText(TextUtils.isEmpty(market) ? "" : market);
        // The list must be non-empty here. Both market branches return early when empty, so only
        // the "全部" path with an empty menu reaches this line with no items.
        activity.selectedItem = activity.filteredItems.get(0);
        activity.stockView.setText(activity.selectedItem.name);
        PopupWindowHelper.dismiss(true);
    }
}
