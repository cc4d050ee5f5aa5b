/*
 * Trade tab click handler: tapping the options or stock tab either sends the user to the matching
 * login screen or sets currentTab and calls switchTab. Login is asked for only when the account is
 * neither logged in nor flagged as disconnected, so a disconnected account still opens its tab.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.activity.LoginForGPActivity;
import com.sellalia.activity.LoginForQQActivity;

/**
 * Tab切换事件
 */
class TradeTabClickListener implements View.OnClickListener {
    final TradeFragment fragment;

    TradeTabClickListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_options:
                if (!fragment.app.isTradeLogin && !fragment.app.isQQDisconnect) {
                    Intent intent = new Intent(fragment.getActivity(), LoginForQQActivity.class);
                    intent.putExtra("from_which_page", 12);
                    // The login screen is started for a result with request code 1. The tab is not
                    // switched here; any switch after login is left to the fragment's result
                    // handling.
                    fragment.startActivityForResult(intent, 1);
                    return;
                }
                fragment.currentTab = 0;
                break;
            case R.id.tv_stock:
                if (!fragment.app.isGpLogin && !fragment.app.isGPDisconnect) {
                    Intent intent = new Intent(fragment.getActivity(), LoginForGPActivity.class);
                    intent.putExtra("from_which_page", 10);
                    fragment.startActivityForResult(intent, 1);
                    return;
                }
                fragment.currentTab = 1;
                break;
        }

        // A view with any other id also reaches switchTab, with currentTab unchanged.
        fragment.switchTab();
    }
}
