/*
 * Background service that downloads an upgrade APK through the system DownloadManager. Each start
 * command reads the URL from the "upgrade_url" extra and enqueues a download into the public
 * Downloads folder. A completion receiver is registered on the first start only and is
 * unregistered when the service is destroyed.
 */
package com.sellalia.app;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.sellalia.utils.Logger;

public class DownloadService extends Service{

    private DownloadManager downloadManager;

    private BroadcastReceiver downloadReceiver;

    /**
     * Id returned by the last enqueue; each new download overwrites it, so only the latest is
     * held.
     */
    private long downloadId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("---onStartCommand---");
        // The null check keeps repeated start commands from registering a second receiver.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadCompleteReceiver(this);
            registerReceiver(downloadReceiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // 系统重启服务时 intent 可能为空
        startDownload(intent != null ? intent.getStringExtra("upgrade_url") : null);
        // START_STICKY asks the system to recreate the service if it is killed; such restarts take
        // the null-intent path above and enqueue nothing.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    private void startDownload(String upgradeUrl) {

        // A null or empty URL enqueues nothing and leaves downloadId and downloadManager
        // untouched.
        if (!TextUtils.isEmpty(upgradeUrl)) {
            Logger.log("---startDownload---");
            // 1. 系统下载服务
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // 下载路径
            Uri downloadUri = Uri.parse(upgradeUrl);
            DownloadManager.Request download = new DownloadManager.Request(
                    downloadUri);
            // 2. 设置下载目录，文件名，描述等
            download.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    "ZTQQB.apk");
            download.setDescription("期权宝下载");
        /* 在系统下载管理界面中可见 */
            download.setVisibleInDownloadsUi(true);
        /* 文件类型 */
            download.setMimeType("application/vnd.android.package-archive");
            // 3. 提交下载任务，并保存返回的描述ID
            downloadId = downloadManager.enqueue(download);
        }
    }
}
