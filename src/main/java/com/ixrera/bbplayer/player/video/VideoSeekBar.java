/*
 * Adds a seek listener to ThumbProgressBar: progress announcements, drag start and drag end are
 * each passed to an OnSeekBarChangeListener after the parent's own handling. A thumb status
 * decides whether the thumb may be shown at all.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class VideoSeekBar extends ThumbProgressBar {
    private OnSeekBarChangeListener listener;
    private int thumbBtnStatus = 0;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VideoSeekBar videoSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VideoSeekBar videoSeekBar);

        void onStopTrackingTouch(VideoSeekBar videoSeekBar);
    }

    public VideoSeekBar(Context context) {
        this(context, null);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reports the current progress rather than the scale, with the second argument passed as
     * fromUser; without a listener only the parent's handling runs.
     */
    @Override
    void announceProgress(float scale, boolean thumbFromTouch) {
        super.announceProgress(scale, thumbFromTouch);
        if (this.listener != null) {
            this.listener.onProgressChanged(this, getProgress(), thumbFromTouch);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.listener = l;
    }

    @Override
    void beginDrag() {
        super.beginDrag();
        if (this.listener != null) {
            this.listener.onStartTrackingTouch(this);
        }
    }

    @Override
    void endDrag() {
        super.endDrag();
        if (this.listener != null) {
            this.listener.onStopTrackingTouch(this);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoSeekBar.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoSeekBar.class.getName());
    }

    /**
     * Status 0 calls setThumbVisible with 0 and status 1 with 8; other statuses are stored without
     * touching the thumb, and repeating the current status does nothing.
     */
    public void setThumbBtnStatus(int status) {
        if (status != this.thumbBtnStatus) {
            switch (status) {
                case 0:
                    setThumbVisible(0);
                    break;
                case 1:
                    setThumbVisible(8);
                    break;
            }
            this.thumbBtnStatus = status;


        }
    }

    /**
     * While the status is 1 the thumb stays hidden whatever value is passed.
     */
    public void setThumbTempVisiblity(int visible) {
        if (this.thumbBtnStatus != 1) {
            setThumbVisible(visible);
        } else {
            setThumbVisible(8);
        }
    }
}
