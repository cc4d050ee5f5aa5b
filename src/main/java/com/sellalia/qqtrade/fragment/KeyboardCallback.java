/*
 * Writes the number pad's chosen price straight into the price field, without any check here.
 */
package com.sellalia.qqtrade.fragment;

import com.sellalia.view.NumberPadCallback;

class KeyboardCallback implements NumberPadCallback {
    final OrderQqFragment fragment;

    KeyboardCallback(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPriceSelected(String price) {
        fragment.tvPrice.setText(price);
    }
}
