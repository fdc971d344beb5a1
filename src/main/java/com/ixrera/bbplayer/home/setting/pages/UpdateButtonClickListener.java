/*
 * Click handler for the update button, driven by the state code stored in the button's tag. Codes
 * 10, 13 and 14 start the APK download with a DownloadTaskCallback, 12 installs the local file,
 * and any other code, such as 11, does nothing.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.view.View;

import com.ixrera.bbplayer.update.VersionChecker;

class UpdateButtonClickListener implements View.OnClickListener {
    final SettingItemPageLatestView pageView;

    UpdateButtonClickListener(final SettingItemPageLatestView view) {
        this.pageView = view;
    }

    @Override
    public void onClick(final View v) {
        // The tag must be a non-null Integer for the unboxing casts to succeed.
        if (((Integer) v.getTag()).intValue() == 10 || ((Integer) v.getTag()).intValue() == 13 || ((Integer) v.getTag()).intValue() == 14) {
            // Uses VersionChecker's cached version info rather than the item's updateInfo.
            final VersionChecker.VersionInfo task = VersionChecker.getInstance().getCachedVersion();
            VersionChecker.getInstance().downloadApk(task.url, task.apkMd5, new DownloadTaskCallback(this, task));
        } else if (((Integer) v.getTag()).intValue() == 12) {
            final VersionChecker.VersionInfo task = VersionChecker.getInstance().getCachedVersion();
            this.pageView.installApk(VersionChecker.getInstance().getLocalApkFile(task.url));
        }
    }
}
