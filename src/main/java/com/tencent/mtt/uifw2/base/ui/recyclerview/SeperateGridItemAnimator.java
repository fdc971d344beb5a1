package com.tencent.mtt.uifw2.base.ui.recyclerview;

import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBSeperatedGridView;

/**
 * Item animator of the separated grid; the grid sets mTimeGap to 0, so its moves all start at
 * once.
 */
public class SeperateGridItemAnimator extends DefaultItemAnimator {

    public SeperateGridItemAnimator(QBSeperatedGridView gridView) {
        super(gridView);
    }
}
