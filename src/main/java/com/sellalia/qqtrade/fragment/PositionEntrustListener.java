/*
 * Marks the tapped position row as selected, then shows the fragment's shared OrderDialog for that
 * position. The dialog is created on the first tap and kept in fragment.progressDialog, so later
 * taps reuse it with headerListener already attached.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;

import com.sellalia.bean.PositionInfo;
import com.sellalia.view.OrderDialog;

/**
 * 持仓行的委托键：选中该行并弹出平仓/反手选择。
 */
class PositionEntrustListener implements View.OnClickListener {
    final PositionFragment fragment;
    final PositionInfo item;

    PositionEntrustListener(PositionFragment fragment, PositionInfo item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // indexOf matches by equals, so if the item has left the adapter's list, select is called
        // with -1.
        fragment.select(fragment.positionAdapter.getItems().indexOf(item));
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new OrderDialog(fragment.context);
            fragment.progressDialog.setListener(fragment.headerListener);
        }
        fragment.progressDialog.setPosition(item);
        fragment.progressDialog.showAt(fragment.getView());
    }
}
