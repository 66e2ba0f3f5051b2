/*
 * Started service that reads an APK URL from the "download_url" extra. If a file with the derived
 * name already exists, it opens the installer on that file; otherwise it queues the URL with the
 * system DownloadManager. The file name is a hash of the URL's last path segment, so the same
 * segment always maps to the same local name. The service calls stopSelf after every command,
 * whatever the outcome.
 */
package com.dordevo.adx.sdk;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;

import ads.config.HashUtil;
import ads.config.TemplateCleaner;

public class DownloadService extends Service {

    /**
     * Fields written by onStartCommand and read by downloadOrInstall, so downloadOrInstall needs
     * onStartCommand to have set them first.
     */
    private String downloadUrl;
    private String fileName;
    private long downloadId;
    private DownloadManager downloadManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
        } else {
            downloadUrl = intent.getStringExtra("download_url");
            // The URL must be non-empty and contain "http" somewhere. Any other value, or a
            // missing extra, just stops the service.
            if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.indexOf("http") != -1) {
                int pos = downloadUrl.lastIndexOf("/");
                if (pos == -1) {
                    pos = 0;
                } else {
                    pos++;
                }
                fileName = HashUtil.hash(downloadUrl.substring(pos));
                downloadOrInstall();
                stopSelf();
            } else {
                stopSelf();
            }
        }
        // START_STICKY is returned on every path, including the null-intent path the system uses
        // when it restarts a sticky service.
        return START_STICKY;
    }

    private void downloadOrInstall() {
        String basePath = null;
        // Chooses where to look for an existing copy: the public Downloads folder when external
        // storage is present, otherwise a "download" folder under the app's files directory.
        if (TemplateCleaner.hasExternalStorage()) {
            basePath = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DOWNLOADS + File.separator;
        } else {
            basePath = this.getApplicationContext().getFilesDir().getAbsolutePath()
                    + File.separator + "download" + File.separator;
        }
        String filePath = basePath + fileName
                + ".apk";
        File file = new File(filePath);
        if (!file.exists()) {
            downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setTitle("apk download success");
            // Completion-notification visibility is only set on API 11 and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                request
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.setMimeType("application/vnd.android.package-archive");
            // The enqueued download is named fileName plus ".apk" in the public Downloads
            // directory, the same name the existence check above builds.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName
                    + ".apk");
            downloadId = downloadManager.enqueue(request);
        } else {
            // A Service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required to start the
            // installer activity from here.
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            this.startActivity(installIntent);
        }
    }
}
