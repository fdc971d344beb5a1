/*
 * Last step of the logo pop-in: clears the animating flag, makes the download button clickable
 * again, then runs the finish listener if one is set.
 */
package com.ixrera.bbplayer.home.splash;

class NaughtyScaleEndAction implements Runnable {
    final NaughtyScaleInAction parent;

    NaughtyScaleEndAction(final NaughtyScaleInAction parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.view.animating = false;
        parent.view.downloadButton.setClickable(true);

        if (parent.view.finishListener != null) {
            parent.view.finishListener.run();
        }
    }
}
