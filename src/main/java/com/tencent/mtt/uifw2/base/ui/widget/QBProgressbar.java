/*
 * Draws a horizontal progress bar from two optional drawables: a background that fills the view
 * and a foreground whose width is the clamped 0 to 100 level as a fraction of the view width.
 * Callers drive it either with setProgress directly or through enterStatus. Loading shows the bar
 * at zero. Normal fills it to 100 and posts a message so that a handler, shortly after, resets the
 * bar and hides it. mStatus, mLevel and the pending hide message are the state these paths share.
 * Night mode tints both drawables with a colour filter, which is re-evaluated when the drawables
 * or the skin change.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class QBProgressbar extends com.tencent.mtt.uifw2.base.ui.widget.QBView {
    private static final String TAG = "QBProgressbar";

    private Drawable mProgressDrawable;
    private Drawable mProgressBgDrawable;

    public  static final int MSG_LOAD_STOP = 100;
    public static final byte STATUS_LOADING = 0;
    public static final byte STATUS_NORMAL = 1;

    public  boolean mUseMaskForNightMode = true;
    private int mProgressHeight = 0;

    private int mLevel = 0;

    private Rect mRefreshRect = new Rect();

    /**
     * Starts at -1, which matches neither status constant, so the first switch to loading always
     * runs.
     */
    private byte mStatus = -1;

    /**
     * The default constructor binds this handler to the looper of the thread that creates the
     * view, so the delayed hide runs on that thread.
     */
    private Handler mHandler = new HideHandler();

    public QBProgressbar(Context context) {
        super(context);
        ViewCompat.setDefaultLayotuDirection(this);
    }

    /**
     * Synchronized and redrawn through postInvalidate, so it can be called off the UI thread;
     * values out of range are clamped, e.g. 130 becomes 100 and -5 becomes 0.
     */
    public final synchronized void setProgress(int level) {
        this.mLevel = level;
        adjustLevel();
        postInvalidate();
    }

    public void setProgressDrawable(Drawable bar, Drawable barBg) {
        mProgressDrawable = bar;
        mProgressBgDrawable = barBg;
        // If bar is null the previous strip height stays; only the foreground's intrinsic height
        // sets it.
        if (mProgressDrawable != null)
            mProgressHeight = mProgressDrawable.getIntrinsicHeight();
        // Re-applies the night tint to the newly set drawables, and turns masking back on even if
        // it had been switched off.
        setUseMaskForNightMode(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One rect is reused for both drawables, so the background's bounds are set before the
        // rect is overwritten below.
        mRefreshRect.set(0, 0, getWidth(), getHeight());
        if (mProgressBgDrawable != null) {
            mProgressBgDrawable.setBounds(mRefreshRect);
            mProgressBgDrawable.setAlpha((int) (0.8 * 255));
            mProgressBgDrawable.draw(canvas);
        }

        if (mProgressDrawable != null) {
            // 如果用户设置了背景
            if (mProgressBgDrawable != null) {
                // With a background the bar is a strip of the drawable's own height, centred
                // vertically; e.g. view height 10 and strip 4 give top 3 and bottom 7, and width
                // 500 at level 40 gives a right edge of 200.
                mRefreshRect.set(0, (getHeight() - mProgressHeight) / 2,
                        (int)(getWidth() * mLevel / 100f),
                        (getHeight() - mProgressHeight) / 2 + mProgressHeight);
            } else {
                mRefreshRect.set(0, 0, (int)(getWidth() * mLevel / 100f), getHeight());
            }
            mProgressDrawable.setBounds(mRefreshRect);
            mProgressDrawable.draw(canvas);
        }
    }

    private void adjustLevel() {
        if (mLevel > 100)
            mLevel = 100;
        if (mLevel < 0)
            mLevel = 0;
    }

    public void enterStatus(byte status) {
        switch (status) {
        case STATUS_LOADING:
            enterStatusLoading();
            break;
        case STATUS_NORMAL:
            enterStatusNormal();
            break;
        default:
            break;
        }
    }


    /**
     * 进入缓冲状态
     */
    private void enterStatusLoading() {
        // Repeat loading calls do nothing, so progress is not reset mid-load; entering loading
        // also cancels a hide still pending from an earlier completion.
        if (mStatus!=STATUS_LOADING) {
             mHandler.removeMessages(MSG_LOAD_STOP);
             mStatus = STATUS_LOADING;
             setProgress(0);
             setVisibility(VISIBLE);
        }
    }

    /**
     * 进入正常状态
     */
    private void enterStatusNormal() {
         mStatus = STATUS_NORMAL;
         setProgress(100);
         // Fills the bar first so the full width shows for the 10 ms before the handler resets it
         // and hides it; entering loading within that time cancels the hide.
         mHandler.sendEmptyMessageDelayed(MSG_LOAD_STOP, 10);
    }

    public void loadPageStart() {
        // Shows the bar and cancels any pending hide without touching mStatus or the level.
        mHandler.removeMessages(MSG_LOAD_STOP);
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUseMaskForNightMode(boolean useForNightMode) {
        mUseMaskForNightMode = useForNightMode;
        reFreshNightModeMask();
    }

    private void reFreshNightModeMask() {
        // When masking is off, any filter already applied is left in place rather than cleared.
        if (mUseMaskForNightMode) {
            if (!QBUIAppEngine.sIsDayMode)
                enableMask(Integer.MIN_VALUE);
            else
                disableMask();
        }
    }

    private void enableMask(int mask) {
        setMaskColor(mask);
    }

    private void disableMask() {
        setMaskColor(Integer.MAX_VALUE);
    }

    public void setMaskColor(int color) {
        if (null != mProgressDrawable) {
            // Integer.MAX_VALUE is the sentinel for no tint and clears the filter; any other value
            // is applied with SRC_ATOP, which tints only the drawable's opaque pixels.
            if (color != Integer.MAX_VALUE)
                mProgressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            else
                mProgressDrawable.clearColorFilter();
        }
        if (null != mProgressBgDrawable) {
            if (color != Integer.MAX_VALUE)
                mProgressBgDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            else
                mProgressBgDrawable.clearColorFilter();
        }
    }

    private class HideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOAD_STOP:
                if (null != QBProgressbar.this)
                    setProgress(0);
                // Runs after the delay posted by enterStatusNormal and leaves mStatus at normal.
                setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void switchSkin() {
        super.switchSkin();
        // Re-checks day or night mode after the skin changes so that the tint follows the new
        // mode.
        reFreshNightModeMask();
    }
}
