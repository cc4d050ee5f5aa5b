/*
 * Applies a minute value chosen on the progress control. It shows the value with the "分钟" suffix,
 * saves it under "ProgressTimeQQ_progress" and also sets the app's ProgressTimeQQ field, so both
 * stores hold the same string.
 */
package com.sellalia.activity;

import com.sellalia.view.OnProgressListener;

class LoginForQQProgressListener implements OnProgressListener {
    final LoginForQQActivity activity;

    LoginForQQProgressListener(LoginForQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(String progress) {
        activity.progressTextView.setText(progress + "分钟");
        activity.app.spUtils.putString("ProgressTimeQQ_progress", progress);
        activity.app.ProgressTimeQQ = progress;
    }
}
