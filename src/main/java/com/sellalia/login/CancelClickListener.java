/*
 * Closes the login activity with a cancelled result, so a caller that started it for a result sees
 * RESULT_CANCELED.
 */
package com.sellalia.login;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final QLLoginActivity activity;

    CancelClickListener(QLLoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
