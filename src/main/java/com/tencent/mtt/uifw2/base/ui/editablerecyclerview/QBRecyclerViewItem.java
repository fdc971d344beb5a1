/*
 * A list row built on a frame layout that holds a content view plus an optional checkbox, divider
 * and swipe-to-delete button. The delete button is created on demand by addDeleteButton and
 * inserted beneath the content. onLayout pins it to the right edge on every pass, and the refresh,
 * visibility and remove calls do nothing until it is attached. Edit-mode switches hand off to the
 * holder's content holder, which picks the default or custom transition. Touch handling reports
 * each release to the parent list, and horizontalCanScroll tells scroll checkers whether this row
 * claims a horizontal drag for swiping.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;
import com.tencent.mtt.uifw2.base.ui.recyclerview.QBDragEvent;
import com.tencent.mtt.uifw2.base.ui.recyclerview.RecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.CanScrollChecker;
import com.tencent.mtt.uifw2.base.ui.widget.QBCheckBox;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

public class QBRecyclerViewItem extends QBFrameLayout implements CanScrollChecker.CanScrollInterface
{
    public static final int ANIMATION_DURAING = 120;
    /**
     * Fixed ids that the add methods below give to child views, so every row's children carry the
     * same ids.
     */
    public static final int CHECKBOX_ID = 100001;
    public static final int CUSTOMERVIEW_ID = 100002;
    public static final int CONTENTVIEW_ID = 100003;
    protected static final int DIVIDER_ID = 100004;

    public QBCheckBox mCheckBox;
    public View mCustomerView;
    public View mContentView;
    public QBImageView mDivider;
    public QBRecyclerView.QBViewHolder mHolder;
    public int id;
    protected RecyclerView mParentRecyclerView;
    /**
     * Set by onPreAnimate so subclasses can tell that a pre-animation step has run for this row.
     */
    protected boolean mPreAnimated;
    private int mDeleteButtonWidth;
    private String mDeleteButtonBgColorId;
    private String mDeleteButtonTextColorId;
    private QBTextView mDeleteButton;

    /**
     * Mirrors setEnabled; while false, dispatchTouchEvent swallows every event, so neither the row
     * nor its children react.
     */
    private boolean mTouchEnabled = true;

    public QBRecyclerViewItem(Context context, RecyclerView parentView) {
        super(context);
        mParentRecyclerView = parentView;

        // Defaults: the width value is later passed unchanged into an EXACTLY measure spec, and
        // the two strings are color ids handed to setBackgroundNormalIds and
        // setTextColorNormalIds.
        mDeleteButtonWidth = UIResourceDefine.dimen.uifw_recycler_list_delete_button_width;
        mDeleteButtonBgColorId = "uifw_theme_common_color_c1";
        mDeleteButtonTextColorId = "uifw_theme_common_color_a5";
    }

    public String getDeleteButtonBgColorId() {
        return mDeleteButtonBgColorId;
    }

    public void setDeleteButtonBgColorId(String deleteButtonBgColorId) {
        this.mDeleteButtonBgColorId = deleteButtonBgColorId;
    }

    public String getDeleteButtonTextColorId() {
        return mDeleteButtonTextColorId;
    }

    public void setDeleteButtonTextColorId(String deleteButtonTextColorId) {
        this.mDeleteButtonTextColorId = deleteButtonTextColorId;
    }

    public int getDeleteButtonWidth() {
        return mDeleteButtonWidth;
    }

    public void setDeleteButtonWidth(int mDeleteButtonWidth) {
        this.mDeleteButtonWidth = mDeleteButtonWidth;
    }

    public void refreshDeleteButton() {
        if(mDeleteButton != null && mDeleteButton.getParent() == this) {
            mDeleteButton.invalidate();
        }
    }

    /**
     * The guard keeps one attached button per row; after removeDeleteButton a fresh one is built.
     * Sizing uses the row's current size, e.g. a 1080-wide row with width 200 places the button at
     * 880..1080, so call this after the row has been laid out.
     */
    public void addDeleteButton() {
        if(mDeleteButton != null && mDeleteButton.getParent() == this) {
            return;
        }

        mDeleteButton = new DeleteButtonView(this, getContext());
        mDeleteButton.setBackgroundNormalIds(QBViewResourceManager.NONE,getDeleteButtonBgColorId());
        mDeleteButton.setText("删除");
        mDeleteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mDeleteButton.setTextColorNormalIds(getDeleteButtonTextColorId());
        mDeleteButton.setGravity(Gravity.CENTER);

        mDeleteButton.setOnClickListener(new DeleteClickListener(this));

        int deleteButtonWidth = getDeleteButtonWidth();
        mDeleteButton.setLayoutParams(new FrameLayout.LayoutParams(deleteButtonWidth,getHeight()));

        // Index 0 draws the button below the content view, which hides it until shifted;
        // addViewInLayout with true skips requesting layout, which is why measure and layout are
        // done by hand next.
        if(mDeleteButton.getParent() != this)
            addViewInLayout(mDeleteButton, 0, mDeleteButton.getLayoutParams(), true);

        mDeleteButton.measure(View.MeasureSpec.makeMeasureSpec(deleteButtonWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));

        mDeleteButton.layout(getWidth() - deleteButtonWidth, 0, getWidth(), getHeight());
        // Starts hidden; setDeleteButtonVisibility reveals it once a swipe needs it.
        mDeleteButton.setVisibility(View.INVISIBLE);
    }

    public void setDeleteButtonVisibility(int visibility) {
        if(mDeleteButton != null && mDeleteButton.getParent() == this)  {
            mDeleteButton.setVisibility(visibility);
        }
    }

    /**
     * The field keeps its reference, but the parent check in addDeleteButton makes the next call
     * build a new button.
     */
    public void removeDeleteButton() {
        if(mDeleteButton != null && mDeleteButton.getParent() == this)  {
            removeView(mDeleteButton);
        }
    }

    /**
     * The checkbox starts hidden, and each call adds another one.
     */
    public void addCheckBox() {
        mCheckBox = new QBCheckBox(getContext());
        mCheckBox.setVisibility(View.GONE);
        mCheckBox.setId(CHECKBOX_ID);
        addView(mCheckBox);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // A frame layout puts a child with no gravity at the top-left, so the button is
        // re-measured and moved back to the right edge after every layout pass.
        super.onLayout(changed, left, top, right, bottom);
        if(mDeleteButton != null && mDeleteButton.getParent() == this) {
            mDeleteButton.measure(View.MeasureSpec.makeMeasureSpec(getDeleteButtonWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            mDeleteButton.layout(getWidth() - getDeleteButtonWidth(), 0, getWidth(), getHeight());
        }
    }

    public void addDivider(QBRecyclerView.DividerInfo info) {
        mDivider = new QBImageView(getContext());
        mDivider.setId(DIVIDER_ID);
        addView(mDivider);
    }

    public void addCustomView(View customerView) {
    }

    /**
     * Null is ignored; MATCH_PARENT makes the content cover the whole row, including the delete
     * button behind it.
     */
    public void addContentView(View contentView, boolean needFillClick) {
        if(contentView != null) {
            mContentView = contentView;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mContentView.setLayoutParams(params);

            mContentView.setId(CONTENTVIEW_ID);
            addView(mContentView);
        }
    }

    public void onPreAnimate(int position, boolean selected, boolean inc) {
        mPreAnimated = true;
    }

    public void onStartAnimate(int position) {

    }

    public void onAnimate(float fraction, int position, boolean selected) {

    }

    public void onPostAnimate(int position, boolean selected) {

    }

    /**
     * Needs mHolder and its mContentHolder to be set. It returns true only when the default path
     * ran, and onEnterEditMode is called after either path.
     */
    public final boolean enterEditMode(boolean isPreAnim) {
        boolean defaultAnim = false;
        if(mHolder.mContentHolder.mDefaultChangeModeAnimation) {
            defaultAnim = true;
            defaultEnterEditMode(isPreAnim);
        }
        else {
            mHolder.mContentHolder.customEnterEditMode(isPreAnim);
        }
        mHolder.mContentHolder.onEnterEditMode();
        return defaultAnim;
    }

    public void defaultEnterEditMode(boolean isPreAnim) {

    }

    /**
     * Mirrors enterEditMode: the return value reports whether defaultExitEditMode ran, and
     * onExitEditMode always follows.
     */
    public final boolean exitEditMode() {
        boolean defaultAnim = false;
        if(mHolder.mContentHolder.mDefaultChangeModeAnimation) {
            defaultAnim = true;
            defaultExitEditMode();
        }
        else {
            mHolder.mContentHolder.customExitEditMode();
        }
        mHolder.mContentHolder.onExitEditMode();
        return defaultAnim;
    }

    public void defaultExitEditMode() {

    }

    /**
     * Every drag action is reported as handled.
     */
    public boolean onDrag(QBDragEvent event) {
        switch (event.mAction) {
            default:
                return true;
        }
    }

    /**
     * Coordinates are relative to this view's top-left, with the right and bottom edges excluded:
     * on a 100-wide row, x=99 is inside and x=100 is outside.
     */
    public final boolean isPointInView(float x, float y) {
        return x >= 0 && x < getRight() - getLeft() && y >= 0 && y < getBottom() - getTop();
    }

    public View getContentView() {
        return mContentView;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTouchEnabled = enabled;
    }

    /**
     * Reports screen coordinates, so the result depends on where the row currently sits on screen.
     */
    public String toString() {
        int[] location = {0,0};
        getLocationOnScreen(location);
        return "left:" + location[0] + ", top:" + location[1] + ", bottom:" + (location[1]+getHeight()) + ", right:" + (location[0]+getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // The parent is told on every ACTION_UP that reaches this view, before the superclass
        // handles the release.
        if(event.getAction() == MotionEvent.ACTION_UP && mParentRecyclerView != null)
            mParentRecyclerView.onActionUpAfterLongPress(this);

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Returning true marks the event as consumed, so the gesture ends here without reaching
        // children.
        if(!mTouchEnabled)
            return true;

        return super.dispatchTouchEvent(ev);
    }

    /**
     * With no content view this gives 0, which counts as not shifted.
     */
    final float getContentViewTranslationX() {
        return mContentView != null ? ViewCompat.getTranslationX(mContentView) : 0f;
    }

    @Override
    public boolean verticalCanScroll(int checkDirection) {
        // Rows never claim vertical scrolling, so vertical drags go to the list.
        return false;
    }

    @Override
    public boolean horizontalCanScroll(int checkDirection) {
        boolean isXFixed = getContentViewTranslationX() == 0;

        // A content view that is already shifted keeps the horizontal scroll
        if(!isXFixed)
            return true;

        // When the row is not shifted, only positive directions are claimed, and only if both the
        // list and the row allow swipe delete. For example, direction -1 gives false, while
        // direction 1 with both allowing gives true.
        return mParentRecyclerView != null && mHolder != null  && mHolder.mContentHolder != null
                && mParentRecyclerView.canSwipeDelete() && mHolder.mContentHolder.canSwipeDelete()
                && checkDirection > 0;
    }
}
