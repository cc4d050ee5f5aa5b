/*
 * Click handler that closes OptionsOpenActivity. It sets no result and checks no state first.
 */
package com.sellalia.activity;

import android.view.View;

class OpenFinishClickListener implements View.OnClickListener {

    private final OptionsOpenActivity activity;

    OpenFinishClickListener(OptionsOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
