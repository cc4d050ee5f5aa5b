/*
 * Forwards any selection to the fragment's modfiyPwd, using the view captured at construction. The
 * chosen content and position are ignored.
 */
package com.sellalia.login;

import android.view.View;

import com.sellalia.view.OnItemSelectListener;

class GpPwdModifyCallback implements OnItemSelectListener {
    final QLLoginGpFragment fragment;
    final View view;

    GpPwdModifyCallback(QLLoginGpFragment fragment,View v){
        this.fragment=fragment;
        view=v;
    }

    @Override
    public void onItemSelected(String content, int position) {
        fragment.modfiyPwd(view);
    }
}
