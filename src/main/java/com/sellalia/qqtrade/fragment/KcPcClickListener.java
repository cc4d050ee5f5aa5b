/*
 * isSimpleMode becomes true only for btn_kc; any other bound view sets it false, and setKcPcState
 * then receives that same flag.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;

import com.anxin.qqb.R;

/**
 * 传统下单方式的开仓/平仓切换。
 */
class KcPcClickListener implements View.OnClickListener {
    final OrderQqFragment fragment;

    KcPcClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isSimpleMode = v.getId() == R.id.btn_kc;
        fragment.setKcPcState(fragment.isSimpleMode);
    }
}
