/*
 * Orders pages by ascending position using the difference of their positions, so positions 2 and 5
 * give -3 and position 2 sorts first.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import java.util.Comparator;

final class PageItemComparator implements Comparator<QBViewPager.PageItem> {
    PageItemComparator() {
    }

    @Override
    public int compare(QBViewPager.PageItem lhs, QBViewPager.PageItem rhs) {
        return lhs.position - rhs.position;
    }
}
