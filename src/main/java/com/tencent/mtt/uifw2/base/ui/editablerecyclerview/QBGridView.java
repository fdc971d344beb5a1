/*
 * Recycler view preset for a grid. It installs a GridLayoutManager with the given column count,
 * sets drag axis type 2 and turns swipe-to-delete off.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.recyclerview.GridLayoutManager;

public class QBGridView extends QBRecyclerView {

    public QBGridView(Context context,int colums) {
        this(context,false,false,colums);
    }
    
    public QBGridView(Context context,boolean supportPullDownRefresh,boolean supportPullUpLoadMore,int colums) {
        super(context,supportPullDownRefresh,supportPullUpLoadMore);
        
        this.setLayoutManager(new GridLayoutManager(context,colums));
        this.setDragAxisType(2);
        this.setSwipeDeleteEnabled(false);
    }
    
    /**
     * Assumes the layout manager is still the GridLayoutManager installed by the constructor; any
     * other manager makes this cast throw.
     */
    public void setColums(int colums) {
        ((GridLayoutManager)getLayoutManager()).setColumns(colums);
    }
    
}
