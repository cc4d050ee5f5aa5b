package com.sellalia.login;

import android.support.v4.app.aw;
import android.view.View;

import com.anxin.qqb.R;

class BrokerItemClickListener implements View.OnClickListener {

    final QLLoginForAllActivity activity;

    private String brokerName;

    public BrokerItemClickListener(QLLoginForAllActivity activity,String name){
        this.activity=activity;
        brokerName=name;
    }

    @Override
    public void onClick(View v) {

        activity.tvLoginType.setText(brokerName);

        if (activity.loginTypePopup != null) {
            activity.loginTypePopup.dismiss();
        }
        if (brokerName.contains("期权")) {
            aw ft = activity.f().a();
            ft.b(R.id.fl_content, new QLLoginQQFragment());
            ft.a();
        } else if (brokerName.contains("股票")) {
            aw ft = activity.f().a();
            ft.b(R.id.fl_content, new QLLoginGpFragment());
            ft.a();
        }

    }
}
