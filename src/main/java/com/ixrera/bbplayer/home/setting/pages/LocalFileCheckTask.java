/*
 * Worker job that runs the presenter's local APK check and sends the resulting state, with the
 * version info, to the presenter's handler as message 1.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.os.Message;

import com.ixrera.bbplayer.update.VersionChecker;
import com.ixrera.third.qb.common.task.AsyncRunner;

class LocalFileCheckTask implements AsyncRunner.AsyncJob {
    private final VersionChecker.VersionInfo task;
    final LatestVersionPresenter presenter;

    LocalFileCheckTask(final LatestVersionPresenter presenter, final VersionChecker.VersionInfo task) {
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void execute() {
        final int res = presenter.checkLocalFile(task);
        // Sets what to 1, arg1 to the state and obj to the info, which is the layout
        // PresenterHandler unpacks.
        Message msg = presenter.mHandler.obtainMessage(1, res, 0, task);
        msg.sendToTarget();
    }
}
