/*
 * Handles the list's pull refresh: only a pull from the end asks the presenter for 20 more rows,
 * which are requested again from the first row.
 */
package com.sellalia.futures;

import android.widget.ScrollView;

import com.sellalia.view.internal.Mode;
import com.sellalia.view.internal.OnRefreshListener;
import com.sellalia.view.internal.PullToRefreshBase;

class RefreshListener implements OnRefreshListener<ScrollView> {
    final QLFuturesMainActivity activity;

    RefreshListener(QLFuturesMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if(refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
            // 加载更多
            activity.presenter.loadMore();
        }
    }
}
