/*
 * Turns touch gestures on the media controller view into player actions, writing its results
 * straight into the view's fields. A drag in screen mode 103 moves the lite window, and in screen
 * mode 102 it adjusts volume, brightness or seek position. Single taps use a 275 ms window and
 * handler message 13 to tell single taps from double taps. onDown runs first for each gesture and
 * resets the seek mode that onScroll tests.
 */
package com.ixrera.bbplayer.player.video;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.common.utils.LogUtils;

class H5MediaGestureListener implements GestureDetector.OnGestureListener {
	final H5MediaControllerView view;
	H5MediaGestureListener(H5MediaControllerView aView){
		view = aView;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		LogUtils.d("H5MediaControllerView", "onDown");
		// Mode 3 is one of the two modes in which onScroll allows a horizontal seek.
		view.mLastSeekMode = 3;
		view.mGestureSeekPos = -1;
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		LogUtils.d("H5MediaControllerView", "onLongPress");
		return;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (view.mPlayerController == null)
			return false;
		if ((view.mPlayerController.screenMode == 103)
				&& (e2 != null)) {
			view.mTouchRawX = e2.getRawX();
			view.mTouchRawY = e2.getRawY();
			// Once the drag has gone past mSeekStep from the touch start in either axis, mode 8 is
			// latched, so later scroll events move the window without rechecking the threshold.
			if (view.mLastSeekMode == 8) {
				view.postMoveLiteWindow();
			} else if ((Math.abs(view.mTouchRawX - view.mTouchStartX) > view.mSeekStep)
					|| (Math.abs(view.mTouchRawY - view.mTouchStartY) > view.mSeekStep)) {

				view.mLastSeekMode = 8;
				view.onFlingStart();
				view.postMoveLiteWindow();
			}
		}
        else if (!view.mGestureDisabled && view.mPlayerController.isPlayAllowed() && !view.mIsLoading ///< 加载时禁用
            && (view.mPlayerController.screenMode == 102) && (e2 != null) && (e1 != null)){
            ///< 手势方向识别，区分Seek和调节
            if (Math.abs(e1.getX() - e2.getX()) < Math.abs(e1.getY() - e2.getY())) {
	            ///< 根据屏幕左右侧决定触发音量调节还是亮度调节
	            if (e1.getX() > (view.mMinDimension / 2)) {
		            view.adjustVolumeFromGesture(distanceY);
	            } else {
		            view.adjustBrightnessFromGesture(distanceY);
	            }
            } else if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                && Math.abs(e1.getX() - e2.getX()) > 20){
                // Seeks only while the mode is still 3 from onDown or 6.
                if ((view.mLastSeekMode == 6) || (view.mLastSeekMode == 3)){
                    view.gestureSeek(distanceX);
                }
            }
        }
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		if (view.mPlayerController == null)
			return true;
		LogUtils.d("H5MediaControllerView", "onSingleTapUp");
		view.flushPendingEvents(false);
		if (view.mPlayerController.screenMode == 103) {
			// A second tap within 275 ms of the last one cancels the pending single-tap message 13
			// and toggles fullscreen. Otherwise this tap is recorded and message 13 is scheduled
			// to fire once that window closes.
			if (Math.abs(System.currentTimeMillis() - view.mLastUpdateTime) < 275L) {// <200*1.375
				view.mHandler.removeMessages(13);
				view.toggleFullscreen();
			} else {
				view.mLastMotionEvent = ev;
				view.mLastUpdateTime = System.currentTimeMillis();
				view.mHandler.sendEmptyMessageDelayed(13, 275L);// delay
																				// 200*1.375

			}
        } else if (view.mPlayerController.screenMode == 102) {
            // Here a double tap toggles play and pause only when the app setting allows it and
            // gestures are not disabled. Otherwise it is handled as a pending single tap.
            if ((Math.abs(System.currentTimeMillis() - view.mLastUpdateTime) < 275L)
                && AppEngine.getInstance().isDoubleClickPause()
                && !view.mGestureDisabled) {// <200*1.375
                view.mHandler.removeMessages(13);
                view.togglePlayPause();
            } else {
                view.mLastMotionEvent = ev;
                view.mLastUpdateTime = System.currentTimeMillis();
                view.mHandler.sendEmptyMessageDelayed(13,
                    275L);// delay
                // 200*1.375
            }
		}else
		{
			// Other screen modes get no double-tap detection, and the tap is handled at once.
			view.onSingleTap();
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		LogUtils.d("H5MediaControllerView", "onShowPress");
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false leaves flings unconsumed, and drags are handled in onScroll instead.
		return false;
	}

}
