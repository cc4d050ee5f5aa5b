/*
 * Ends the education activity when the attached view is clicked, by calling finish on the activity
 * it was given.
 */
package com.sellalia.activity;

import android.view.View;

class EducationCloseListener implements View.OnClickListener {
    final EducationActivity activity;

    EducationCloseListener(EducationActivity educationActivity) {
        this.activity = educationActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
