package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that drives the controller's floating-window animations: the fling of a thrown window,
 * the scroll to a snapped position and the revert of an edge resize.
 */
public class ViewScroller extends Scroller {

    public ViewScroller(Context context) {
        super(context);
    }

    public ViewScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
