/*
 * Presenter-owned handler that turns state messages from background checks into page updates on
 * its looper thread. It rebuilds the button item with buildState and binds it to the page.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.os.Handler;
import android.os.Message;

import com.ixrera.bbplayer.update.VersionChecker;

class PresenterHandler extends Handler {
    final LatestVersionPresenter presenter;

    PresenterHandler(final LatestVersionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Any what code other than 1 is ignored.
        switch (msg.what) {
            // state update message: arg1 is the state, obj the version info
            case 1: {
                final int state = msg.arg1;
                final VersionChecker.VersionInfo info = (VersionChecker.VersionInfo) msg.obj;
                // Runs on the handler's thread, so the view can be touched here even though the
                // state was computed on a worker.
                presenter.pageView.bindData(presenter.buildState(state, info));
            }
                break;
        }
    }
}
