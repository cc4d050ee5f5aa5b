/*
 * Click handler that ends AuthCodeActivity with a canceled result, so the activity that launched
 * it receives a cancellation instead of success.
 */
package com.sellalia.activity;

import android.app.Activity;
import android.view.View;

class AuthCodeCancelListener implements View.OnClickListener {

    private final AuthCodeActivity activity;

    AuthCodeCancelListener(AuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();

    }
}
