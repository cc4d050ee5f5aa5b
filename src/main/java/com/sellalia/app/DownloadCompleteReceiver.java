/*
 * Handles a download-complete broadcast. It looks up the download's status, opens the package
 * installer on the finished file when the download succeeded, and then stops DownloadService.
 */
package com.sellalia.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sellalia.utils.Logger;

/**
 * 下载完成：成功时打开安装界面，然后结束下载服务。
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadService service;

    DownloadCompleteReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without an id or a download manager nothing can be looked up, and the service is left
        // running.
        if (id == -1 || manager == null) {
            return;
        }
        // Stays -1 when the query finds no row, which counts as not successful.
        int status = -1;
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            cursor.close();
        }
        Logger.log("---download complete--- status " + status);
        Uri apk = status == DownloadManager.STATUS_SUCCESSFUL ? manager.getUriForDownloadedFile(id) : null;
        if (apk != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, "application/vnd.android.package-archive");
            // The installer is started from a receiver context, so it needs a new task, and it
            // must be allowed to read the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
        service.stopSelf();
    }
}
