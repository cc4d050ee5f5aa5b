/*
 * Click handler that closes OptionsCancelActivity. It sets no result and checks no state first.
 */
package com.sellalia.activity;

import android.view.View;

class CancelFinishClickListener implements View.OnClickListener {

    private final OptionsCancelActivity activity;

    CancelFinishClickListener(OptionsCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
