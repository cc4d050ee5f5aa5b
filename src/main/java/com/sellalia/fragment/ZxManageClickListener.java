/*
 * Manage button listener: only a click on the view with id tv_right opens ManageZxActivity. Clicks
 * on any other view that shares this listener are ignored.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.activity.ManageZxActivity;

/**
 * 管理事件
 */
class ZxManageClickListener implements View.OnClickListener {
    final ZxFragment fragment;

    ZxManageClickListener(ZxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                fragment.startActivity(new Intent(fragment.getActivity(), ManageZxActivity.class));
                break;
        }
    }
}
