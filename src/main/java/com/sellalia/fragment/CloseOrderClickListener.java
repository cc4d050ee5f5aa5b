/*
 * Routes taps on three order rows to the fragment's confirmOrder, but only after checkVolumeInput
 * returns true. The first two rows always pass 1 and 2, and the third passes the fragment's
 * current positionType.
 */
package com.sellalia.fragment;

import android.view.View;

import com.anxin.qqb.R;

class CloseOrderClickListener implements View.OnClickListener {

    final OrderOptionsFragment fragment;

    CloseOrderClickListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order1:
                if (fragment.checkVolumeInput()) {
                    fragment.confirmOrder(1);
                }
                break;
            case R.id.ll_order2:
                if (fragment.checkVolumeInput()) {
                    fragment.confirmOrder(2);
                }
                break;
            case R.id.ll_order3:
                // When positionType is 0, checkVolumeInput is not called and the zero-available
                // dialog is shown instead of an order. A failed volume check for a nonzero type
                // also reaches that dialog.
                if (fragment.positionType != 0 && fragment.checkVolumeInput()) {
                    fragment.confirmOrder(fragment.positionType);
                } else {
                    fragment.showDialog("您要平仓的合约可用数量为0,请选择有效合约进行平仓!", "", true);
                }
                break;
            default:
                break;
        }
    }
}
