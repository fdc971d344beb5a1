/*
 * Maps animation progress t to (t-1)^5+1, so 0 gives 0, 1 gives 1 and 0.5 gives 0.96875.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator implements Interpolator {
    @Override
    public float getInterpolation(final float t) {
        float t2 = t - 1.0f;
        return t2 * t2 * t2 * t2 * t2 + 1.0f;
    }
}
