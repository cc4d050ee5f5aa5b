package com.sellalia.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    private final ModfiyPwdActivity activity;

    FinishClickListener(ModfiyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes ModfiyPwdActivity with no further checks and no result set.
        activity.finish();
    }
}
