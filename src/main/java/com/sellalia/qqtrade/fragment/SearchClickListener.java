/*
 * Handles two kinds of taps on the order screen: the search button opens ChooseContractActivity
 * with request code 2, and any other view using this listener opens a PricePopupWindow seeded with
 * the current price type, limit flag, decimals and exchange type, whose result comes back through
 * keyboardCallback.
 */
package com.sellalia.qqtrade.fragment;

import android.content.Intent;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.activity.ChooseContractActivity;
import com.sellalia.view.PricePopupWindow;

/**
 * 搜索键选择合约；点委托价格弹出价格键盘（价格类型或输入限价）。
 */
class SearchClickListener implements View.OnClickListener {
    final OrderQqFragment fragment;

    SearchClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tbt_search) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), ChooseContractActivity.class), 2);
            return;
        }
        // Without a cached quote the keyboard allows 4 decimal places.
        int decimals = fragment.cachedStock != null ? fragment.cachedStock.priceScale : 4;
        PricePopupWindow popup = new PricePopupWindow(fragment.getActivity(), fragment.priceType,
                fragment.isPriceLimited, decimals, fragment.exchangeType);
        popup.setPriceCallback(fragment.keyboardCallback);
        popup.show(fragment.rootView);
    }
}
