/*
 * Close button listener that finishes the activity hosting ZxFragment; the fragment must be
 * attached when tapped.
 */
package com.sellalia.fragment;

import android.view.View;

/**
 * 关闭事件
 */
class ZxFinishClickListener implements View.OnClickListener {
    final ZxFragment fragment;

    ZxFinishClickListener(ZxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
