/*
 * A pull-to-refresh on the query scroll view reruns the fragment's setupViews, so a refresh
 * repeats the whole view setup.
 */
package com.sellalia.fragment;

import android.widget.ScrollView;

import com.sellalia.view.internal.OnRefreshListener;
import com.sellalia.view.internal.PullToRefreshBase;

class BaseMQueryRefreshListener implements OnRefreshListener<ScrollView> {
    final BaseMQueryFragment fragment;

    BaseMQueryRefreshListener(BaseMQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.setupViews();
    }
}
