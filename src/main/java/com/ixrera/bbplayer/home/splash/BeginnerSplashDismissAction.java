/*
 * End action of the fade started by BeginnerSplashFadeAction. When a finish listener is set, it
 * increments the stored splash count and runs the listener, and it always clears the view's
 * animating flag.
 */
package com.ixrera.bbplayer.home.splash;

import com.ixrera.bbplayer.app.AppEngine;

class BeginnerSplashDismissAction implements Runnable {
    final BeginnerSplashFadeAction parent;

    BeginnerSplashDismissAction(final BeginnerSplashFadeAction parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.view.finishListener != null) {
            AppEngine.getInstance().setSplashNum(AppEngine.getInstance().getSplashNum() + 1);
            parent.view.finishListener.run();
        }
        parent.view.animating = false;
    }
}
