/*
 * Click handler that closes OptionsDetailActivity. It sets no result and checks no state first.
 */
package com.sellalia.activity;

import android.view.View;

class DetailFinishClickListener implements View.OnClickListener {

    private final OptionsDetailActivity activity;

    DetailFinishClickListener(OptionsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
