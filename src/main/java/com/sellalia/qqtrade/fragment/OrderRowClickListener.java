/*
 * The no-position check applies only to the third button and runs before the hand-count check. The
 * third button passes positionState itself as the order type, so state 3 or 4 becomes buy-close or
 * sell-close. Any view other than the first two takes that third path.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;

import com.anxin.qqb.R;

/**
 * 三键下单：买开、卖开，以及按持仓状态买平（3）或卖平（4）。
 */
class OrderRowClickListener implements View.OnClickListener {
    final OrderQqFragment fragment;

    OrderRowClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_order3 && fragment.positionState == 0) {
            fragment.showToast("无仓位");
            return;
        }
        if (!fragment.checkHandCount()) {
            return;
        }
        if (id == R.id.ll_order1) {
            fragment.checkRisk(1);
        } else if (id == R.id.ll_order2) {
            fragment.checkRisk(2);
        } else {
            fragment.checkRisk(fragment.positionState);
        }
    }
}
