/*
 * Switches between two modes from two buttons, storing the choice in kcMode and then letting
 * updateTradeButtons redraw for it.
 */
package com.sellalia.fragment;

import android.view.View;

import com.anxin.qqb.R;

class KcPcToggleClickListener implements View.OnClickListener {

    final OrderOptionsFragment fragment;

    KcPcToggleClickListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kc:
                fragment.kcMode = true;
                break;
            case R.id.btn_pc:
                fragment.kcMode = false;
                break;
        }
        // This runs for any clicked id, so an unknown view re-applies the current mode unchanged.
        fragment.updateTradeButtons(fragment.kcMode);
    }
}
