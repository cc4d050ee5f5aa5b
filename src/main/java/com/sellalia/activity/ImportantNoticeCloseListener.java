/*
 * Closes the important-notice screen by finishing the activity when the view this listener is
 * attached to is clicked.
 */
package com.sellalia.activity;

import android.view.View;

class ImportantNoticeCloseListener implements View.OnClickListener {
    final ImportantNoticeActivity activity;

    ImportantNoticeCloseListener(ImportantNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
