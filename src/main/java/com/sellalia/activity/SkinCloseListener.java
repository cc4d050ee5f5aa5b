/*
 * Finishes the skin change screen when the bound view is clicked.
 */
package com.sellalia.activity;

import android.view.View;

class SkinCloseListener implements View.OnClickListener {
    final SkinChangActivity activity;

    SkinCloseListener(SkinChangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
