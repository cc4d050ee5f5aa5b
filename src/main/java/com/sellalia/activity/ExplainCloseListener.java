/*
 * Ends the explanation activity when the attached view is clicked, by calling finish on it.
 */
package com.sellalia.activity;

import android.view.View;

class ExplainCloseListener implements View.OnClickListener {
    final ExplainActivity activity;

    ExplainCloseListener(ExplainActivity explainActivity) {
        this.activity = explainActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
