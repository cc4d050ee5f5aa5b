/*
 * Relabels the second order button as "备兑开仓" or "卖开" as the covered box toggles. Only the label
 * text changes here.
 */
package com.sellalia.qqtrade.fragment;

import android.widget.CompoundButton;

/**
 * 勾选备兑时第二个下单键为备兑开仓。
 */
class CoveredCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OrderQqFragment fragment;

    CoveredCheckListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.tvCName2.setText(isChecked ? "备兑开仓" : "卖开");
    }
}
