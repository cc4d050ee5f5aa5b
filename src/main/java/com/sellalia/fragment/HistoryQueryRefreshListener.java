package com.sellalia.fragment;

import android.widget.ScrollView;

import com.sellalia.view.internal.Mode;
import com.sellalia.view.internal.OnRefreshListener;
import com.sellalia.view.internal.PullToRefreshBase;

/**
 * 下拉刷新
 */
class HistoryQueryRefreshListener implements OnRefreshListener<ScrollView> {
    final HistoryQueryFragment fragment;

    HistoryQueryRefreshListener(HistoryQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pulling down reloads everything loaded so far (at least one page). Pulling up asks for the
        // next page. With pageOffset 40 and pageSize 20, down requests 40 rows from 0 and up 20 rows
        // from 40.
        if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
            fragment.loadingMore = false;
            fragment.requestPage(0, Math.max(fragment.pageOffset, fragment.pageSize));
        } else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
            fragment.loadingMore = true;
            fragment.requestPage(fragment.pageOffset, fragment.pageSize);
        }
    }
}
