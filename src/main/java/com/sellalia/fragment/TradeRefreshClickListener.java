/*
 * The refresh button reloads only the current trade tab. Tab 0 refreshes the options fragment and
 * tab 1 requeries stock positions. Each happens only when that fragment exists and its account is
 * logged in; otherwise the tap does nothing.
 */
package com.sellalia.fragment;

import android.view.View;

/**
 * 刷新事件
 */
class TradeRefreshClickListener implements View.OnClickListener {
    final TradeFragment fragment;

    TradeRefreshClickListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentTab == 0 && fragment.optionsFragment != null) {
            if (fragment.app.isTradeLogin) {
                fragment.optionsFragment.refresh(true);
            }
        } else if (fragment.currentTab == 1 && fragment.stockFragment != null) {
            if (fragment.app.isGpLogin) {
                fragment.stockFragment.queryPositionList(true);
            }
        }
    }
}
