/*
 * Steps the first order leg's price down or up by that leg's tick size when the minus or plus
 * control is clicked. The current text of priceEdit is the base, and the result is written back to
 * the field.
 */
package com.sellalia.activity;

import android.text.TextUtils;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.order.OrderLeg;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;

class FirstPriceAdjustListener implements View.OnClickListener {
    final QLPolicyTradeActivity activity;

    FirstPriceAdjustListener(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Leg 0 pairs with priceEdit. A null orderGroup or an empty legs list throws here, and
            // the catch below takes it.
            OrderLeg leg = activity.orderGroup.legs.get(0);
            String priceText = activity.priceEdit.getText().toString().trim();
            // An empty field leaves both the leg and the field unchanged.
            if (!TextUtils.isEmpty(priceText)) {
                switch (v.getId()) {
                    case R.id.ll_price_del:
                        Logger.info(QLPolicyTradeActivity.TAG, "点击 委托价格 - " + priceText);
                        // Non-numeric text throws NumberFormatException here, which is caught and
                        // logged below.
                        if (Float.parseFloat(priceText) == 0) return; //防止负数出现
                        leg.price = PriceUtils.subtract(priceText, leg.tickSize);
                        break;
                    case R.id.ll_price_add:
                        Logger.info(QLPolicyTradeActivity.TAG, "点击 委托价格 + " + priceText);
                        leg.price = PriceUtils.add(priceText, leg.tickSize);
                        break;
                }
                // For any other view id, leg.price is not changed but is still written into the
                // field.
                activity.priceEdit.setText(leg.price);
                Logger.info(QLPolicyTradeActivity.TAG, "委托价格:" + activity.orderGroup.legs.get(0).price);
            }
        } catch (Exception e) {
            // Parse failures and missing legs are only logged, and the field keeps its text.
            Logger.warn(QLPolicyTradeActivity.TAG, e.toString());
        }
    }
}
