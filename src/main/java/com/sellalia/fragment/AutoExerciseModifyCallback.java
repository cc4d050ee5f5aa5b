/*
 * Once the user confirms, the modify fragment sends the setting request for the row index captured
 * when this callback was built.
 */
package com.sellalia.fragment;

import com.sellalia.view.OrderConfirmListener;

/**
 * 修改设置回调
 */
class AutoExerciseModifyCallback implements OrderConfirmListener {
    private int position;
    final AutoExerciseModifyFragment fragment;

    AutoExerciseModifyCallback(AutoExerciseModifyFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        fragment.sendSettingRequest(position);
    }
}
