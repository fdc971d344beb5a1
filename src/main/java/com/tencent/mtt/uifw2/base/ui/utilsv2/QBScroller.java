package com.tencent.mtt.uifw2.base.ui.utilsv2;

import android.content.Context;
import android.widget.Scroller;

/**
 * The framework's scroller: the platform {@link Scroller} with the default viscous-fluid curve.
 */
public class QBScroller extends Scroller {
    /**
     * Whether scrolls follow an open-ended, iPhone-like deceleration. Callers that see it set give
     * startScroll an open duration; this scroller keeps the platform curve, so it stays false.
     */
    public static boolean mUseIphoneAlgorithm = false;

    public QBScroller(Context context) {
        super(context);
    }
}
