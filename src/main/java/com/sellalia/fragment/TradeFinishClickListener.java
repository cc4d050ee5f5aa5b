/*
 * Close button of the trade fragment; a tap finishes the hosting activity, so the fragment must
 * still be attached.
 */
package com.sellalia.fragment;

import android.view.View;

/**
 * 关闭事件
 */
class TradeFinishClickListener implements View.OnClickListener {
    final TradeFragment fragment;

    TradeFinishClickListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
