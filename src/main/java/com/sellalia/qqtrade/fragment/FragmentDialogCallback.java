/*
 * Click callback that BaseLazyFragment.showDialog attaches to its dialog. Both the OK and the
 * cancel handler dismiss whatever dialog the static sDialog field holds at click time.
 */
package com.sellalia.qqtrade.fragment;

import com.sellalia.app.IClickCallBack;

class FragmentDialogCallback implements IClickCallBack {

        final BaseLazyFragment fragment;

        FragmentDialogCallback(BaseLazyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClickOk() {
            BaseLazyFragment.sDialog.dismiss();
        }

        @Override
        public void onClickCancel() {
            BaseLazyFragment.sDialog.dismiss();
        }
    }
