/*
 * Click listener that finishes the activity it was built with and sets no result, holding that
 * activity for as long as the view keeps it.
 */
package com.sellalia.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the given screen without a result.
 */
class ActivityFinishListener implements View.OnClickListener {
    private final Activity activity;

    ActivityFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
