/*
 * Recycler view preset for a list. It installs a LinearLayoutManager and turns off the placeholder
 * drawable and lift effects. Pull-down refresh and pull-up loading stay off unless the
 * three-argument constructor enables them.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.recyclerview.LinearLayoutManager;

public class QBListView extends QBRecyclerView {

    public QBListView(Context context) {
        this(context,false,false);
    }
    
    public QBListView(Context context,boolean supportPullDownRefresh,boolean supportPullUpLoadMore) {
        super(context,supportPullDownRefresh,supportPullUpLoadMore);
        
        this.setLayoutManager(new LinearLayoutManager(context));
        this.setPlaceHolderDrawableEnabled(false);
        this.setLiftEnabled(false);
    }
}
