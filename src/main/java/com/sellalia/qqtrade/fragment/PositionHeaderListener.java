/*
 * Passed to OrderDialog as its listener by PositionEntrustListener, so a tab picked there reaches
 * showCloseOrderDialog or showOpenOrderDialog; other indexes are ignored.
 */
package com.sellalia.qqtrade.fragment;

import com.sellalia.view.HeaderListener;

/**
 * 委托弹窗的选择：0 平仓，1 反手（先平仓再开仓）。
 */
class PositionHeaderListener implements HeaderListener {
    final PositionFragment fragment;

    PositionHeaderListener(PositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int index) {
        if (index == 0) {
            fragment.showCloseOrderDialog();
        } else if (index == 1) {
            fragment.showOpenOrderDialog();
        }
    }
}
