/*
 * Unparsable or empty text counts as 1 hand. The tv_hand_add view adds one, and any other view
 * subtracts one, with the result clamped to at least 1, so "1" minus gives 1 and "5" plus gives 6.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;

import com.anxin.qqb.R;

/**
 * 手数加减，最少 1 手。
 */
class HandAdjustListener implements View.OnClickListener {
    final OrderQqFragment fragment;

    HandAdjustListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int hand;
        try {
            hand = Integer.parseInt(fragment.etHand.getText().toString().trim());
        } catch (NumberFormatException e) {
            hand = 1;
        }
        hand += v.getId() == R.id.tv_hand_add ? 1 : -1;
        fragment.etHand.setText(String.valueOf(Math.max(hand, 1)));
    }
}
