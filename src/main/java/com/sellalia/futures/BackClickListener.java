/*
 * Closes the futures screen by finishing its activity when the back control is clicked.
 */
package com.sellalia.futures;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final QLFuturesMainActivity activity;

    BackClickListener(QLFuturesMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
