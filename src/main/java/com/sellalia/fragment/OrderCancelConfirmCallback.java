/*
 * Handles the two buttons of a dialog tied to one list position. OK passes the stored position to
 * showOrderConfirm, and Cancel dismisses the stored dialog.
 */
package com.sellalia.fragment;

import com.sellalia.app.IClickCallBack;
import com.sellalia.utils.DialogUtils;

class OrderCancelConfirmCallback implements IClickCallBack {

    final OrderOptionsFragment fragment;

    final int position;
    final DialogUtils dialog;

    OrderCancelConfirmCallback(final OrderOptionsFragment fragment, int position, DialogUtils dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClickOk() {
        // The OK path does not dismiss the dialog here; only onClickCancel uses the dialog field.
        fragment.showOrderConfirm(position);
    }

    @Override
    public void onClickCancel() {
        dialog.dismiss();
    }
}
