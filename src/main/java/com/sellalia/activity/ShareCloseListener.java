/*
 * Finishes the share screen when the bound view is clicked.
 */
package com.sellalia.activity;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareCloseListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
