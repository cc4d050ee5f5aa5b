/*
 * Copies the strings from a PolicyInfo update into the policy trade screen's two profit/loss
 * labels and its big gains and big loss labels.
 */
package com.sellalia.activity;

import android.text.TextUtils;

import com.sellalia.model.PolicyInfo;
import com.sellalia.policy.PolicyInfoListener;

class PolicyInfoReceiver implements PolicyInfoListener {
    final QLPolicyTradeActivity activity;

    PolicyInfoReceiver(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPolicyInfo(PolicyInfo info) {
        // A null or empty value shows as an empty label.
        activity.profitLossText1.setText(TextUtils.isEmpty(info.profitLoss1) ? "" : info.profitLoss1);
        activity.profitLossText2.setText(TextUtils.isEmpty(info.profitLoss2) ? "" : info.profitLoss2);
        // bigGains and bigLoss are set as given, without the null-to-empty step used above.
        activity.bigGainsText.setText(info.bigGains);
        activity.bigLossText.setText(info.bigLoss);
    }
}
