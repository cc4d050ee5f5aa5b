/*
 * Closes the order fragment's host activity when the bound view is clicked.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final OrderQqFragment fragment;

    BackClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
