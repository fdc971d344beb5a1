/*
 * A state-list drawable that drops to a fixed alpha while its state set matches the shared
 * disabled state, and otherwise uses the alpha last set from outside.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

class ImageDisableAlphaStateDrawable extends StateListDrawable
{
    final QBImageViewResourceManager manager;
    final int disableAlpha;

    ImageDisableAlphaStateDrawable(QBImageViewResourceManager x, int alpha)
    {
        manager = x;
        disableAlpha = alpha;
    }

    int mAlphaBackup = 255;

    @Override
    public void setAlpha(int alpha)
    {
        super.setAlpha(alpha);
        mAlphaBackup = alpha;
    }

    protected boolean onStateChange(int[] stateSet)
    {
        // Restore the outside alpha first, because the disabled branch sets alpha through super
        // and leaves mAlphaBackup unchanged.
        super.setAlpha(mAlphaBackup);
        if (stateSet != null && stateSet.length > 0 && StateSet.stateSetMatches(QBViewResourceManager.mDisableState, stateSet))
        {
            if (disableAlpha != 255)
                super.setAlpha(disableAlpha);
        }
        return super.onStateChange(stateSet);
    }
}
