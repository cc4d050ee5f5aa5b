package com.sellalia.activity;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {

    private final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the activity with no further checks and no result set.
        activity.finish();
    }
}
