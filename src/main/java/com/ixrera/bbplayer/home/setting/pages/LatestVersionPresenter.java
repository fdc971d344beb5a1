/*
 * Drives the settings page that checks for, downloads and installs a newer APK. startUpdateCheck
 * chooses between the version VersionChecker has cached and a network check. A newer version is
 * checked against the local file on a FileRunnableManager worker, and the result comes back as a
 * message to PresenterHandler, so the page is rebound on the handler's thread. buildState maps
 * state codes 10 to 14 to the button's title, colors, background and enabled flag, and
 * UpdateButtonClickListener compares the view tag against the same codes.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.os.Handler;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.device.FileDigestUtils;
import com.ixrera.bbplayer.home.setting.SettingItemData2;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.ixrera.bbplayer.update.VersionChecker;
import com.ixrera.third.qb.file.FileRunnableManager;
import com.ixrera.third.qb.file.FileSystemCore;
import com.tencent.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LatestVersionPresenter {
    /**
     * Created in the constructor with PresenterHandler's no-argument Handler, so it is bound to
     * the looper of the thread that builds the presenter. Background results are delivered here.
     */
    Handler                     mHandler;

    /**
     * Must be set through setPageView before startUpdateCheck or any callback runs, because every
     * path dereferences it.
     */
    SettingItemPageLatestView   pageView;

    /**
     * Same value as the what code that LocalFileCheckTask sends and PresenterHandler handles.
     */
    private static final int    MSG_STATE_UPDATE = 1;

    public LatestVersionPresenter() {
        mHandler = new PresenterHandler(this);
    }

    public void setPageView(final SettingItemPageLatestView view) {
        this.pageView = view;
    }

    /**
     * Only states 10 through 14 get styling; any other state returns an item with just state and
     * updateInfo set. State 10 needs a non-null info, because its title formats info.apkSize with
     * one decimal of precision.
     */
    public SettingItemData2 buildState(final int state, final VersionChecker.VersionInfo info) {
        SettingItemData2 temp = new SettingItemData2();
        temp.state = state;
        temp.updateInfo = info;

        if (state == 10) {
            temp.textColor = pageView.getContext().getResources().getColorStateList(R.drawable.selector_color_version_has_new);
            temp.title = pageView.getContext().getString(R.string.string_title_format_new, StringUtils.getSizeStringByPrecision(info.apkSize, 1));
            temp.backgroundDrawable = DrawableUtils.createPressedDrawable(pageView.getContext(), R.drawable.bg_large_button_blue, true);
            temp.enabled = true;
        } else if (state == 11) {
            temp.textColor = pageView.getContext().getResources().getColorStateList(R.drawable.selector_color_version_already_latest);
            temp.title = pageView.getContext().getString(R.string.string_title_already_latest);
            temp.backgroundDrawable = DrawableUtils.createPressedDrawable(pageView.getContext(), R.drawable.bg_large_button_gray, false);
            temp.enabled = false;
        } else if (state == 12) {
            temp.title = pageView.getContext().getString(R.string.string_title_version_install);
            temp.textColor = pageView.getContext().getResources().getColorStateList(R.drawable.selector_bg_text_white);
            temp.backgroundDrawable = DrawableUtils.createPressedDrawable(pageView.getContext(), R.drawable.bg_large_button_solid,
                    true);
            temp.enabled = true;
        } else if (state == 13) {
            temp.textColor = pageView.getContext().getResources().getColorStateList(R.drawable.selector_color_version_has_new);
            temp.title = pageView.getContext().getString(R.string.string_title_latest_resume);
            temp.backgroundDrawable = DrawableUtils.createPressedDrawable(pageView.getContext(), R.drawable.bg_large_button_blue, true);
            temp.enabled = true;
        } else if (state == 14) {
            temp.textColor = pageView.getContext().getResources().getColorStateList(R.drawable.selector_color_version_has_new);
            temp.title = pageView.getContext().getString(R.string.string_title_latest_retrieve);
            temp.backgroundDrawable = DrawableUtils.createPressedDrawable(pageView.getContext(), R.drawable.bg_large_button_blue, true);
            temp.enabled = true;
        }

        return temp;
    }

    /**
     * Runs on a worker thread. Returns 12 when the local APK exists and its MD5 matches
     * info.apkMd5, and 13 when no APK exists but a .bak file beside its path does. Otherwise it
     * returns 10, which includes a null info.
     */
    final int checkLocalFile(final VersionChecker.VersionInfo info) {
        int res = 10;
        if (info != null) {
            final File file = VersionChecker.getInstance().getLocalApkFile(info.url);
            if (file != null && file.exists()) {
                if (info.apkMd5.equalsIgnoreCase(FileDigestUtils.computeMd5(file))) {
                    res = 12;
                } else {
                    final List<String> temp = new ArrayList<String>();
                    temp.add(file.getPath());
                    FileSystemCore.getInstance().deleteFiles(temp, null);
                }
            } else {
                // Example: if the APK path is x.apk and only x.apk.bak is present, the result is
                // 13.
                if (file != null && new File(file.getPath() + ".bak").exists()) {
                    res = 13;
                }
            }
        }
        return res;
    }

    /**
     * Keeps the MD5 computation off the calling thread; LocalFileCheckTask reports the state back
     * through mHandler.
     */
    final void verifyInBackground(final VersionChecker.VersionInfo info) {
        FileRunnableManager.getInstance().enqueue(new LocalFileCheckTask(this, info));
    }

    /**
     * Queues the start on mHandler instead of running it now, so rotateLogo and the check run on
     * the handler's thread after the current message.
     */
    public void postCheckStart() {
        mHandler.post(new CheckStartRunnable(this));
    }

    /**
     * A cached update goes straight to local file verification. Otherwise, a cached status other
     * than 200 triggers a network check, while status 200 without a cached update binds state 11.
     */
    public void startUpdateCheck() {
        if (VersionChecker.getInstance().hasCachedUpdate()) {
            verifyInBackground(VersionChecker.getInstance().getCachedVersion());
        } else {
            if (VersionChecker.getInstance().getCachedVersion().status != 200) {
                final UpdateCheckCallback callback = new UpdateCheckCallback(this);
                VersionChecker.getInstance().checkForUpdate(callback);
            } else {
                pageView.bindData(buildState(11, VersionChecker.getInstance().getCachedVersion()));
            }
        }
    }

}
