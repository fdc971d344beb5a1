/*
 * Reports the APK download started from the update button on the page view. onStart shows the
 * progress bar, and onProgress turns the current and total counts into a percentage. onResponse
 * either tells the page whether the downloaded file's MD5 matches the expected one, or on failure
 * rebinds the button to state 14.
 */
package com.ixrera.bbplayer.home.setting.pages;

import java.io.File;

import com.ixrera.bbplayer.device.FileDigestUtils;
import com.ixrera.bbplayer.http.ProgressCallback;
import com.ixrera.bbplayer.home.setting.SettingItemData2;
import com.ixrera.bbplayer.update.VersionChecker;

class DownloadTaskCallback extends ProgressCallback {
    final UpdateButtonClickListener parent;
    private final VersionChecker.VersionInfo task;

    DownloadTaskCallback(final UpdateButtonClickListener parent, final VersionChecker.VersionInfo task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void onStart() {
        parent.pageView.showProgress();
    }

    @Override
    public void onResponse(final int code, final Object data) {
        // A non-positive code is a failed download, so the button is rebuilt as state 14 from
        // whatever version info came back.
        if (code > 0) {
            // No file comes back when VersionChecker.finishDownload found a wrong MD5 and deleted it.
            boolean isValid = data != null && task.apkMd5.equalsIgnoreCase(FileDigestUtils.computeMd5((File) data));
            parent.pageView.onCheckResult(isValid);
        } else {
            SettingItemData2 item = parent.pageView.controller.buildState(14, (VersionChecker.VersionInfo) data);
            parent.pageView.bindData(item);
        }
    }

    @Override
    public void onProgress(final int current, final int total) {
        super.onProgress(current, total);

        // When current reaches total, and also when total is zero, the bar is simply set full, so
        // no division by zero happens.
        if (current < total) {
            // Multiplying by 1.0 forces double division; for example, current 250 of total 1000
            // gives 0.25 * 100 = 25, where integer division would give 0.
            parent.pageView.progressBar.setProgress((int) ((current / (total * 1.0)) * 100));
        } else {
            parent.pageView.progressBar.setProgress(100);
        }
    }

}
