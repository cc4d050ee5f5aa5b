/*
 * Changes the sell label as the checkbox toggles, showing 备兑开仓 when checked and 卖开 when not. Only
 * the label text changes here, and no order state is set.
 */
package com.sellalia.fragment;

import android.widget.CompoundButton;

import com.sellalia.utils.Logger;

/**
 * 期权备兑开仓
 */
class RematchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final OrderOptionsFragment fragment;

    RematchCheckedListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.log(OrderOptionsFragment.TAG14, "是否备兑:" + isChecked);
        if (isChecked) {
            fragment.sellNameText.setText("备兑开仓");
        } else {
            fragment.sellNameText.setText("卖开");
        }
    }
}
