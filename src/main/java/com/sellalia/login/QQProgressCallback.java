/*
 * Records a new options-login time value. It shows the value with a minutes suffix, saves it under
 * ProgressTimeQQ_progress, and mirrors it on the app's ProgressTimeQQ field.
 */
package com.sellalia.login;

import com.sellalia.view.OnProgressListener;

class QQProgressCallback implements OnProgressListener {

    final QLLoginQQFragment fragment;

    QQProgressCallback(QLLoginQQFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onProgressChanged(String str) {
        fragment.tvProgressTime.setText(str + "分钟");
        fragment.app.spUtils.putString("ProgressTimeQQ_progress", str);
        fragment.app.ProgressTimeQQ = str;
    }
}
