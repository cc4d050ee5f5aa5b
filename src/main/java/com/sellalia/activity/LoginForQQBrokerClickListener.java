/*
 * Opens the broker selection screen when the account row is clicked. Clicks from any other view
 * this listener is attached to are ignored.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.View;

import com.anxin.qqb.R;

class LoginForQQBrokerClickListener implements View.OnClickListener {
    final LoginForQQActivity activity;

    LoginForQQBrokerClickListener(LoginForQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_account) {
            activity.startActivity(new Intent(activity.context, QLSelectBrokersActivity.class));
        }
    }
}
