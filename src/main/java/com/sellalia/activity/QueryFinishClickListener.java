/*
 * Click handler that closes OptionsQueryActivity. It sets no result and checks no state first.
 */
package com.sellalia.activity;

import android.view.View;

class QueryFinishClickListener implements View.OnClickListener {

    private final OptionsQueryActivity activity;

    QueryFinishClickListener(OptionsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
