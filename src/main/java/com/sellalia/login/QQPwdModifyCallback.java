/*
 * Forwards any selection to the fragment's modfiyPwd, using the view captured at construction. The
 * chosen content and position are ignored.
 */
package com.sellalia.login;

import android.view.View;

import com.sellalia.view.OnItemSelectListener;

class QQPwdModifyCallback implements OnItemSelectListener {
    final QLLoginQQFragment fragment;
    final View view;

    QQPwdModifyCallback(QLLoginQQFragment fragment,View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onItemSelected(String content, int position) {
        fragment.modfiyPwd(view);
    }
}
