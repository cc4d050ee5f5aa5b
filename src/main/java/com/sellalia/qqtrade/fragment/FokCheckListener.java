/*
 * Stores 1 in the fragment's orderExtra while the FOK box is checked and 0 when it is unchecked.
 */
package com.sellalia.qqtrade.fragment;

import android.widget.CompoundButton;

/**
 * FOK：全部成交否则撤销，作为委托属性。
 */
class FokCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OrderQqFragment fragment;

    FokCheckListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.orderExtra = isChecked ? 1 : 0;
    }
}
