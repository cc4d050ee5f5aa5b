/*
 * Maps the buy and sell buttons to an order type using kcMode. Buy gives 1 or 3 and sell gives 2
 * or 4, with kcMode true taking the lower value. confirmOrder runs only when checkVolumeInput
 * passes.
 */
package com.sellalia.fragment;

import android.view.View;

import com.anxin.qqb.R;

class TraditionalOrderClickListener implements View.OnClickListener {

    final OrderOptionsFragment fragment;

    TraditionalOrderClickListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_traditional_buy:
                // checkVolumeInput runs once per tap. If kcMode is true and the check fails, the
                // else-if short-circuits on kcMode and nothing further is called.
                if (fragment.kcMode && fragment.checkVolumeInput()) {
                    fragment.confirmOrder(1);
                } else if (!fragment.kcMode && fragment.checkVolumeInput()) {
                    fragment.confirmOrder(3);
                }
                break;
            case R.id.btn_traditional_sell:
                if (fragment.kcMode && fragment.checkVolumeInput()) {
                    fragment.confirmOrder(2);
                } else if (!fragment.kcMode && fragment.checkVolumeInput()) {
                    fragment.confirmOrder(4);
                }
                break;
        }
    }
}
