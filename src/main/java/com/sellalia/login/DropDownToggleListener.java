/*
 * Opens the login-type popup 20 pixels below the login-type label when it is not showing, and
 * dismisses it when it is. With no popup set, the click does nothing.
 */
package com.sellalia.login;

import android.view.View;

class DropDownToggleListener implements View.OnClickListener {
    final QLLoginForAllActivity activity;
    DropDownToggleListener(QLLoginForAllActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loginTypePopup != null && !activity.loginTypePopup.isShowing()) {
            activity.loginTypePopup.showAsDropDown(activity.tvLoginType, 0, 20);
        } else if (activity.loginTypePopup != null){
            activity.loginTypePopup.dismiss();
        }
    }
}
