/*
 * Copies a displayed quote price into the order price field when one of the price labels is
 * tapped.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.bean.ColoredText;

/**
 * 点现价、涨停价或跌停价，以该价格作为委托价。
 */
class PriceClickListener implements View.OnClickListener {
    final OrderQqFragment fragment;

    PriceClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ColoredText price;
        int id = v.getId();
        if (id == R.id.tv_price_up) {
            price = fragment.priceUpInfo;
        } else if (id == R.id.tv_price_down) {
            price = fragment.priceDownInfo;
        } else {
            price = fragment.priceInfo;
        }
        // A price not yet received (null) or non-numeric text leaves the order price unchanged.
        if (price != null && fragment.isNumeric(price.text)) {
            fragment.tvPrice.setText(price.text);
        }
    }
}
