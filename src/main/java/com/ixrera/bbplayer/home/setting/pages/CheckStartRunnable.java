/*
 * Posted through the presenter's handler, it spins the page logo and then starts the update check
 * on that handler's thread.
 */
package com.ixrera.bbplayer.home.setting.pages;

class CheckStartRunnable implements Runnable {
    final LatestVersionPresenter presenter;

    CheckStartRunnable(final LatestVersionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.pageView.rotateLogo(null, 1080);
        presenter.startUpdateCheck();
    }
}
