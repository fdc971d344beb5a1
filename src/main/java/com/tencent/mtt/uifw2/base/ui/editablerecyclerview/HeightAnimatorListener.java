/*
 * Reads the adapter's total height once the animation is over and writes it both to the grid's
 * mPreviousTotalLength field and to its layout params.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.ViewGroup;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;
import com.tencent.mtt.uifw2.base.ui.recyclerview.DefaultItemAnimator;

/**
 * When the separated grid's height animation ends, the new content height becomes its layout
 * height.
 */
class HeightAnimatorListener extends DefaultItemAnimator.EmptyAnimatorListener {
    final QBSeperatedGridView gridView;

    HeightAnimatorListener(QBSeperatedGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationEnd(QBAnimator animation) {
        // The field is stored first, so it already holds the settled height when setLayoutParams
        // triggers the next layout.
        gridView.mPreviousTotalLength = gridView.mAdapter.getListTotalHeight();
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        // With no layout params, only the field is updated.
        if (lp != null) {
            lp.height = gridView.mPreviousTotalLength;
            // Setting lp.height alone does not relayout; passing the params back makes the grid
            // measure again at the new height.
            gridView.setLayoutParams(lp);
        }
    }
}
