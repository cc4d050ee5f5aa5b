/*
 * Handles a tap on one entry of the login-type popup. It shows the chosen name in the login-type
 * label, closes the popup, and swaps the content area to the matching login fragment.
 */
package com.sellalia.login;

import android.support.v4.app.FragmentTransaction;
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
        // The choice is made by substring: a name containing 期权 loads the options fragment, and
        // one containing 股票 loads the stock fragment. A name with neither only changes the label.
        if (brokerName.contains("期权")) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_content, new QLLoginQQFragment());
            ft.commit();
        } else if (brokerName.contains("股票")) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_content, new QLLoginGpFragment());
            ft.commit();
        }

    }
}
