/*
 * Ends the button-style activity on click after setting result code 222, so an activity that
 * started it for a result receives that code.
 */
package com.sellalia.activity;

import android.view.View;

class EntrustBtnStyleCloseListener implements View.OnClickListener {
    final EntrustBtnStyleActivity activity;

    EntrustBtnStyleCloseListener(EntrustBtnStyleActivity entrustBtnStyleActivity) {
        this.activity = entrustBtnStyleActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(222);
        this.activity.finish();
    }

}
