/*
 * Ends the entrust settings activity when the attached view is clicked, by calling finish on it.
 */
package com.sellalia.activity;

import android.view.View;

class EntrustSetCloseListener implements View.OnClickListener {
    final EntrustSetActivity activity;

    EntrustSetCloseListener(EntrustSetActivity entrustSetActivity) {
        this.activity = entrustSetActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
