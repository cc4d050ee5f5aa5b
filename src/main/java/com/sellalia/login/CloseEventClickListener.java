/*
 * Posts a LoginEvent with code 0 on the default EventBus, then finishes the all-in-one login
 * activity, so subscribers hear of the close first.
 */
package com.sellalia.login;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

class CloseEventClickListener implements View.OnClickListener {
    final QLLoginForAllActivity activity;
    CloseEventClickListener(QLLoginForAllActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new LoginEvent(0));
        activity.finish();
    }

}
