/*
 * Runnable that scrolls a quote row's horizontal scroller fully to one end; TxbjListAdapter posts
 * it through a Handler 5 ms after creating a row.
 */
package com.sellalia.adapter;

import com.sellalia.view.MCHScrollView;

class ScrollToEndTask implements Runnable {
    final TxbjListAdapter adapter;
    final MCHScrollView view;

    ScrollToEndTask(TxbjListAdapter txbjListAdapter, MCHScrollView mCHScrollView) {
        adapter = txbjListAdapter;
        view = mCHScrollView;
    }

    @Override
    public void run() {
        // 左右滚轮滚至最右边 （滚动条在最右边）
        view.fullScroll(66);
    }
}
