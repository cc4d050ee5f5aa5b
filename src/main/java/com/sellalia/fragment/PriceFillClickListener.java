/*
 * Fills priceText from one of three stored prices, chosen by the tapped view: buyPriceInfo for the
 * current-price row, and upLimitInfo or downLimitInfo for the two limit buttons.
 */
package com.sellalia.fragment;

import android.view.View;

import com.anxin.qqb.R;

class PriceFillClickListener implements View.OnClickListener {

    final OrderOptionsFragment fragment;

    PriceFillClickListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_price_now:
                fragment.priceText.setText(fragment.buyPriceInfo.text);
                break;
            case R.id.tv_price_up:
                fragment.priceText.setText(fragment.upLimitInfo.text);
                break;
            case R.id.tv_price_down:
                fragment.priceText.setText(fragment.downLimitInfo.text);
                break;
            // Other view ids leave the field as it is.
            default:
                break;
        }
    }
}
