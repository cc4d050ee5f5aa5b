/*
 * Handles trade responses for the policy trade screen. For what 100 with arg1 10, it scans the
 * returned rows for the one whose code and market match the activity's subIndex. That row's cost
 * price goes to whichever of the two policy views exist.
 */
package com.sellalia.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;

class CostPriceHandler extends Handler {
    final QLPolicyTradeActivity activity;

    CostPriceHandler(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.debug(QLPolicyTradeActivity.TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 10) {
                    // The cast assumes obj is a TradeResponse whenever arg1 is 10.
                    TradeResponse response = (TradeResponse) msg.obj;
                    int rowCount = response.getRowCount();
                    // rewind resets the cursor, and seekRow then selects row i, so getString and
                    // getInt read from that row.
                    response.rewind();
                    for (int i = 0; i < rowCount; i++) {
                        response.seekRow(i);
                        String code = response.getString(8);
                        int market = response.getInt(7);

                        // A row matches only when both code and market equal subIndex's.
                        // TextUtils.equals also counts two nulls as equal.
                        if (TextUtils.equals(activity.subIndex.code, code) && activity.subIndex.market == market) {
                            String cbj = response.getString(34);
                            Logger.debug(QLPolicyTradeActivity.TAG, "成本价:" + cbj);

                            if (activity.bhmrPolicyView != null) {
                                activity.bhmrPolicyView.setCbj(cbj);
                            }
                            if (activity.bdmcPolicyView != null) {
                                activity.bdmcPolicyView.setCbj(cbj);
                            }
                            // Only the first matching row is used. If no row matches, neither
                            // view's cost price is changed.
                            break;
                        }
                    }
                }
                break;
        }
    }
}
