/*
 * Passes lifecycle events of the player's video surface to the owning WonderVideoView. On creation
 * it paints a software-type surface once and, while video is shown, calls attachView. On
 * destruction it calls onDetach under the same flag, and on change it stores a size value that the
 * owner reads later.
 */
package com.ixrera.bbplayer.player.video;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.tencent.common.utils.LogUtils;

class SurfaceCallback implements SurfaceHolder.Callback {

    /**
     * The inner surface; its getOwner gives the WonderVideoView whose holderType, videoShown and
     * videoCallback are read at each event.
     */
    final WonderVideoView.VideoSurface surface;

    SurfaceCallback(WonderVideoView.VideoSurface surface) {
        this.surface = surface;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        // Stores the j argument. WonderVideoView.onWindowVisibilityChanged acts only once this
        // value is above zero.
        surface.surfaceHeight = j;
    }

    /**
     * Clears a software surface to black and tells the callback that the
     * surface is ready.
     *
     * @param surfaceholder
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        LogUtils.d("WonderVideoView", "VideoView,surfaceCreated");
        if (surfaceholder != null) {
            try {
                // Only holder type 0 is painted here. Any exception from locking or drawing is
                // swallowed, so the attach step below still runs.
                if (surface.getOwner().holderType == 0) {
                    Canvas canvas = surfaceholder.lockCanvas();
                    Rect rect = surfaceholder.getSurfaceFrame();
                    if (canvas != null && rect != null && !rect.isEmpty()) {
                        Paint paint = new Paint();
                        paint.setColor(-16777216);
                        canvas.drawRect(rect, paint);
                    }
                    // The canvas is posted back whenever it was locked, even if the frame was
                    // empty and nothing was drawn.
                    if (canvas != null) {
                        surfaceholder.unlockCanvasAndPost(canvas);
                    }
                }
            } catch (Exception ignore) {
            }
        }

        // videoShown is cleared by resetView and while the holder type is switched, so no
        // attachView happens then.
        if (surface.getOwner().videoShown) {
            surface.getOwner().videoCallback.attachView(null);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        LogUtils.d("WonderVideoView", "VideoView,surfaceDestroyed");
        if (surface.getOwner().videoShown)
            surface.getOwner().videoCallback.onDetach();
    }
}
