/*
 * Every touch on the bottom layout is logged, makes the controller view show itself, and is
 * reported as consumed.
 */
package com.ixrera.bbplayer.player.video;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.common.utils.LogUtils;

class BottomLayoutTouchListener implements View.OnTouchListener {
    final H5MediaControllerView controller;

    BottomLayoutTouchListener(H5MediaControllerView controller) {
        super();
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.d("H5MediaControllerView", "bottomLayout onTouch");
        controller.show();
        // Returning true on ACTION_DOWN sends the rest of the gesture here as well, so show() runs
        // for each move and up event too.
        return true;
    }
}
