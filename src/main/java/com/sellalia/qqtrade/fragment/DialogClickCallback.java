/*
 * Both buttons dismiss the risk dialog. Only OK continues, passing the order type stored at
 * construction unchanged to showOrderConfirm.
 */
package com.sellalia.qqtrade.fragment;

import com.sellalia.app.IClickCallBack;
import com.sellalia.utils.DialogUtils;

/**
 * 风险提醒：确定后进入委托确认，取消则不下单。
 */
class DialogClickCallback implements IClickCallBack {
    final OrderQqFragment fragment;
    final int type;
    final DialogUtils dialog;

    DialogClickCallback(OrderQqFragment fragment, int type, DialogUtils dialog) {
        this.fragment = fragment;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClickOk() {
        dialog.dismiss();
        fragment.showOrderConfirm(type);
    }

    @Override
    public void onClickCancel() {
        dialog.dismiss();
    }
}
