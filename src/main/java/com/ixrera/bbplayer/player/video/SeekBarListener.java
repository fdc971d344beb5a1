/*
 * Connects the seek bar to playback. A drag keeps the controls shown and stops the queued progress
 * refresh, each progress change updates the time text, and releasing the bar seeks to the chosen
 * position. Progress is taken as thousandths of the duration.
 */
package com.ixrera.bbplayer.player.video;

class SeekBarListener implements VideoSeekBar.OnSeekBarChangeListener {
    final H5MediaControllerView controller;
    private int progress;

    SeekBarListener(H5MediaControllerView controller) {
        this.controller = controller;

        this.progress = 0;
    }

    @Override
    public void onStartTrackingTouch(VideoSeekBar seekBar) {
        if (this.controller.mPlayerController == null) {
            return;
        }
        // Passes Integer.MAX_VALUE as the first argument, and mDragging makes later time-text
        // updates show the drag state.
        this.controller.showControls(2147483647, false);
        this.controller.mDragging = true;

        // Drops any queued progress update, so no updateProgress from the queue runs at the start
        // of the drag.
        this.controller.mHandler.removeMessages(H5MediaControllerView.MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onProgressChanged(VideoSeekBar seekBar, int progress, boolean fromUser) {
        // The latest value is stored so that commitSeek can reuse it when the drag ends.
        this.progress = progress;

        previewSeek(progress);
    }

    private void previewSeek(int progress) {
        if (this.controller.mPlayerController == null) {
            return;
        }
        // Progress is in thousandths of the duration, e.g. duration 120000 ms with progress 250
        // gives 30000. The long math keeps duration * progress from overflowing an int.
        long newposition = (long) this.controller.mPlayerController
                .getDuration() * this.progress / 1000L;
        this.controller.updateTimeText((int) newposition, this.controller.mDragging);
    }

    @Override
    public void onStopTrackingTouch(VideoSeekBar seekBar) {
        // mDragging is cleared before the seek, so later time updates no longer show the drag
        // state.
        this.controller.mDragging = false;
        commitSeek();
    }

    private void commitSeek() {
        if (this.controller.mPlayerController == null) {
            return;
        }

        long newposition = (long) this.controller.mPlayerController
                .getDuration() * this.progress / 1000L;

        // A target of 0, such as progress 0, becomes 1, so the seek always asks for a positive
        // position.
        if (newposition == 0L) {
            newposition = 1L;
        }
        this.controller.mSeekTargetPosition = newposition;
        // The target and the position before the seek are both stored on the controller before
        // seekToPosition is called.
        this.controller.mSeekTargetPositionAlt = this.controller.mPlayerController
                .getCurrentPosition();

        this.controller.mPlayerController.seekToPosition((int) newposition, true);

        // As on touch UP, any pending message 9 is replaced by one due 200 ms later.
        this.controller.mHandler.removeMessages(9);
        this.controller.mHandler.sendEmptyMessageDelayed(9, 200L);
    }
}
