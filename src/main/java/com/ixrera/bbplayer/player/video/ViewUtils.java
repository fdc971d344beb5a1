/*
 * Scales a view along one axis; a null view is ignored, so callers need no check of their own.
 */
package com.ixrera.bbplayer.player.video;

import android.view.View;

/**
 * View helpers of the player dialogs.
 */
public class ViewUtils {

    public static void setScaleX(View view, float scale) {
        if (view != null) {
            // A factor of 1 keeps the laid-out width, and 0.5 halves it about the view's pivot.
            view.setScaleX(scale);
        }
    }

    public static void setScaleY(View view, float scale) {
        if (view != null) {
            view.setScaleY(scale);
        }
    }
}
