/*
 * Decrements or increments handNum, the order quantity, when the minus or plus control is clicked.
 * The quantity field is parsed first and the new value is written back.
 */
package com.sellalia.activity;

import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.utils.Logger;

class HandCountListener implements View.OnClickListener {
    final QLPolicyTradeActivity activity;

    HandCountListener(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String handStr = activity.handEdit.getText().toString().trim();
        try {
            // The typed value replaces handNum before stepping. A non-integer throws before the
            // assignment, so handNum stays as it was.
            activity.handNum = Integer.parseInt(handStr);
            switch (v.getId()) {
                case R.id.tv_hand_del:
                    // Minus stops at 1, so 2 becomes 1, and a further click returns without
                    // rewriting the field.
                    if (activity.handNum == 1) return;
                    activity.handNum = activity.handNum - 1;
                    break;
                case R.id.tv_hand_add:
                    activity.handNum = activity.handNum + 1;
                    break;
                default:
                    break;
            }
            activity.handEdit.setText(String.valueOf(activity.handNum));
        } catch (Exception e) {
            Logger.warn(QLPolicyTradeActivity.TAG, e.toString());
        }
    }
}
