/*
 * End action of the exit animation started in BeginnerSplashView.onSizeChanged. With a finish
 * listener set, it stores the current app version code and increments the splash count before
 * running the listener.
 */
package com.ixrera.bbplayer.home.splash;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.service.SettingsFacade;

class BeginnerSplashFinishAction implements Runnable {
    final BeginnerSplashView view;

    BeginnerSplashFinishAction(final BeginnerSplashView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.finishListener != null) {

            SettingsFacade.getInstance().setVersion(AppEngine.getInstance().getVersionCode());
            AppEngine.getInstance().setSplashNum(AppEngine.getInstance().getSplashNum() + 1);

            view.finishListener.run();
        }

        // Cleared even when there is no listener, so a later size change can start the sequence
        // again.
        view.animating = false;
    }
}
