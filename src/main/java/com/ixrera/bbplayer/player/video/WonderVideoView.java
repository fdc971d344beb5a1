/*
 * Hosts a SurfaceView for video playback inside a FrameLayout and sizes it to the video. showVideo
 * picks a holder type and pixel format from the decode type, registers SurfaceCallback and adds
 * the surface; resetView removes it again. The videoShown flag gates both adding the surface and
 * the attach and detach calls made from SurfaceCallback. fitToView, fillView, stretchToView and
 * frame mode 3 set the sizeAdjusted flag, so VideoSurface.onMeasure keeps the layout size.
 * View-size, layout-param and video-size changes clear the flag, so onMeasure refits the aspect
 * ratio. Every layout of the surface ends in a reflective updateWindow call.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixrera.bbplayer.R;
import com.tencent.common.plugin.QBZipPluginSessionManager;
import com.tencent.common.utils.LogUtils;

import java.lang.reflect.Method;

public class WonderVideoView extends FrameLayout {
    static final String LOGTAG = "WonderVideoView";

    static final int HOLDER_TYPE_PUSH_BUFFERS = 2;

    static final int HOLDER_TYPE_SOFTWARE = 0;

    static final int HOLDER_TYPE_NORMAL = 1;

    private boolean canDownloadVideo;
    public H5VideoPlayer config;

    /**
     * SurfaceCallback reads this field at event time, so a callback swapped in through
     * setWonderVideoViewCallBack takes effect for the next surface event.
     */
    PlayerViewCallback videoCallback = null;
    SurfaceHolder.Callback surfaceCallback = null;

    /**
     * -1 before showVideo and after resetView, 0 for software decoding, 3 for every other decode
     * type; only 0 hides the poster.
     */
    public int holderType;
    public int sampleHeight;
    public int sampleWidth;
    public Method updateWindowLegacy;
    public Method updateWindowWithFlags;
    public int videoHeight;
    public VideoSurface surfaceView;
    public int videoWidth;
    private int videoShowingRatio;
    private int borderWidth = 20;

    public WonderVideoView(Context context, PlayerViewCallback videoCallback, H5VideoPlayer config) {
        super(context);
        videoWidth = 0;
        videoHeight = 0;
        surfaceView = null;

        posterShowing = true;
        videoShown = false;
        moving = false;

        // -1 means no surface type has been chosen yet. setHolderType is bypassed here, which is
        // why posterShowing is set directly above.
        holderType = -1;
        sizeAdjusted = false;
        layoutWidth = 0;
        layoutHeight = 0;

        // surfaceCallback is assigned inside the VideoSurface constructor below, so it already
        // exists when showVideo registers it.
        this.videoCallback = videoCallback;
        surfaceView = new VideoSurface(context);
        surfaceView.setBackgroundColor(0xffffff);
        videoShown = false;
        this.config = config;
        setBackgroundColor(-16777216);
        // The resource value replaces the field's initial value of 20.
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.video_small_window_borader_width) ;
        LogUtils.d("NIUNIU", "test.width = " + borderWidth);
    }
    
    public void syncConfig() {
        int test = this.config.screenMode;
    }

    public void setWonderVideoViewCallBack(PlayerViewCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    /**
     * Clearing videoShown lets the next showVideo add the surface again. Holder type -1 brings
     * the poster back.
     */
    public void resetView() {
        if (surfaceView != null)
            removeView(surfaceView);
        // Going back to -1 shows the poster again. videoShown is cleared last, so the next
        // showVideo passes its guard and adds the surface anew.
        setHolderType(-1);
        videoShown = false;
    }

    /**
     * Every value other than 0, including -1 and 3, brings the poster back.
     */
    private void setHolderType(int t) {
        holderType = t;
        if (holderType == 0)
            hidePoster();
        else
            showPoster();
    }

    public void showVideo(QBZipPluginSessionManager.DecodeType videoType) {
        LogUtils.d(LOGTAG,"WonderVideoView::showVideo(): videotype=" + videoType);
        // The guard keeps the surface from being added to this frame twice; addView rejects a view
        // that already has a parent.
        if (!videoShown) {
            if (videoType == QBZipPluginSessionManager.DecodeType.SOFTWARE) {
                setHolderType(0);
                // surfaceView.getHolder() is the same holder that getHolder() returns in the other
                // branches.
                surfaceView.getHolder().setFormat(2);
            } else if (videoType == QBZipPluginSessionManager.DecodeType.HARDWARE) {
                // Hardware and any other decode type take the same path: holder type 3 with format
                // -1.
                setHolderType(3);
                getHolder().setFormat(-1);
            } else {
                setHolderType(3);
                getHolder().setFormat(-1);
            }
            // setType must come after setHolderType, since it reads the field just assigned.
            getHolder().setType(holderType);

            videoShown = true;
            // The callback is registered before the surface is added, so surfaceCreated reaches
            // it. videoShown is already true at that point, so that call goes on to attachView.
            getHolder().addCallback(surfaceCallback);
            sizeAdjusted = false;

            // Wrap-content and centred. VideoSurface.onMeasure then shortens one side to match the
            // video aspect ratio until a frame mode sets explicit sizes.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Index 0 puts the surface first among this frame's children, so any other child is
            // drawn over it.
            addView(surfaceView, 0, params);
        }
    }

    public boolean posterShowing;
    public boolean videoShown;
    public boolean moving;

    public void hidePoster() {
        LogUtils.d("WonderVideoView", "hidePoster mIsShowingPoster "
                + posterShowing);
        // The view changes happen only when the poster is currently up; repeated calls just log
        // and keep the flag false.
        if (posterShowing) {
            surfaceView.setWillNotDraw(true);
            surfaceView.setBackgroundColor(0);
        }
        posterShowing = false;
    }

    public void showPoster() {
        LogUtils.d("WonderVideoView", "showPoster mIsShowingPoster "
                + posterShowing);
        // invalidate requests a redraw so the restored background is drawn.
        if (!posterShowing) {
            surfaceView.setWillNotDraw(false);
            surfaceView.setBackgroundColor(-16777216);
            invalidate();
        }
        posterShowing = true;
    }

    /**
     * Switches the shown surface to the hardware holder type.
     */
    public void enableHardwareSurface(boolean force) {
        // Does nothing unless the surface is already shown and force is true.
        if (videoShown && force) {
            // videoShown stays false while type and format change. SurfaceCallback checks it
            // before attachView or onDetach, so no surface event delivered in this span is
            // forwarded.
            videoShown = false;
            surfaceView.setVisibility(View.INVISIBLE);
            getHolder().setFormat(-1);
            setHolderType(3);
            getHolder().setType(holderType);
            surfaceView.setVisibility(View.VISIBLE);
            videoShown = true;
        }
    }

    /**
     * Switches the shown surface to the software holder type.
     */
    public void enableSoftwareSurface(boolean force) {
        if (videoShown && force) {
            videoShown = false;
            surfaceView.setVisibility(View.INVISIBLE);
            // Unlike the hardware switch, the type is set before the format here.
            setHolderType(0);
            getHolder().setType(holderType);
            getHolder().setFormat(2);
            surfaceView.setVisibility(View.VISIBLE);
            videoShown = true;
        }
    }

    public boolean getCanDownloadVideo() {
        return canDownloadVideo;
    }

    public void setCanDownloadVideo(boolean canDownloadVideo) {
        this.canDownloadVideo = canDownloadVideo;
    }

    /**
     * Keeps the screen on through the video surface.
     */
    @Override
    public void setKeepScreenOn(boolean screenOn) {
        // Only the surface carries the keep-screen-on flag. super is not called, so this frame
        // itself never sets it.
        if (surfaceView != null)
            surfaceView.setKeepScreenOn(screenOn);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // On old platforms, redraw the surface when the window becomes visible again
        if (Integer.parseInt(Build.VERSION.SDK) < 14
                && surfaceView.surfaceHeight > 0) {
            // Build.VERSION.SDK is the API level as a string, hence parseInt. Only below level 14,
            // and once surfaceChanged has made surfaceHeight positive, does the surface follow the
            // window's visibility; otherwise only super runs.
            if (visibility == View.VISIBLE) {
                surfaceView.invalidate();
                surfaceView.setVisibility(View.VISIBLE);
            } else {
                surfaceView.setVisibility(View.INVISIBLE);
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        // Any new params clear sizeAdjusted, so the next surface measure refits the aspect ratio.
        sizeAdjusted = false;
        // While the lite window is shown, only WindowManager.LayoutParams are applied; any other
        // kind is dropped without notice.
        if (config.liteWindowShown) {
            if (params instanceof android.view.WindowManager.LayoutParams)
                super.setLayoutParams(params);
        } else {
            super.setLayoutParams(params);
        }
    }

    /**
     * Set video dimensions (width, height)
     */
    public void setVideoSize(int width, int height) {
        // Equal sizes leave sizeAdjusted and the holder's fixed size untouched.
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            sizeAdjusted = false;
            // setFixedSize sets the surface buffer to the video size; the on-screen size still
            // comes from layout.
            surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
        }
    }

    public boolean rooming;

    public void setIsRooming(boolean isRooming) {
        rooming = isRooming;
    }

    /**
     * Every holder call in this class goes through here, so it depends on surfaceView, which the
     * constructor sets.
     */
    public SurfaceHolder getHolder() {
        return surfaceView.getHolder();
    }

    public void setIsMoving(boolean isMoving) {
        moving = isMoving;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    boolean sizeAdjusted;
    int layoutWidth;
    int layoutHeight;

    /**
     * Calls the hidden SurfaceView.updateWindow by reflection, trying the
     * two-argument form first and the one-argument form as fallback.
     */
    public void updateSurfaceWindow() {
        boolean succeeded = false;
        try {
            // Each Method is looked up once and cached in its field. A failed lookup leaves the
            // field null, so it is retried on the next call.
            if (updateWindowWithFlags == null)
                updateWindowWithFlags = SurfaceView.class.getDeclaredMethod("updateWindow", new Class[] {Boolean.TYPE, Boolean.TYPE});
            if (updateWindowWithFlags != null) {
                updateWindowWithFlags.setAccessible(true);
                // Any exception, including a missing method or a failing invoke, leaves succeeded
                // false.
                updateWindowWithFlags.invoke(surfaceView, new Object[] {Boolean.valueOf(true), Boolean.valueOf(false)});
                succeeded = true;
            }
        } catch (Exception e) {
        }
        // The one-argument form runs only when the two-argument lookup or call failed; its
        // exceptions are swallowed the same way.
        if (!succeeded) {
            try {
                if (updateWindowLegacy == null)
                    updateWindowLegacy = SurfaceView.class.getDeclaredMethod("updateWindow", new Class[] {Boolean.TYPE});
                if (updateWindowLegacy != null) {
                    updateWindowLegacy.setAccessible(true);
                    updateWindowLegacy.invoke(surfaceView, new Object[] {Boolean.valueOf(true)});
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (config != null) {
            H5MediaControllerView v = config.mediaController;
        }
    }

    @Override
    protected void onAttachedToWindow() {

        LogUtils.d("WonderVideoView", "onAttachedToWindow");
        // Without a parent, super.onAttachedToWindow is skipped, not just logged.
        if(getParent() == null){
            LogUtils.d("WonderVideoView", "onAttachedToWindow parent == null so return.");
            return;
        }
        super.onAttachedToWindow();
    }

    public void fitToView() {
        int containerW = getWidth();
        int containerH = getHeight();
        // A zero width or height skips resizing, for example before the first layout gives this
        // view a size.
        if (containerW * containerH > 0) {
            // min picks the smaller scale so both sides fit. A 1080x1920 container and a 1280x720
            // video give min(0.84375, 2.667), so the surface is 1080x607, centred with space above
            // and below.
            float scale = Math.min((float) containerW / (float) videoWidth,
                    (float) containerH / (float) videoHeight);
            // sizeAdjusted makes VideoSurface.onMeasure keep these params instead of refitting the
            // aspect ratio.
            sizeAdjusted = true;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            params.width = (int) (scale * videoWidth);
            params.height = (int) (scale * videoHeight);
            surfaceView.setLayoutParams(params);
        }
    }

    public void fillView() {
        int containerW = getWidth();
        int containerH = getHeight();
        if (containerW * containerH > 0) {
            // max makes the surface reach the frame on both axes and extend past it on the other.
            // The same 1080x1920 container and 1280x720 video give scale 2.667 and 3413x1920.
            float scale = Math.max((float) containerW / (float) videoWidth,
                    (float) containerH / (float) videoHeight);
            sizeAdjusted = true;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            params.width = (int) (scale * videoWidth);
            params.height = (int) (scale * videoHeight);
            surfaceView.setLayoutParams(params);
        }
    }

    public void stretchToView() {
        int containerW = getWidth();
        int containerH = getHeight();
        if (containerW * containerH > 0) {
            sizeAdjusted = true;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            // Aspect ratio is ignored; the surface takes the container size exactly.
            params.width = containerW;
            params.height = containerH;
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * Called when the size of this view has changed.
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d(LOGTAG, "onSizeChanged, w, h:" + w + ", " + h + "old w, h:" + oldw + ", " + oldh);
        if (surfaceView != null) {
            // Clearing sizeAdjusted and going back to MATCH_PARENT drops any fit, fill or stretch
            // size. onMeasure then refits the aspect ratio into the new frame, and a frame mode
            // has to be applied again to restore its size.
            sizeAdjusted = false;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            // The params are null until showVideo has added the surface with its own params.
            if (params != null) {
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                surfaceView.setLayoutParams(params);
            }
        }
    }

    /**
     * Resizes the surface for the given frame mode:
     * 1 the video's own size,
     * 2 fit inside this view keeping the aspect ratio,
     * 3 stretch to the size of this view,
     * 4 fill this view keeping the aspect ratio.
     * Other modes keep the current size.
     */
    public void updateVideoFrameMode(int frameMode) {
        LogUtils.d("WonderVideoView", "updateVideoFrameMode() frameMode=" + frameMode);
        // Without a known video size there is nothing to scale by, so the call does nothing.
        if (videoWidth > 0 && videoHeight > 0) {
            int containerW = getWidth();
            int containerH = getHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            if (params != null) {
                switch (frameMode) {
                    case 1:
                        params.width = videoWidth;
                        params.height = videoHeight;
                        break;
                    // Example: a 1920x1080 container and a 640x480 video give min(3.0, 2.25), so
                    // the surface is 1440x1080 with space left and right.
                    case 2:
                        float scale = Math.min((float) containerW / (float) videoWidth,
                                (float) containerH / (float) videoHeight);
                        params.width = (int) (scale * videoWidth);
                        params.height = (int) (scale * videoHeight);
                        break;
                    // Only this mode sets sizeAdjusted. The other modes leave it as it was, so
                    // onMeasure may still refit their sizes to the aspect ratio.
                    case 3:
                        sizeAdjusted = true;
                        params.width = containerW;
                        params.height = containerH;
                        break;
                    // The same 1920x1080 container and 640x480 video give max(3.0, 2.25), so the
                    // surface is 1920x1440, taller than the frame.
                    case 4:
                        scale = Math.max((float) containerW / (float) videoWidth,
                                (float) containerH / (float) videoHeight);
                        params.width = (int) (scale * videoWidth);
                        params.height = (int) (scale * videoHeight);
                        break;
                }
                // Recorded for every mode, including unlisted ones, where the params keep their
                // previous size.
                layoutWidth = params.width;
                layoutHeight = params.height;

                surfaceView.setLayoutParams(params);
            }
        }
    }

    /**
     * Stores and applies a frame mode from 1 to 4 (see updateVideoFrameMode);
     * other values are ignored.
     *
     * @param mode
     */
    public void setVideoShowingRatio(int mode) {

        // Only modes 1 to 4 are stored and applied; any other value changes nothing.
        switch (mode) {
            case 1:
                videoShowingRatio = mode;
                updateVideoFrameMode(mode);
                break;
            case 2:
                videoShowingRatio = mode;
                updateVideoFrameMode(mode);
                break;
            case 3:
                videoShowingRatio = mode;
                updateVideoFrameMode(mode);
                break;
            case 4:
                videoShowingRatio = mode;
                updateVideoFrameMode(mode);
                break;
        }
    }

    /**
     * Inner class, so getOwner can hand SurfaceCallback the enclosing view. Measuring reads the
     * owner's videoWidth, videoHeight and sizeAdjusted.
     */
    public class VideoSurface extends SurfaceView {

        /**
         * Stays 0 until SurfaceCallback.surfaceChanged writes it.
         */
        int surfaceHeight;

        public VideoSurface(Context context) {
            super(context);
            surfaceHeight = 0;
            surfaceCallback = new SurfaceCallback(this);
        }

        WonderVideoView getOwner() {
            return WonderVideoView.this;
        }

        /**
         * Called from layout when this view should
         * assign a size and position to each of its children.
         *
         * @param changed This is a new size or position for this view
         * @param left    Left position, relative to parent
         * @param top     Top position, relative to parent
         * @param right   Right position, relative to parent
         * @param bottom  Bottom position, relative to parent
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

            super.onLayout(changed, left, top, right, bottom);
            LogUtils.d("WonderVideoView", "updateRect onLayout,left    ="
                    + left + ",top=" + top + ",right= " + right
                    + ",bottom= " + bottom);
            // Every layout of the surface, changed or not, is followed by the reflective
            // updateWindow call.
            updateSurfaceWindow();
        }

        /**
         * Fits the video's aspect ratio into the default size, unless the
         * size was already set explicitly; then notifies the player.
         *
         * @param widthMeasureSpec  horizontal space requirements from the parent
         * @param heightMeasureSpec vertical space requirements from the parent
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // getDefaultSize returns the video size for an unspecified spec, and the spec size for
            // at-most or exact specs.
            int widthSize = getDefaultSize(videoWidth, widthMeasureSpec);
            int heightSize = getDefaultSize(videoHeight, heightMeasureSpec);
            LogUtils.d("WonderVideoView", "onMeasure,w=" + widthSize
                    + ",h=" + heightSize);
            if (videoWidth > 0 && videoHeight > 0) {
                // With sizeAdjusted set, SurfaceView's own measuring applies the explicit params
                // and the method returns early, so config.onSurfaceMeasured is not called on this
                // path.
                if (sizeAdjusted) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                } else {
                    // The side that is too long for the video ratio is shortened with integer
                    // math. For 1080x1920 against 1280x720, 0.5625 is below 1.778, so the height
                    // becomes 720*1080/1280 = 607.
                    if ((float) widthSize / (float) heightSize >= (float) videoWidth / (float) videoHeight)
                        widthSize = videoWidth * heightSize / videoHeight;
                    else
                        heightSize = videoHeight * widthSize / videoWidth;
                }
            }
            // Zero sizes are replaced by 1 and 3, so the measured size is never zero, for example
            // while the video size is still unknown under an unspecified spec.
            if (widthSize == 0)
                widthSize = 1;
            if (heightSize == 0)
                heightSize = 3;
            setMeasuredDimension(widthSize, heightSize);
            LogUtils.d("WonderVideoView", "onMeasure2,w=" + widthSize
                    + ",h=" + heightSize);
            // Reached only on the aspect-ratio path, after the measured size is set.
            if (config != null)
                config.onSurfaceMeasured();
        }
    }
}
