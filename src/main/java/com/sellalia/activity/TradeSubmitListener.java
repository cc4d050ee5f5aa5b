/*
 * Handles the submit tap on the policy trade screen. It ignores rapid repeat taps and fills an
 * empty quantity with 1. It then opens LoginForQQActivity or shows the order confirmation.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sellalia.utils.VolumeFormatter;

class TradeSubmitListener implements View.OnClickListener {
    final QLPolicyTradeActivity activity;

    TradeSubmitListener(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (VolumeFormatter.isFastClick()) {
            return;
        }
        // Only an empty quantity becomes 1; non-empty text is left as typed, even if it is not a
        // number.
        if (TextUtils.isEmpty(activity.handEdit.getText().toString().trim())) {
            activity.handNum = 1;
            activity.handEdit.setText(String.valueOf(activity.handNum));
        }
        // Without a trade login, the login screen opens and the confirmation is not shown on this
        // tap.
        if (!activity.appData.isTradeLogin) {
            Intent intent = new Intent(activity.context, LoginForQQActivity.class);
            activity.startActivity(intent);
        } else {
            activity.showOrderConfirm();
        }
    }
}
