package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

/**
 * After the grid cell's custom view has faded out: the same end as a list row's.
 */
class GridCustomViewExitEndAction extends ListCustomViewExitEndAction {

    GridCustomViewExitEndAction(QBGridViewItem item) {
        super(item);
    }
}
