/*
 * Steps the second order leg's price down or up by that leg's tick size when the second pair of
 * minus and plus controls is clicked. The current text of rightPriceEdit is the base, and the
 * result is written back to the field.
 */
package com.sellalia.activity;

import android.text.TextUtils;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.order.OrderLeg;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;

class SecondPriceAdjustListener implements View.OnClickListener {
    final QLPolicyTradeActivity activity;

    SecondPriceAdjustListener(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Leg 1 pairs with rightPriceEdit. A null orderGroup or fewer than two legs throws
            // here, and the catch below takes it.
            OrderLeg leg = activity.orderGroup.legs.get(1);
            String priceText = activity.rightPriceEdit.getText().toString().trim();
            // An empty field leaves both the leg and the field unchanged.
            if (!TextUtils.isEmpty(priceText)) {
                switch (v.getId()) {
                    case R.id.ll_price_del2:
                        Logger.info(QLPolicyTradeActivity.TAG, "点击 委托价格 - " + priceText);
                        // Non-numeric text throws NumberFormatException here, which is caught and
                        // logged below.
                        if (Float.parseFloat(priceText) == 0) return; //防止负数出现
                        leg.price = PriceUtils.subtract(priceText, leg.tickSize);
                        break;
                    case R.id.ll_price_add2:
                        Logger.info(QLPolicyTradeActivity.TAG, "点击 委托价格 + " + priceText);
                        leg.price = PriceUtils.add(priceText, leg.tickSize);
                        break;
                }
                // For any other view id, leg.price is not changed but is still written into the
                // field.
                activity.rightPriceEdit.setText(leg.price);
                Logger.info(QLPolicyTradeActivity.TAG, "委托价格:" + activity.orderGroup.legs.get(1).price);
            }
        } catch (Exception e) {
            // Parse failures and a missing second leg are only logged, and the field keeps its
            // text.
            Logger.warn(QLPolicyTradeActivity.TAG, e.toString());
        }
    }
}
