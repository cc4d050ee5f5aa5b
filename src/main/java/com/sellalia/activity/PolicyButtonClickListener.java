/*
 * Starts the trade flow for the policy button whose index was fixed at construction. The index and
 * the activity's selectedPolicy are passed as extras.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class PolicyButtonClickListener implements View.OnClickListener {
    final QLPolicySelectActivity activity;
    private int index;

    public PolicyButtonClickListener(QLPolicySelectActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("visible_index", index);
        intent.putExtra("sub_index", activity.selectedPolicy);

        // For indexes 0 and 1, a non-empty gp account that differs from the qq account marks the
        // gp session logged out and disconnects it.
        if (index == 0 || index == 1) {
            if (!TextUtils.isEmpty(activity.appData.gpAccountInfo.info.account) && !TextUtils.equals(activity.appData.qqAccountInfo.info.account, activity.appData.gpAccountInfo.info.account)) {
                activity.appData.isGpLogin = false;
                activity.appData.mTradegpNet.disconnect();
            }
        }
        // Indexes 0 and 1 go through LoginForGPActivity with from_which_page 18 while no gp login
        // is active. Every other case opens QLPolicyTradeActivity directly with the same extras.
        if ((index == 0 || index == 1) && !activity.appData.isGpLogin) {
            intent.setClass(activity, LoginForGPActivity.class);
            intent.putExtra("from_which_page", 18);
            activity.startActivity(intent);
        } else {
            intent.setClass(activity, QLPolicyTradeActivity.class);
            activity.startActivity(intent);
        }
    }
}
