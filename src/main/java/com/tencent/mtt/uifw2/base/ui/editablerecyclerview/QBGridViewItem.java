/*
 * Grid cell variant of the editable recycler item. It places the checkbox centred at the bottom,
 * the divider along the bottom edge and an optional custom view at the top-left corner. Entering
 * and leaving edit mode fade the checkbox and the custom view in or out over 120 ms, but only when
 * the holder allows edit mode. The exit fades finish through end-action objects bound to this
 * item.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class QBGridViewItem extends QBRecyclerViewItem {

    public QBGridViewItem(Context context, QBRecyclerView parentView) {
        super(context, parentView);
        
    }
    
    //checkBox的默认布局姿势
    @Override
    public void addCheckBox() {
        super.addCheckBox();
        
        // The size comes from the checkbox's own reported dimensions, not from a fixed resource
        // dimension.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mCheckBox.getCheckboxWidth(),
                mCheckBox.getCheckboxHeight());
        params.gravity = Gravity.CENTER|Gravity.BOTTOM;
        params.leftMargin = 0;
        mCheckBox.setLayoutParams(params);
    }

    @Override
    public void addDivider(QBRecyclerView.DividerInfo info) {
        super.addDivider(info);
        
        // The divider spans the full width minus the info's left and right margins, takes its
        // height from the info and is pinned to the bottom of the cell.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                info.mDividerHeight);
        params.leftMargin = info.mMarginLeft;
        params.rightMargin = info.mMarginRight;
        params.gravity = Gravity.BOTTOM;
        mDivider.setLayoutParams(params);
        
        mDivider.setBackgroundNormalIds(info.mDividerDrawableId,info.mDividerColorId);
    }

    @Override
    public void addCustomView(View view){
        // A null view is ignored and leaves any earlier custom view in place.
        if (null != view) {
            mCustomerView = view;
            
            if(mCustomerView instanceof ImageView) {
                ((ImageView) mCustomerView).setScaleType(ImageView.ScaleType.CENTER);
            }
            
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.LEFT|Gravity.TOP;
            mCustomerView.setLayoutParams(params);
            
            // The view is added hidden, with id 100002, and only appears when edit mode is
            // entered.
            mCustomerView.setVisibility(View.GONE);
            mCustomerView.setId(100002);
            addView(mCustomerView);
        }
    }
    
    @Override
    public void defaultEnterEditMode(boolean edit) {
        // Nothing happens unless the holder allows edit mode. The custom view fades in whether or
        // not a checkbox exists.
        if(mHolder.canEnterEditmode()) {
            if (mCheckBox != null || mCustomerView != null) {
                // The checkbox only shows when the holder also asks for one, and its checked state
                // mirrors the edit argument.
                if (mCheckBox != null && mHolder.needCheckBox()) {
                    mCheckBox.setChecked(edit);
                    
                    mCheckBox.setVisibility(View.VISIBLE);
                    // Alpha is reset to 0 before animating, so the fade always runs from fully
                    // transparent.
                    ViewCompat.setAlpha(mCheckBox,0.0f);
                    QBViewPropertyAnimator.animate(mCheckBox).alpha(1.0f).setDuration(120).start();
                }

                if (mCustomerView != null ) {
                    mCustomerView.setVisibility(View.VISIBLE);
                    ViewCompat.setAlpha(mCustomerView,0.0f);
                    QBViewPropertyAnimator.animate(mCustomerView).alpha(1.0f).setDuration(120).start();
                }
            }
        }
    }
    
    @Override
    public void onPreAnimate(final int animationId,final boolean isEnterEditMode,boolean isCheck) {
        super.onPreAnimate(animationId,isEnterEditMode,isCheck);
    }
    
    @Override
    public void defaultExitEditMode() {
        if(mHolder.canEnterEditmode()) {
            if (mCheckBox != null && mHolder.needCheckBox()) {
                // The checkbox is unchecked, then faded from full opacity to 0. This method does
                // not change its visibility; the end action runs once the fade completes.
                mCheckBox.setChecked(false);
                
                ViewCompat.setAlpha(mCheckBox,1.0f);
                QBViewPropertyAnimator.animate(mCheckBox).alpha(0.0f).setDuration(120).withEndAction(new GridCheckBoxExitEndAction(this)).start();
            }

            if (mCustomerView != null ) {
                ViewCompat.setAlpha(mCustomerView,1.0f);
                QBViewPropertyAnimator.animate(mCustomerView).alpha(0.0f).setDuration(120).withEndAction(new GridCustomViewExitEndAction(this)).start();
            }
        }
    }
}
