/*
 * Runs the media controller's delayed and queued UI work on the looper it is given, reading and
 * writing the controller's fields directly. Each message first checks that the controller isn't
 * destroyed and still has a player controller; after that it dispatches on the message code. Codes
 * cover hiding controls and hints, a pending gesture seek, the DLNA search timeout, lite-window
 * moves, resize deltas posted by the touch listener, and a clock that re-posts itself. Several
 * codes are plain numbers instead of named constants, so the senders must use the same values.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.dlna.DlnaDeviceListDialog;
import com.tencent.common.utils.LogUtils;

import java.util.Date;

class ControllerHandler2 extends Handler {

    final H5MediaControllerView controller;

    ControllerHandler2(H5MediaControllerView controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {

        // Every message is dropped once the controller is destroyed or has lost its player
        // controller, so later cases can use mPlayerController without a null check.
        if (this.controller.mIsDestroyed || this.controller.mPlayerController == null) {
            return;
        }

        switch (msg.what) {
            // MSG_HIDE_CONTROLS and message 46 both just hide the controls.
            case H5MediaControllerView.MSG_HIDE_CONTROLS: {
                this.controller.hide();
                break;
            }

            // The progress is redrawn only while the bottom bar is visible; this case doesn't post
            // itself again.
            case H5MediaControllerView.MSG_UPDATE_PROGRESS:
                if (this.controller.mBottomLayout.isShown()) {
                    this.controller.updateProgress();
                }
                break;
            case H5MediaControllerView.MSG_HIDE_VOLUME_HINT:
                this.controller.mSoundHintLayout.setVisibility(View.INVISIBLE);
                break;
            // Gesture seek posted 200 ms after touch UP; -1 in mGestureSeekPos means no seek is
            // pending, and count is reset before seeking.
            case 10:
                if ((this.controller.mPlayerController != null) &&
                        (this.controller.mGestureSeekPos != -1)) {
                    this.controller.count = 0;

                    this.controller.mPlayerController.seekToPosition(this.controller.mGestureSeekPos, true);
                    LogUtils.d("H5MediaControllerView",
                            "gestureSeek,seekTo(gestureSeekPos) = " + this.controller.mGestureSeekPos);
                }
                break;
            case H5MediaControllerView.MSG_HIDE_TOAST:
                this.controller.mToastLayout.setVisibility(View.INVISIBLE);
                break;
            case H5MediaControllerView.MSG_SHOW_CONTROLS_ON_PAUSE:
                this.controller.onStateShowMid();
                break;
            case 46:
                this.controller.hide();
                break;
            case H5MediaControllerView.MSG_REFRESH_CONTROLS:
                this.controller.onSeekReverse();
                break;
            case 49:
                this.controller.onPlayButton();
                break;
            case 47:
                this.controller.mRatioText.setText(this.controller.getResolution());
                break;
            // Acts only if the search dialog is still showing when the timeout fires. The device
            // dialog is created once and reused; with devices found it replaces the search dialog,
            // otherwise the search dialog becomes an OK-only "nothing found" notice and DLNA
            // release is scheduled.
            case H5MediaControllerView.MSG_DLNA_SEARCH_TIMEOUT:
                if ((this.controller.mDlnaSearchDialog != null) && (this.controller.mDlnaSearchDialog.isShowing())) {
                    if (this.controller.mDlnaDeviceDialog == null) {
                        this.controller.mDlnaDeviceDialog = new DlnaDeviceListDialog(
                                AppEngine.getInstance().getCurrentActivity(),
                                this.controller);
                    }

                    if (this.controller.mDeviceList.size() > 0) {
                        this.controller.mDlnaSearchDialog.dismiss();
                        this.controller.mDlnaDeviceDialog.setDevices(this.controller.mDeviceList);
                        this.controller.mDlnaDeviceDialog.show();
                    } else {
                        this.controller.mDlnaSearchDialog.setCancelText(this.controller.mContext.getResources()
                                .getString(R.string.video_dialog_ok));

                        this.controller.mDlnaSearchDialog.setMessage(
                                this.controller.mContext.getResources()
                                        .getString(R.string.dlna_discovered_nothing));
                        this.controller.mDlnaSearchDialog.setProgressVisibility(View.GONE);
                        this.controller.delayReleaseDlna();
                    }
                }
                break;
            case H5MediaControllerView.MSG_MOVE_LITE_WND:
                // Moves the lite window to the last raw touch point, passing 8 as the third
                // argument.
                this.controller.moveLiteWindow(
                        (int) this.controller.mTouchRawX, (int) this.controller.mTouchRawY, 8);
                break;
            case 18:
                // msg.obj must be a Float, as posted by the touch listener. mEdgeFlag is read when
                // the message is handled, not when it was sent.
                float delta = ((Float) msg.obj).floatValue();
                this.controller.onMoveDelta(delta, this.controller.mEdgeFlag);
                break;
            case 29:
                this.controller.clearAnimaLock();
                break;
            case H5MediaControllerView.MSG_RESET_ANIMA_LOCK:
                LogUtils.d("H5MediaControllerView", "force release mAnimaLock");
                this.controller.mAnimaLock = false;
                break;
            case H5MediaControllerView.MSG_UNLOCK_TIMEOUT:
                this.controller.hideLockButton();
                break;
            case H5MediaControllerView.MSG_RESTORE_CONTROL: {
                int index = this.controller.mPlayerController.savedAudioTrack;
                break;
            }
            case H5MediaControllerView.MSG_REFRESH_TITLE:
                int width = this.controller.mCloseLayout.getMeasuredWidth();
                width = width + this.controller.mMoreAreaLayout.getMeasuredWidth();
                // The title gets two thirds of the space left beside the close and more areas,
                // e.g. mMinDimension 1080, widths 100 and 200 give 2 * 780 / 3 = 520.
                width = 2 * (this.controller.mMinDimension - width) / 3;

                this.controller.mTitleText.setMaxWidth(width);
                break;
            case 43:
                // Shows the current time and posts itself again 60 s later, so the clock keeps
                // ticking until the controller is destroyed.
                if (!this.controller.mIsDestroyed) {
                    String dateStr = this.controller.mTimeFormat.get()
                            .format(new Date(System.currentTimeMillis()));

                    this.controller.mSystemTimeText.setText(dateStr);
                    this.controller.mHandler.sendEmptyMessageDelayed(43, 60000L);
                }
                break;
            case 45:
                // Hides for the popup and dismisses the current menu; unlike the playlist case
                // below, mPopupMenu isn't null-checked here.
                this.controller.hideForPopup();
                this.controller.mPopupMenu.dismissCurrentMenu();
                break;
            case H5MediaControllerView.MSG_HIDE_PLAYLIST:
                // Hides the controls, then dismisses any open popup menu when one exists.
                this.controller.hide();
                if (this.controller.mPopupMenu != null) {
                    this.controller.mPopupMenu.dismissCurrentMenu();
                }
                break;
            case 13: {
                this.controller.onSingleTap();
                break;
            }
        }

    }
}
