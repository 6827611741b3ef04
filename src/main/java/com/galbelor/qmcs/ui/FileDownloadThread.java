/*
 * Background thread that downloads an APK from the given path while GameActivity's progress dialog
 * is shown, then passes the file to installApk. The three-second sleep keeps the progress dialog
 * up before installation starts.
 */
package com.galbelor.qmcs.ui;

import java.io.File;

class FileDownloadThread extends Thread {
    final GameActivity activity;
    private final String path;

    FileDownloadThread(GameActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            File file = GameActivity.downloadApk(path, activity.progressDialog);
            sleep(3000);
            activity.installApk(file);
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            // The download failed: the progress goes and the update question is asked again.
            activity.progressDialog.dismiss();
            activity.uiHandler.sendEmptyMessage(18);
        }
    }
}
