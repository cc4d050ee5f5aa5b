/*
 * Applies a minute value chosen on the progress control. It shows the value with the "分钟" suffix,
 * saves it under "ProgressTimeGP_progress" and also sets the app's ProgressTimeGP field, so both
 * stores hold the same string.
 */
package com.sellalia.activity;

import com.sellalia.view.OnProgressListener;

class LoginForGPProgressListener implements OnProgressListener {
    final LoginForGPActivity activity;

    LoginForGPProgressListener(LoginForGPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(String progress) {
        activity.progressTextView.setText(progress + "分钟");
        activity.app.spUtils.putString("ProgressTimeGP_progress", progress);
        activity.app.ProgressTimeGP = progress;
    }
}
