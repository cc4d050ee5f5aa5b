/*
 * Opens the broker selection screen, with the fragment's context as the intent source, when the
 * rl_account row of the options login fragment is clicked. Clicks from any other view id are
 * ignored.
 */
package com.sellalia.login;

import android.content.Intent;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.activity.QLSelectBrokersActivity;

class QQBrokerSelectClickListener implements View.OnClickListener {
    final QLLoginQQFragment fragment;
    QQBrokerSelectClickListener(QLLoginQQFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account:
                fragment.startActivity(new Intent(fragment.context, QLSelectBrokersActivity.class));
                break;
        }
    }
}
