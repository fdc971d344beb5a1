/*
 * Handles touches on the video controller and its child controls, with the work depending on the
 * player's screenMode. In mode 101 it buffers copies of events until the finger travels past
 * mSeekStep and then flushes them. In mode 103 it tracks window drags, edge resizing and
 * two-finger pinches, and decides between a fling and the end of a window move on release. On
 * release it also schedules the pending gesture seek and message 9 on the controller's handler.
 * Single-pointer events that aren't edge touches go on to the gesture detector. All state lives in
 * controller fields that are shared with the handler and the controller's own methods.
 */
package com.ixrera.bbplayer.player.video;

import android.graphics.Rect;
import android.os.Message;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.common.utils.LogUtils;

class ControllerTouchListener implements View.OnTouchListener {
    final H5MediaControllerView controller;

    ControllerTouchListener(H5MediaControllerView controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // mIsLoading only lasts for one gesture: it may be set on DOWN below and is cleared on
        // every UP or CANCEL.
        if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            this.controller.mIsLoading = false;
        }

        // When there is no player controller, or the view is locked in mode 103, the body is
        // skipped and the final return true swallows the event.
        if ((this.controller.mPlayerController != null) &&
                ((this.controller.mPlayerController.screenMode != 103) ||
                        (!this.controller.mLocked))) {
            // mIsTouchHandled is set on UP when isGestureBusy() is true; while it stays set, every
            // touch is swallowed here, and this listener never clears it.
            if (this.controller.mIsTouchHandled) {
                LogUtils.d("H5MediaControllerView",
                        "onTouch mTouchPending = true  return.");
                return true;
            }
            if (this.controller.mPlayerController.screenMode == 102 &&
                    event.getAction() == MotionEvent.ACTION_DOWN) {
                Rect frame = new Rect();
                this.controller.getWindowVisibleDisplayFrame(frame);

                // A DOWN above the status bar height, or within video_dp_26 of the right edge of
                // the visible frame, sets mIsLoading for the gesture.
                if ((event.getY() < AppEngine.getInstance().getStatusBarHeight()) ||
                        (event.getX() > frame.right - ResourceCache.getDimensionPixelSize(R.dimen.video_dp_26))) {
                    this.controller.mIsLoading = true;
                }

                LogUtils.d("H5MediaControllerView", "onDown,downInStatusBarArea");
            }
            // The tracker is recycled and nulled on UP in mode 103, so a fresh one is obtained
            // here on the next event.
            if (this.controller.mVelocityTracker == null) {
                this.controller.mVelocityTracker = VelocityTracker.obtain();
            }
            this.controller.mVelocityTracker.addMovement(event);

            // A DOWN with the same event time as the last one handled, such as the same event
            // reaching this listener through a second view, doesn't reset the start point.
            if ((event.getAction() == MotionEvent.ACTION_DOWN) &&
                    (this.controller.mEventTime != event.getEventTime())) {
                this.controller.mTouchStartX = event.getX();
                this.controller.mTouchStartY = event.getY();
                this.controller.mIsMovingWindow = false;

                // Child controls report coordinates relative to themselves, so in mode 103 the
                // start point is shifted into the parent's space, e.g. local x 5 + view left 40 +
                // padding 10 = 55.
                if ((this.controller.isControlView(view)) &&
                        ((this.controller.mPlayerController
                                .screenMode == 103))) {
                    H5MediaControllerView startXTarget = this.controller;
                    startXTarget.mTouchStartX = (startXTarget.mTouchStartX +
                            (view.getLeft() +
                                    ((FrameLayout) this.controller.getParent())
                                            .getPaddingLeft()));
                    H5MediaControllerView startYTarget = this.controller;
                    startYTarget.mTouchStartY = (startYTarget.mTouchStartY +
                            (view.getTop() +
                                    ((FrameLayout) this.controller.getParent())
                                            .getPaddingTop()));
                }

                // Each new DOWN re-enables event handling for the gesture and records its time for
                // the duplicate check above.
                this.controller.mEventsEnabled = true;
                this.controller.mEventTime = event.getEventTime();
                this.controller.flushPendingEvents(false);
            }
            // Once a mode-101 drag passes the threshold, events stay disabled and return false
            // until the next DOWN.
            if (!this.controller.mEventsEnabled) {
                return false;
            }

            if (this.controller.mPlayerController.screenMode == 101) {
                float touchX = event.getX();
                float touchY = event.getY();
                // History-free copies are queued so they can be replayed or dropped by
                // flushPendingEvents.
                this.controller.mPendingEvents.add(MotionEvent.obtainNoHistory(event));
                LogUtils.d("H5MediaControllerView",
                        "dispatchTouchEvent mClickThreshold= " +
                                this.controller.mSeekStep);

                // The travel test uses either axis, e.g. mSeekStep 10, start (100,100) and now
                // (112,101) gives 12 > 10, so the buffered events are flushed.
                if (((Math.abs(touchX - this.controller.mTouchStartX) > this.controller.mSeekStep)) ||
                        (Math.abs(touchY - this.controller.mTouchStartY) > this.controller.mSeekStep)) {
                    LogUtils.d("H5MediaControllerView",
                            "dispatchTouchEvent mTouchStartX= " +
                                    this.controller.mTouchStartX + ",mTouchStartY = " +
                                    this.controller.mTouchStartY);
                    this.controller.mEventsEnabled = false;

                    // The event is consumed only when the flush reports true; otherwise it falls
                    // through to the handling below.
                    if (this.controller.flushPendingEvents(true)) {
                        return true;
                    }
                }
            }

            float x = event.getX();
            float y = event.getY();

            if (this.controller.mPlayerController
                    .screenMode == 103) {
                LogUtils.d("H5MediaControllerView",
                        "ACTION MASK = " + (event.getAction() & 0xFF));

                // Masking with 0xFF drops the pointer index bits, so POINTER_DOWN and POINTER_UP
                // for any finger match their cases.
                switch (event.getAction() & 0xFF) {
                    case MotionEvent.ACTION_DOWN:
                        // mTouchMode counts fingers: 1 on DOWN, +1 per POINTER_DOWN, -1 per
                        // POINTER_UP, and 0 on UP or CANCEL.
                        this.controller.mTouchMode = 1;

                        this.controller.mFlingSpeed = 0;

                        this.controller.mFlingVelX = 0;

                        this.controller.mFlingVelY = 0;

                        // mStartX/Y anchor the drag threshold and the mode-7 deltas; mStartRawX/Y
                        // hold the previous event's point for the direction flags.
                        this.controller.mStartX = event.getRawX();
                        this.controller.mStartY = event.getRawY();
                        this.controller.mStartRawX = event.getRawX();
                        this.controller.mStartRawY = event.getRawY();

                        // Each DOWN resets the mode to 3, the only value that drives onTouchMove.
                        // Values 7 and 8 are tested below but not assigned in this listener.
                        this.controller.mLastSeekMode = 3;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Direction comes from the move since the previous event; a zero change
                        // counts as right or down.
                        if (((event.getRawX() - this.controller.mStartRawX) < 0.0F)) {
                            this.controller.mIsRightMove = false;
                        } else {
                            this.controller.mIsRightMove = true;
                        }

                        if (((event.getRawY() - this.controller.mStartRawY) < 0.0F)) {
                            this.controller.mIsDownMove = false;
                        } else {
                            this.controller.mIsDownMove = true;
                        }

                        this.controller.mStartRawX = event.getRawX();
                        this.controller.mStartRawY = event.getRawY();

                        // Raw screen coordinates are compared with mStartX/Y, e.g. mMoveThreshold
                        // 8, start 200, now 210 sets mIsMovingWindow. In mode 7, mStartX/Y track
                        // the last event, so the check then measures only the latest step.
                        if (((Math.abs(event.getRawX() - this.controller.mStartX) > this.controller.mMoveThreshold)) ||
                                ((Math.abs(event.getRawY() - this.controller.mStartY) > this.controller.mMoveThreshold))) {
                            this.controller.mIsMovingWindow = true;

                            if (this.controller.isControlView(view)) {
                                // Converts x and y into parent coordinates, as on DOWN, before
                                // onTouchMove and the edge test.
                                x += (view.getLeft() + ((FrameLayout) this.controller.getParent())
                                        .getPaddingLeft());
                                y += (view.getTop() + ((FrameLayout) this.controller.getParent())
                                        .getPaddingTop());
                            }

                            if (this.controller.mLastSeekMode == 3) {
                                this.controller.onTouchMove(x, y);
                            }
                        }

                        // Edge resizing: the step since the last event is measured as its larger
                        // axis, e.g. deltaX -3, deltaY -5 gives sqrt(max(9, 25)) = 5.
                        if (this.controller.mLastSeekMode == 7) {
                            float curX = event.getRawX();
                            float curY = event.getRawY();

                            float deltaX = curX - this.controller.mStartX;

                            float deltaY = curY - this.controller.mStartY;

                            this.controller.mStartX = curX;
                            this.controller.mStartY = curY;
                            float distance = FloatMath.sqrt(Math.max(
                                    deltaX * deltaX, deltaY * deltaY
                            ));

                            // Only moves along the edge's diagonal count; the opposite direction is negated
                            switch (this.controller.mEdgeFlag) {
                                // Example for edge 0: deltas (-3,-5) keep 5, (3,5) give -5, and
                                // mixed signs such as (3,-5) give 0.
                                case 0:
                                    if (((deltaX > 0.0F) || (deltaY > 0.0F))) {
                                        if (((deltaX > 0.0F) && (deltaY > 0.0F))) {
                                            distance = -distance;
                                        } else {
                                            distance = 0.0F;
                                        }
                                    }

                                    break;
                                case 2:
                                case 3:
                                case 5:
                                case 7:
                                default:
                                    // Edges 2, 3, 5, 7 and any unlisted flag never produce a
                                    // resize step.
                                    distance = 0.0F;
                                    break;
                                case 4:
                                    if (((deltaX < 0.0F) || (deltaY > 0.0F))) {
                                        if (((deltaX < 0.0F) && (deltaY > 0.0F))) {
                                            distance = -distance;
                                        } else {
                                            distance = 0.0F;
                                        }
                                    }

                                    break;
                                case 6:
                                    if (((deltaX > 0.0F) || (deltaY < 0.0F))) {
                                        if (((deltaX > 0.0F) && (deltaY < 0.0F))) {
                                            distance = -distance;
                                        } else {
                                            distance = 0.0F;
                                        }
                                    }

                                    break;
                                case 8:
                                    if (((deltaX < 0.0F) || (deltaY < 0.0F))) {
                                        if (((deltaX < 0.0F) && (deltaY < 0.0F))) {
                                            distance = -distance;
                                        } else {
                                            distance = 0.0F;
                                        }
                                    }
                            }
                            LogUtils.d("H5MediaControllerView",
                                    "distanceaaa = " + distance);

                            // A non-zero step is posted at the front of the handler queue as
                            // message 18 and consumed, which skips the pinch code below.
                            if (Math.abs(distance) > 0.0F) {
                                Message msg = this.controller.mHandler.obtainMessage(18);
                                msg.obj = Float.valueOf(distance);

                                this.controller.mHandler.sendMessageAtFrontOfQueue(msg);

                                return true;
                            }

                        }

                        // Pinch with two or more fingers: the change in finger spacing since the
                        // last move is applied with edge flag -1, e.g. 300 to 320 gives +20. This
                        // also sets mEdgeFlag to -1 for any message 18 handled later.
                        if (this.controller.mTouchMode >= 2) {
                            float newDistance = this.controller.spacing(event);

                            float delta = newDistance - this.controller.mLastGestureDelta;

                            if (Math.abs(delta) > 0.0F) {
                                this.controller.mEdgeFlag = -1;
                                this.controller.onMoveDelta(delta, this.controller.mEdgeFlag);
                            }
                            this.controller.mLastGestureDelta = newDistance;

                            return true;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The baseline spacing is taken at each new finger, so the first pinch
                        // move applies only the change from that point.
                        this.controller.mLastGestureDelta = this.controller.spacing(event);

                        this.controller.mTouchMode += 1;
                        if (this.controller.mTouchMode >= 2) {
                            this.controller.mGestureActive = true;
                            this.controller.onEdgeStart();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger lowers the count, but mGestureActive stays set until
                        // UP or CANCEL.
                        this.controller.mTouchMode -= 1;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture ends here instead of on UP, so its state is reset.
                        if (this.controller.mGestureActive) {
                            this.controller.onMoveEnd();
                        }
                        this.controller.mTouchMode = 0;
                        this.controller.mGestureActive = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        VelocityTracker velocityTracker = this.controller.mVelocityTracker;

                        // A units value of 1000 gives pixels per second, and each axis is capped
                        // at mMaximumVelocity.
                        velocityTracker.computeCurrentVelocity(1000, this.controller.mMaximumVelocity);

                        int vy = (int) velocityTracker.getYVelocity(); //速度单位为像素每秒
                        int vx = (int) velocityTracker.getXVelocity();

                        LogUtils.d("H5MediaControllerView",
                                "ACTION_UP,VelocityY= " + vy + ",VelocityX = " + vx);

                        LogUtils.d("H5MediaControllerView", "ACTION_UP,mIsMoved = " + this.controller.mIsMovingWindow);

                        LogUtils.d("H5MediaControllerView",
                                "ACTION_UP,mGestrueAction = " +
                                        this.controller.mLastSeekMode);
                        if (this.controller.mVelocityTracker != null) {
                            this.controller.mVelocityTracker.recycle();
                            this.controller.mVelocityTracker = null;
                        }
                        // A pinch ends here: state is reset, onMoveEnd runs, and returning false
                        // skips the seek and message-9 scheduling below.
                        if (this.controller.mGestureActive) {
                            this.controller.mTouchMode = 0;
                            this.controller.mGestureActive = false;

                            this.controller.onMoveEnd();
                            if (this.controller.isGestureBusy()) {
                                this.controller.mIsTouchHandled = true;
                            }
                            return false;
                        }
                        this.controller.mTouchMode = 0;
                        this.controller.mGestureActive = false;
                        // An edge resize ends here; the event is consumed unless the touch started
                        // on a child control.
                        if (this.controller.mLastSeekMode == 7) {
                            this.controller.onMoveEnd();
                            if (this.controller.isGestureBusy()) {
                                this.controller.mIsTouchHandled = true;
                            }
                            return !this.controller.isControlView(view);
                        }

                        // A window drag counts as a fling when either axis speed exceeds
                        // mMinimumVelocity; otherwise mode 8 ends the window move with zero
                        // velocity.
                        if ((this.controller.mIsMovingWindow) && (
                                (Math.abs(vy) > this.controller.mMinimumVelocity) ||
                                        (Math.abs(vx) > this.controller.mMinimumVelocity))) {
                            this.controller.onFling(vx, vy);
                        } else if (this.controller.mLastSeekMode == 8) {
                            this.controller.onWndMoveEnd(true, 0, 0);
                        }

                        if (this.controller.isGestureBusy()) {
                            this.controller.mIsTouchHandled = true;
                        }
                }

                // While a pinch or edge resize is active, every event is consumed here and never
                // reaches the gesture detector.
                if (this.controller.mGestureActive) {
                    return true;
                }

                if (this.controller.mLastSeekMode == 7) {
                    return true;
                }
            }

            // Message 10 runs a pending gesture seek after 200 ms. Message 9 is
            // removed and re-sent, so only one is pending, timed from the last UP.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The pending events are flushed with false before any seek or message 9 is
                // scheduled.
                this.controller.flushPendingEvents(false);

                if (this.controller.mGestureSeekPos != -1) {
                    Message msg = this.controller.mHandler.obtainMessage(10);
                    this.controller.mHandler.sendMessageDelayed(msg, 200L);
                }

                this.controller.mHandler.removeMessages(9);
                this.controller.mHandler.sendEmptyMessageDelayed(9, 200L);
            }

            // A tap on a child control that didn't move returns false, so the control's own click
            // handling runs.
            if ((this.controller.isControlView(view)) &&
                    (event.getAction() ==
                            MotionEvent.ACTION_UP) &&
                    (!this.controller.mIsMovingWindow)) {
                LogUtils.d("H5MediaControllerView",
                        "isTouchChildControl not Moved return false");
                return false;
            }

            // Only single-pointer events reach the gesture detector; in mode 103, touches on an
            // edge are held back unless the mode is 8.
            if (event.getPointerCount() == 1) {
                if (((this.controller.mPlayerController
                        .screenMode == 103) &&
                        ((this.controller.mLastSeekMode != 8) &&
                                (this.controller.isEdgeTouch(x, y))))) {
                } else {
                    this.controller.mGestureDetector.onTouchEvent(event);
                }
            }

            // Child controls never consume the event here, so their own handling still runs.
            if (this.controller.isControlView(view)) {
                LogUtils.d("H5MediaControllerView", "isTouchChildControl return false");
                return false;
            }
            LogUtils.d("H5MediaControllerView", "onTouch return true");
        }
        // Also reached when the guard above fails, so the event is swallowed without any action.
        return true;
    }
}
