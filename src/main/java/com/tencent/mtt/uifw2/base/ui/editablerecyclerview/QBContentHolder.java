/*
 * Per-item settings object that the adapter returns for each row. It holds the row's content view
 * plus flags that the item views read to decide edit-mode behaviour, such as whether the row may
 * enter edit mode and whether it shows a checkbox. The edit-mode methods are empty hooks for
 * subclasses to override.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

public class QBContentHolder {

    private boolean mCanEnterEditmode; 
    private boolean mCanChangeOrder;
    /**
     * Only this flag defaults to true, so a row that enables edit mode gets a checkbox unless told
     * otherwise.
     */
    private boolean mNeedCheckBox=true; 
    private boolean mCanSwipeDelete;
    private boolean mIsSustentedItem;
    
    public boolean mDefaultChangeModeAnimation=true;
    /**
     * The list item subtracts this from the checkbox width when it shifts the content right in
     * edit mode.
     */
    public int mContentLeftPadding = 0;
    public boolean mFocusable = true;
    public boolean mForceBind = false;
    
    public View mContentView;

    public void inTraversals(int viewWidth,int viewHeight) {
        
    }

    /**
     * Enables or disables the view that contains the content view. It does nothing until the
     * content view has been added to a parent.
     */
    public void setEnable(boolean enable) {
        if ((mContentView != null) && (mContentView.getParent() != null)) {
            ((View) mContentView.getParent()).setEnabled(enable);
        }
    }
    
    public void customEnterEditMode(boolean defaultAnimation) {
    }
    
    public void customExitEditMode() {
    }
    
    public void onEnterEditMode() {
    }
    
    public void onExitEditMode() {
    }
    
    public boolean isSuspentedItem() {
        return mIsSustentedItem;
    }
    
    public boolean canEnterEditmode() {
        return mCanEnterEditmode;
    }

    public boolean canChangeOrder() {
        return mCanChangeOrder;
    }

    public boolean needCheckBox() {
        return mNeedCheckBox;
    }

    public boolean canSwipeDelete() {
        return mCanSwipeDelete;
    }

    public void setCanEnterEditmode(boolean mCanEnterEditmode) {
        this.mCanEnterEditmode = mCanEnterEditmode;
    }

    public void setNeedCheckBox(boolean mNeedCheckBox) {
        this.mNeedCheckBox = mNeedCheckBox;
    }

    public void setCanChangeOrder(boolean mCanChangeOrder) {
        this.mCanChangeOrder = mCanChangeOrder;
    }

    public void setCanSwipeDelete(boolean mCanSwipeDelete) {
        this.mCanSwipeDelete = mCanSwipeDelete;
    }

    public void setIsSuspentedItem(boolean mIsSustentedItem) {
        this.mIsSustentedItem = mIsSustentedItem;
    }

}
