/*
 * Handles the traditional buy and sell buttons: once checkHandCount accepts the quantity, an order
 * code goes to checkRisk, chosen by button and by isSimpleMode.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;

import com.anxin.qqb.R;

/**
 * 传统下单：开仓状态下买入/卖出为 1/2，平仓状态下为 3/4。
 */
class TraditionalClickListener implements View.OnClickListener {
    final OrderQqFragment fragment;

    TraditionalClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.checkHandCount()) {
            return;
        }
        // Any view other than the buy button counts as sell.
        boolean buy = v.getId() == R.id.btn_traditional_buy;
        if (fragment.isSimpleMode) {
            fragment.checkRisk(buy ? 1 : 2);
        } else {
            fragment.checkRisk(buy ? 3 : 4);
        }
    }
}
