/*
 * Links a menu pick to the activity's password-change flow. Whichever item is chosen, it calls
 * modfiyPwd with the view captured at construction.
 */
package com.sellalia.activity;

import android.view.View;

import com.sellalia.view.OnItemSelectListener;

class LoginForQQModifyPwdListener implements OnItemSelectListener {
    final LoginForQQActivity activity;
    final View view;

    LoginForQQModifyPwdListener(LoginForQQActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onItemSelected(String label, int index) {
        activity.modfiyPwd(view);
    }
}
