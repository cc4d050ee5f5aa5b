/*
 * Dialog callback whose OK and Cancel buttons both only dismiss the shared static dialog in
 * BaseFragment.dialogUtils.
 */
package com.sellalia.fragment;

import com.sellalia.app.IClickCallBack;

class BaseFragmentDialogCallback implements IClickCallBack {
    final BaseFragment fragment;

    BaseFragmentDialogCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        BaseFragment.dialogUtils.dismiss();
    }

    @Override
    public void onClickCancel() {
        BaseFragment.dialogUtils.dismiss();
    }
}
