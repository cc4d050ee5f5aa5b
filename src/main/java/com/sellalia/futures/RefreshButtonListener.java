/*
 * Clicking the left title text clears the presenter's sort arrows and sort type, then reloads the
 * list from the first row.
 */
package com.sellalia.futures;

import android.view.View;

class RefreshButtonListener implements View.OnClickListener {
    final QLFuturesMainActivity activity;

    RefreshButtonListener(QLFuturesMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.resetSortArrows();
    }
}
