/*
 * Handles the price plus and minus buttons. The 对手价 and 挂单价 names are passed to handlePriceClick.
 * Any other priceTypeName is stepped with PriceUtils using tradeInfo.decimals and written to
 * priceText, with the two limit names first swapped for the fragment's limit texts.
 */
package com.sellalia.fragment;

import android.text.TextUtils;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;

class PriceAdjustClickListener implements View.OnClickListener {

    final OrderOptionsFragment fragment;

    PriceAdjustClickListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.log(OrderOptionsFragment.TAG14, "点击 委托价格 + -" +  fragment.priceTypeName);
        if (TextUtils.equals(fragment.priceTypeName, "对手价")) {
            fragment.handlePriceClick(v);
        } else if (TextUtils.equals(fragment.priceTypeName, "挂单价")) {
            fragment.handlePriceClick(v);
        } else {
            if (TextUtils.equals(fragment.priceTypeName,"涨停价"))
                fragment.priceTypeName = fragment.upLimitInfo.text;
            if (TextUtils.equals(fragment.priceTypeName,"跌停价"))
                fragment.priceTypeName = fragment.downLimitInfo.text;
            Logger.log(OrderOptionsFragment.TAG14, "委托价格--->" + fragment.priceTypeName);
            // Names that are not numeric, or a missing tradeInfo, leave the price untouched.
            if (fragment.isNumeric(fragment.priceTypeName) && fragment.tradeInfo != null) {
                Logger.log(OrderOptionsFragment.TAG14, "是数值 进行 + -");
                switch (v.getId()) {
                    case R.id.ll_price_add:
                        fragment.entrustPrice = PriceUtils.increasePrice(fragment.priceTypeName, fragment.tradeInfo.decimals);
                        break;
                    case R.id.ll_price_del:
                        try {
                            // A zero price is not lowered; e.g. "0.000" is written back as is.
                            if (Float.parseFloat(fragment.priceTypeName) == 0) {
                                fragment.entrustPrice = fragment.priceTypeName;
                                fragment.priceText.setText(fragment.entrustPrice);
                                return;
                            }
                        } catch (Exception e) {
                            // A value that isNumeric accepts but Float cannot parse is replaced by
                            // the dash placeholder.
                            fragment.entrustPrice = "- - - -";
                            fragment.priceText.setText(fragment.entrustPrice);
                            return;
                        }
                        fragment.entrustPrice = PriceUtils.decreasePrice(fragment.priceTypeName, fragment.tradeInfo.decimals);
                        break;
                    default:
                        break;
                }
                // Other view ids reach here with entrustPrice unchanged and simply write it back.
                fragment.priceText.setText(fragment.entrustPrice);
            }
        }
    }
}
