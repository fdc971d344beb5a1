package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.content.Context;

/**
 * Plain grid of mColumns items per line: the separated grid's placement without dividers (with
 * any adapter but QBSeperatedGridAdapter no item is a divider), scrolling along its orientation.
 */
public class GridLayoutManager extends SeperateGridLManager {

    public GridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }
}
