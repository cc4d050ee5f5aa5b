/*
 * Forwards header clicks from the title adapter to the activity's presenter, which must be set
 * before any click arrives.
 */
package com.sellalia.futures;

import android.view.View;

import com.sellalia.stockmarket.OnHeaderClickListener;

class HeaderClickListener implements OnHeaderClickListener {
    final QLFuturesMainActivity activity;

    HeaderClickListener(QLFuturesMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(View v, Object item) {
        activity.presenter.onHeaderClick(v, item);
    }
}
