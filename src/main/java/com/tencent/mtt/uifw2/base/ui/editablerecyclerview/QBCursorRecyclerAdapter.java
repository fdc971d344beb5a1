/*
 * Feeds rows of a database Cursor to the editable recycler view. Each row gets a QBContentHolder
 * whose view comes from newView. On bind, the cursor is moved to the row's position and handed to
 * bindView together with the parent view's current mode. mDataValid gates both the item count and
 * binding, so a missing or cleared cursor makes the list empty. The adapter registers itself as
 * its own item click listener.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public abstract class QBCursorRecyclerAdapter extends QBRecyclerAdapter implements QBRecyclerAdapter.QBRecyclerViewItemListener {

    protected Cursor mCursor;
    protected boolean mDataValid;
    
    public QBCursorRecyclerAdapter(QBRecyclerView recyclerView,Cursor c) {
        super(recyclerView);
        super.setQBItemClickListener(this);
        
        mCursor = c;
        // With no cursor there are no rows until changeCursor supplies one.
        mDataValid = (mCursor == null)?false:true;
    }
    
    protected void onContentChanged() {
        if(mCursor != null && !mCursor.isClosed()) {
            mDataValid = mCursor.requery();
        }
    }
    
    /**
     * 改变数据源
     * @param newCursor 新数据源
     */
    public void changeCursor(Cursor newCursor) {
        
        // A null cursor is ignored, so the old one stays open and in use. Otherwise the previous
        // cursor is closed before the swap and the view is told to rebind.
        if(newCursor != null) {
            
            if(mCursor != null) {
                mCursor.close();
            }
            
            mCursor = newCursor;
            
            mDataValid = true;
            
            notifyDataSetChanged();
        }
    }
    
    public Cursor getCursor() {
        return mCursor;
    }
    
    /**
     * 关闭Cursor，释放资源
     */
    public void clear() {
        if(mCursor != null) {
            mCursor.close();
            // The reference is kept, but with mDataValid false getItemCount reports 0. For
            // example, a 5-row cursor yields 0 rows after clear.
            mDataValid = false;
        }
    }
    
    /**
     * 子类通过实现bindView()来设置contentView的显示数据
     * @param view contentView
     * @param cursor 数据源
     * @param mode  使用模式（keep or editable）
     */
    public abstract void bindView(View view,Cursor cursor,int mode);
    /**
     * 创建contentView
     * @param parent 父view
     * @param viewType 视图类型
     */
    public abstract View newView(ViewGroup parent,int viewType);
    
    @Override
    public int getItemCount() {
        return (mDataValid && mCursor != null) ? mCursor.getCount() : 0;
    }
    @Override
    public QBContentHolder onCreateContentView(ViewGroup parent, int viewType) {
        QBContentHolder holder = new QBContentHolder();
        holder.mContentView = newView(parent,viewType);
        
        return holder;
    }

    @Override
    public void onBindContentView(QBContentHolder holder, int position, int viewType) {
        if(mDataValid) {
            // A position the cursor cannot reach fails with an exception instead of binding a row
            // the cursor is not on.
            if(mCursor.moveToPosition(position) == false) {
                throw new IllegalStateException("couldn't move cursor to position " + position);
            } 
        }
        
        if(mDataValid) {
            bindView(holder.mContentView, mCursor,mParentRecyclerView.mMode);
        }
    }
}
