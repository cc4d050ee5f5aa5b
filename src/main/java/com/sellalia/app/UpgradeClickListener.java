/*
 * Answers the upgrade dialog. OK first starts DownloadService with the update URL saved at certify
 * time, and both buttons then send the quote login that DataLoadHandler waits for.
 */
package com.sellalia.app;

import android.content.Intent;

/**
 * 版本更新对话框：确定时后台下载新版本，两种选择之后都继续登录行情服务器。
 */
class UpgradeClickListener implements IClickCallBack {
    final QLDataLoad dataLoad;

    UpgradeClickListener(QLDataLoad dataLoad) {
        this.dataLoad = dataLoad;
    }

    @Override
    public void onClickOk() {
        Intent intent = new Intent(dataLoad.mContext, DownloadService.class);
        intent.putExtra("upgrade_url", dataLoad.updateUrl);
        dataLoad.mContext.startService(intent);
        dataLoad.doHqLogin();
    }

    @Override
    public void onClickCancel() {
        dataLoad.doHqLogin();
    }
}
