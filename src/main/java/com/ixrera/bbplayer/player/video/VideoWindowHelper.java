package com.ixrera.bbplayer.player.video;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Helpers for the window of an activity that showed the player full screen.
 */
public class VideoWindowHelper {

    /**
     * Gives the window back its status bar: clears FLAG_FULLSCREEN and the immersive system-UI
     * flags that full-screen playback set on the decor view. Null windows are ignored.
     */
    public static void restoreWindow(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.peekDecorView();
        if (decor != null) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
