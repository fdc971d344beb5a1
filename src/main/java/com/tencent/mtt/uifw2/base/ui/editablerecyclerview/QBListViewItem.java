/*
 * List row variant of the editable recycler item, animated through onPreAnimate, onStartAnimate,
 * per-frame onAnimate with a progress fraction, then onPostAnimate. Animation 100001 slides the
 * checkbox in from, or back out past, the left edge. Animation 100003 narrows the content view to
 * make room for the checkbox on the left and the custom view on the right, then stores the final
 * margins in its layout params. The last three calls do nothing unless mPreAnimated is set, and
 * the 100003 post step clears it.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class QBListViewItem extends QBRecyclerViewItem {
    /**
     * Right edge of the content view without its right margin, captured in onPreAnimate for animation 100003 and used as
     * the base of every frame.
     */
    private int mRight;

    public QBListViewItem(Context context, QBRecyclerView parentView) {
        super(context, parentView);
    }
    
    @Override
    public void addCheckBox() {
        super.addCheckBox();

        // The checkbox column has a fixed resource width and full row height; the same width
        // drives the slide offset and the content's left inset below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                UIResourceDefine.dimen.uifw_recycler_item_checkbox_width,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        params.leftMargin = UIResourceDefine.dimen.uifw_recycler_item_checkbox_left_margin;
        mCheckBox.setLayoutParams(params);
    }
    
    @Override
    public void addDivider(QBRecyclerView.DividerInfo info) {
        super.addDivider(info);
        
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
        if (null != view) {
            mCustomerView = view;
            
            if(mCustomerView instanceof ImageView) {
                ((ImageView) mCustomerView).setScaleType(ImageView.ScaleType.CENTER);
            }
            
            // The custom view takes a fixed-width column on the right. That width is how far the
            // content shrinks from the right in edit mode.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    UIResourceDefine.dimen.uifw_listitem_custom_view_width,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            mCustomerView.setLayoutParams(params);
            
            mCustomerView.setVisibility(View.GONE);
            mCustomerView.setId(100002);
            addView(mCustomerView);
        }
    }
    
    @Override
    public void defaultEnterEditMode(boolean edit) {
        // Only the custom view fades in here, using the animator's default duration.
        if(mHolder.canEnterEditmode()) {
            if (mCustomerView != null) {
                mCustomerView.setVisibility(View.VISIBLE);
                ViewCompat.setAlpha(mCustomerView,0.0f);
                QBViewPropertyAnimator.animate(mCustomerView).alpha(1.0f).start();
            }
        }
    }
    
    @Override
    public void onPreAnimate(int animationId,boolean isEnterEditMode,boolean isCheck) {
        super.onPreAnimate(animationId,isEnterEditMode,isCheck);
        
        switch(animationId) {
        case 100001:
            mCheckBox.setChecked(isCheck);
            // Starts the checkbox one full checkbox width to the left of its slot, so the first
            // frame begins from hidden.
            ViewCompat.setTranslationX(mCheckBox, -UIResourceDefine.dimen.uifw_recycler_item_checkbox_width);
            break;
        case 100003:
            // The right margin is added back so the base is the same edge with or without edit
            // margins. For example, when leaving edit mode with a right of 720 and a margin of 80,
            // the base is 800, and the first frame subtracts the 80 again.
            mRight = mContentView.getRight() + ((FrameLayout.LayoutParams) mContentView.getLayoutParams()).rightMargin;
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onStartAnimate(int animationId) {
        if(!mPreAnimated) {
            return;
        }
        
        switch(animationId) {
        case 100001:
            mCheckBox.setVisibility(View.VISIBLE);
            break;
        case 100003:
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onAnimate(float percent,int animationId,boolean enter) {
        if(!mPreAnimated) {
            return;
        }
        
        switch(animationId) {
        case 100001:
            if(enter) {
                // With W as the checkbox width, translation runs from -W at percent 0 to 0 at
                // percent 1. With W = 60 and percent 0.5, the box sits at -30.
                ViewCompat.setTranslationX(mCheckBox, UIResourceDefine.dimen.uifw_recycler_item_checkbox_width*percent-UIResourceDefine.dimen.uifw_recycler_item_checkbox_width);
            } else {
                // This is the reverse path: 0 at percent 0 back to -W at percent 1.
                ViewCompat.setTranslationX(mCheckBox, (UIResourceDefine.dimen.uifw_recycler_item_checkbox_width*(1.0f-percent)-UIResourceDefine.dimen.uifw_recycler_item_checkbox_width));
            }
            break;
        case 100003:
            float width = percent;
            if(!enter)
                width = 1-percent;
            
            // Example on entry with checkbox width 60, content padding 10, custom width 80, mRight
            // 720 and percent 0.25: left = 12 and right = 700, so the content is measured exactly
            // 688 wide. Without a custom view the right edge stays at mRight.
            int left = (int) (width*(UIResourceDefine.dimen.uifw_recycler_item_checkbox_width-mHolder.mContentHolder.mContentLeftPadding));
            int right = (int) (mRight - width*(mCustomerView == null?0:UIResourceDefine.dimen.uifw_listitem_custom_view_width));
            // Measuring and laying out directly resizes the content on every frame, without
            // waiting for a layout pass, and keeps its height unchanged.
            mContentView.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(mContentView.getBottom() - mContentView.getTop(), MeasureSpec.EXACTLY));
            mContentView.layout(left, mContentView.getTop(), right, mContentView.getBottom());
            mContentView.invalidate();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onPostAnimate(int animationId,boolean enterEdit) {
        if(!mPreAnimated) {
            return;
        }
        
        switch(animationId) {
            case 100001:
                if(!enterEdit) {
                    // After sliding out, the checkbox stays in the layout but invisible, and a
                    // visible custom view is removed from the layout.
                    mCheckBox.setVisibility(View.INVISIBLE);
                    if(mCustomerView != null && mCustomerView.getVisibility() == View.VISIBLE) {
                        mCustomerView.setVisibility(View.GONE);
                    }
                }
                break;
            case 100003:
                if(enterEdit) {
                    // The margins are written to match the last animation frame, so the next
                    // normal layout keeps the content where the animation left it.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
                    params.leftMargin = UIResourceDefine.dimen.uifw_recycler_item_checkbox_width-mHolder.mContentHolder.mContentLeftPadding;
                    params.rightMargin = mCustomerView==null?0:UIResourceDefine.dimen.uifw_listitem_custom_view_width;
                    mContentView.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    mContentView.setLayoutParams(params);
                }
                
                // Only this case clears mPreAnimated; after 100001 alone the flag stays set.
                mPreAnimated = false;
                break;
            default:
                break;
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void defaultExitEditMode() {
        if(mHolder.canEnterEditmode()) {
            if (mCustomerView != null) {
                // The custom view is made visible before it fades to alpha 0; its final state is
                // left to the end action.
                mCustomerView.setVisibility(View.VISIBLE);
                QBViewPropertyAnimator.animate(mCustomerView).alpha(0.0f).withEndAction(new ListCustomViewExitEndAction(this)).start();
            }

            if (mCheckBox != null) {
            }
            
            if (mContentView != null) {
            }
        }
    }
}
