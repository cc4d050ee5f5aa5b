/*
 * Records a new stock-login time value. It shows the value with a minutes suffix, saves it under
 * ProgressTimeGP_progress, and mirrors it on the app's ProgressTimeGP field.
 */
package com.sellalia.login;

import com.sellalia.view.OnProgressListener;

class GpProgressCallback implements OnProgressListener {
    final QLLoginGpFragment fragment;
    GpProgressCallback(QLLoginGpFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onProgressChanged(String str) {
        fragment.tvProgressTime.setText(str + "分钟");
        fragment.app.spUtils.putString("ProgressTimeGP_progress", str);
        fragment.app.ProgressTimeGP = str;
    }
}
