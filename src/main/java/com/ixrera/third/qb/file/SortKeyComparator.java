/*
 * Orders file entries by their pageTag string, which sortBySortKey fills through toSortKey before
 * sorting, so tags are never null.
 */
package com.ixrera.third.qb.file;

import java.util.Comparator;

class SortKeyComparator	implements Comparator {
    public int compare(Object o1, Object o2) {
        FSFileInfo info1 = (FSFileInfo) o1;
        FSFileInfo info2 = (FSFileInfo) o2;
        return compareSortKeys(info1, info2);
    }

    public int compareSortKeys(FSFileInfo info1, FSFileInfo info2) {
        return info1.pageTag.compareTo(info2.pageTag);
    }
}
