/*
 * Forwards clicks from the price adjustment controls to OrderQqFragment.adjustPrice, passing the
 * clicked view so the fragment can tell which one it was.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;

class PriceAdjustListener implements View.OnClickListener {
    final OrderQqFragment fragment;

    PriceAdjustListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adjustPrice(v);
    }
}
