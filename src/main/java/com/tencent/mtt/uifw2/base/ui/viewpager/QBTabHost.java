/*
 * Vertical layout that holds a QBViewPager, built in the constructor, and an optional QBPageTab
 * strip inserted above it at index 0. Many tab setters enable the tab on demand through
 * setTabEnabled(true), which builds it from the stored height and margins. setTabCustomView
 * instead places the tab in a horizontal tabroot row beside a caller's view. The host registers
 * itself as the pager's page-change and page-ready listener and forwards those events to the
 * optional gallery listeners, keeping mLastPage between a selection and the end of a scroll. Tab
 * accessors and several setters do nothing or return null while the tab is disabled.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

public class QBTabHost extends QBLinearLayout implements QBViewPager.OnPageChangeListener, QBViewPager.OnPageReadyListener
{
    /**
     * Values for the pos argument of setTabCustomView; any other value is handled like
     * CUSTOMVIEW_RIGHT.
     */
    public static final int CUSTOMVIEW_LEFT = 0;
    public static final int CUSTOMVIEW_RIGHT = 1;
    
    private QBViewPager mPager;
    private QBPageTab mTab;
    /**
     * True once a tab has been created by setTabEnabled or setTabCustomView; the tab accessors
     * check it before touching mTab.
     */
    private boolean mTabEnabled = false;
    /**
     * Height used for a tab created by setTabEnabled, and for both the tabroot row and the tab
     * made by setTabCustomView.
     */
    private int mTabHeight = UIResourceDefine.dimen.uifw_tabhost_tab_height;
    /**
     * Kept so setTabEnabled can apply them when it later creates the tab; setTabContainerMargins
     * does not update them.
     */
    private int mTabMarginTop, mTabMarginBottom;
    private QBGalleryPageChangeListener mPageChangeListener;
    private QBGalleryScrollListener mPageScrollListener;
    /**
     * Item reported as the previous page to onPageChangeEnd; it is set in onPageSelected only
     * while a page-change listener is present.
     */
    private int mLastPage;
    /**
     * Last bitmap made by getTabDrawingCache, returned again when a later build yields no drawing
     * cache.
     */
    private Bitmap mCache;
    /**
     * View added by addPlaceHolderView, or null.
     */
    private View mPlaceHolderView;

    /**
     * Horizontal row holding the tab and a custom view; null until setTabCustomView gets a
     * non-null view.
     */
    private QBLinearLayout tabroot;
    
    public QBTabHost(Context context)
    {
        super(context);
       initUI();
    }
    
    /**
     * A null view is ignored. Each call adds a fresh tabroot at index 0 of this host and moves the
     * tab into it. The row's drawing cache is enabled so getTabDrawingCache can capture it.
     */
    public void setTabCustomView(View view, int pos)
    {
        if (view != null)
        {
            tabroot = new QBLinearLayout(getContext());
            tabroot.setOrientation(HORIZONTAL);
            tabroot.setDrawingCacheEnabled(true);
            LinearLayout.LayoutParams rootLayout = new LinearLayout.LayoutParams(
                 LayoutParams.MATCH_PARENT, mTabHeight);
            addView(tabroot, 0, rootLayout);
            // An enabled tab already has a parent (this host or an earlier tabroot) and has to be
            // detached before tabroot can take it, since a view can have only one parent.
            if (mTabEnabled && mTab != null)
                ((ViewGroup) mTab.getParent()).removeView(mTab);
            else
            {
                // A tab made here gets the portal title background and becomes the pager's
                // internal page-change listener, which setTabEnabled does not do; the stored
                // margins are not applied.
                mTabEnabled = true;
                mTab = new QBPageTab(getContext());
                mTab.setViewPager(mPager);
                mTab.setBackgroundNormalIds("read_portal_title_bkg", QBViewResourceManager.NONE);
                mPager.setInternalPageChangeListener(mTab);
            }
            
            
            LinearLayout.LayoutParams tabLayout = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, mTabHeight);
            // Only the tab is weighted, so after measuring it shrinks by the custom view's width:
            // in a 720-wide row with a 120-wide view, the tab ends up 600 wide.
            tabLayout.weight = 1.0f;
            tabroot.addView(mTab, tabLayout);
            
            LinearLayout.LayoutParams viewLayout;
            // Copies the caller's width and any margins, then forces the view to the row's full
            // height.
            if (view.getLayoutParams() != null) {
                viewLayout = new LinearLayout.LayoutParams(view.getLayoutParams());
                viewLayout.height = LayoutParams.MATCH_PARENT;
            }
            else {
                viewLayout = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            
            // Any pos other than CUSTOMVIEW_LEFT gets right gravity.
            if (pos ==CUSTOMVIEW_LEFT) {
                viewLayout.gravity = Gravity.LEFT;
            } else {
                viewLayout.gravity = Gravity.RIGHT;
            }
            
            tabroot.addView(view, viewLayout);
        }
    }
    
    public QBLinearLayout getTabRoot()
    {
        return tabroot;
    }

    /**
     * Returns null before tabroot exists or while it has no size.
     */
    public Bitmap getTabDrawingCache()
    {
        if (tabroot == null || tabroot.getWidth() == 0
                || tabroot.getHeight() == 0)
            return null;
        // Invalidating first clears the cached state, so buildDrawingCache renders the row as it
        // is now.
        tabroot.invalidate();
        tabroot.buildDrawingCache();

        // When no cache is produced, the earlier mCache is returned, possibly null.
        if (tabroot.getDrawingCache() != null)
            mCache = Bitmap.createBitmap(tabroot.getDrawingCache());

        return mCache;
    }
    
    /**
     * While the tab is disabled, the listener is dropped rather than stored for a tab created
     * later.
     */
    public void setOnTabRefreshListener(OnTabRefreshListener listener)
    {
        if (mTabEnabled && mTab != null)
        {
            mTab.setOnTabRefreshListener(listener);
        }
    }

    

    
    
    /**
     * Null while the tab is disabled; the same holds for getTabContainer and getScrollContainer.
     */
    public QBView getTabScroller()
    {
        return mTabEnabled && mTab != null ? mTab.getTabScrollBar() : null;
    }
    
    
    public QBLinearLayout getTabContainer()
    {
        return mTabEnabled && mTab != null ? mTab.getTabContainer() : null;
    }
    
    public QBLinearLayout getScrollContainer()
    {
        return mTabEnabled && mTab != null ? mTab.getScrollContainer() : null;
    }
    
    public QBViewPager getPager()
    {
        return mPager;
    }

    /**
     * Ignored while the tab is disabled, as are setTabMarginBetween and setTabAutoSize.
     */
    public void setTabScrollerEnabled(boolean bEnable)
    {
        if (mTabEnabled && mTab != null)
            mTab.setTabScrollerEnabled(bEnable);
    }
    
    /**
     * The pager fills the host; a tab added later goes above it at index 0, and the pager takes
     * the height left below it.
     */
    private void initUI()
    {
        setOrientation(VERTICAL);
        mPager = new QBViewPager(getContext());
        mPager.setOnPageChangeListener(this);
        mPager.setOnPageReadyListener(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPager, layout);
    }
    
    public void setAdapter(QBTabHostAdapter adapter)
    {
        mPager.setAdapter(adapter);
    }
    
    /**
     * If the tab is disabled, enabling it creates the tab with the stored margin. Otherwise the
     * current tab's params are updated, even when the tab sits in tabroot.
     */
    public void setTabMarginTop(int height) {
        mTabMarginTop = height;
        if (!mTabEnabled) {
            setTabEnabled(true);
        } else {
            ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) mTab.getLayoutParams();
            layout.topMargin = mTabMarginTop;
            mTab.setLayoutParams(layout);
        }
    }
    
    /**
     * Same pattern as setTabMarginTop, for the bottom margin.
     */
    public void setTabMarginBottom(int height) {
        mTabMarginBottom = height;
        if (!mTabEnabled) {
            setTabEnabled(true);
        } else {
            ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) mTab.getLayoutParams();
            layout.bottomMargin = mTabMarginBottom;
            mTab.setLayoutParams(layout);
        }
    }
    
    /**
     * Margins go straight into the tab's current params and are not stored, so a tab recreated by
     * setTabEnabled uses mTabMarginTop and mTabMarginBottom instead.
     */
    public void setTabContainerMargins(int left, int top, int right, int bottom) {
        if (!mTabEnabled) {
            setTabEnabled(true);
        }
        if(mTab != null) {
            LayoutParams layout = (LayoutParams) mTab.getLayoutParams();
            layout.leftMargin = left;
            layout.topMargin = top;
            layout.rightMargin = right;
            layout.bottomMargin = bottom;
            // The params object is changed in place rather than set again, so the host must be
            // asked to lay out again.
            this.requestLayout();
        }
    }
    
    /**
     * Does nothing when the state already matches.
     */
    public void setTabEnabled(boolean bEnabled)
    {
        if (mTabEnabled != bEnabled)
        {
            mTabEnabled = bEnabled;
            if (mTabEnabled)
            {
                // Each enable builds a new tab; any earlier one is not reused.
                mTab = new QBPageTab(getContext());
                mTab.setViewPager(mPager);
                LayoutParams layout = new LayoutParams(
                        LayoutParams.MATCH_PARENT, mTabHeight);
                layout.topMargin = mTabMarginTop;
                layout.bottomMargin = mTabMarginBottom;
                addView(mTab, 0, layout);
           
            }
            else
            {
                // Only a tab that is a direct child is removed, so one inside tabroot stays. mTab
                // keeps its reference, so getTab still returns it.
                if (mTab != null && mTab.getParent() == this)
                {
                    removeView(mTab);
                }
            }
        } 
    }
    
    /**
     * The new height is stored for later tabs, and an existing tab is resized through its params;
     * tabroot keeps its old height.
     */
    public void setTabHeight(int height)
    {
        mTabHeight = height;
        if (!mTabEnabled)
        {
            setTabEnabled(true);
        }
        else
        {
            ViewGroup.LayoutParams layout = mTab.getLayoutParams();
            layout.height = mTabHeight;
            mTab.setLayoutParams(layout);
        }
        
    }
    
    public void setTabScrollerWidth(int width)
    {
        // Enabling first ensures mTab is non-null before it is used; setTabScrollerHeight and
        // setTabScrollerStartX do the same.
        if (!mTabEnabled)
            setTabEnabled(true);
        mTab.setTabScrollbarWidth(width);
    }
    
    public void setTabMarginBetween(int width)
    {
        if (mTabEnabled && mTab != null)
            mTab.setTabMargin(width);
    }
    
    public void setTabScrollerHeight(int height)
    {
        if (!mTabEnabled)
            setTabEnabled(true);
        mTab.setTabScrollbarheight(height);
    }
    
    public void setTabAutoSize(boolean autoSize)
    {
        if (mTabEnabled && mTab != null)
            mTab.setAutoSize(autoSize);
    }
    
    public QBPageTab getTab()
    {
        return mTab;
    }
    
    public void setTabScrollerStartX(int x)
    {
        if (!mTabEnabled)
            setTabEnabled(true);
        mTab.setTabScrollerStartX(x);
    }
    
    public void snapToScreen(int whichScreen) {
        if (mPager != null)
        {
            mPager.snapToScreen(whichScreen, 0, true);
        }
    }
    
    /**
     * Snapshot of the pager's child views in child order, holding only the pages the pager
     * currently has as children.
     */
    public View[] getCurrentPages() {
        View[] result = null;
        if (mPager != null)
        {
            int count = mPager.getChildCount();
            result = new View[count];
            for (int i = 0; i < count ; i++) {
                result[i] = mPager.getChildAt(i);
            }
        }
        
        return result;
    }
    
    public Object getCurrentPage() {
        return mPager != null ? mPager.getCurrentItemView() : null;
    }
    
    /**
     * Returns -1 when there is no pager.
     */
    public int getCurrentPageIndex() {
        return mPager != null ? mPager.getCurrentItem() : -1;
    }
    
    public void setCurrentTabIndex(int index) {
        if (mPager != null)
        {
            mPager.setCurrentItem(index);
        }
    }
    
    public void setCurrentTabIndexNoAnim(int index)
    {
        if (mPager != null)
            mPager.setCurrentItem(index, false);
    }
    
    public interface OnTabRefreshListener
    {
        void onTabRefresh(int id);
    }
    
    /**
     * Inserted at index 1, directly after the tab or tabroot at index 0. It is ignored while the
     * tab is disabled, when index 0 would be the pager.
     */
    public void addPlaceHolderView(View view)
    {
        if (mTabEnabled)
        {
            addView(view, 1);
            mPlaceHolderView = view;
        }
    }
    
    public void removePlaceHolderView()
    {
        // Only the view that addPlaceHolderView added is removed; without one nothing changes.
        removeView(mPlaceHolderView);
        mPlaceHolderView = null;
    }

    /**
     * An enabled host has created mTab, so getTabScroller returns the tab's scroll bar here.
     */
    public void setTabScrollbarBackgroundIds(String nIDBKNormal, String nIDBKPress)
    {
        if (mTabEnabled)
        {
            getTabScroller().setBackgroundNormalIds(nIDBKNormal, nIDBKPress);
        }
    }
    
    /**
     * The pager exists from construction, so these pager setters work without a tab.
     */
    public void setPagerScrollEnabled(boolean enabled)
    {
        getPager().setScrollEnabled(enabled);
    }
    
    public void setTabContainerBackgroundIds(String nIDBKNormal, String nIDBKPress)
    {
        if (mTabEnabled)
        {
            getTab().setBackgroundNormalIds(nIDBKNormal, nIDBKPress);
        }
    }
    public void setPagerBackgroundIds(String nIDBKNormal, String nIDBKPress)
    {
        getPager().setBackgroundNormalIds(nIDBKNormal, nIDBKPress);
    }
    
    /**
     * One listener of each kind; a new call replaces the previous one, and null stops forwarding.
     */
    public void setPageChangeListener(QBGalleryPageChangeListener l) 
    {
        mPageChangeListener = l;
    }
    
    public void setPageScrollListener(QBGalleryScrollListener l) 
    {
        mPageScrollListener = l;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) 
    {
        if (mPageScrollListener != null)
            mPageScrollListener.onScrolled(arg0, arg1, arg2);
    }

    /**
     * mPager.getCurrentItem() is passed as the first argument and arg0 as the second. The same
     * current item is kept in mLastPage for onPageChangeEnd.
     */
    @Override
    public void onPageSelected(int arg0) 
    {   
        if (mPageChangeListener != null)
        {
            mLastPage = mPager.getCurrentItem();
            mPageChangeListener.onPageChange(mPager.getCurrentItem(), arg0);
        }
    }

    /**
     * A change from 0 to 1 reports a start. Any change to 0 reports the page-change end, and
     * reports the scroll end only when coming from 1. For example, 2 then 0 fires only
     * onPageChangeEnd, and 1 then 2 fires nothing.
     */
    @Override
    public void onPageScrollStateChanged(int lastState, int state) 
    {
        if (lastState == 0 && state == 1)
        { 
            if (mPageScrollListener != null)
                mPageScrollListener.onStartScroll(mPager.getCurrentItem());
        }
        else if (state == 0)
        {
            if (mPageScrollListener != null && lastState == 1)
                mPageScrollListener.onScrollEnd(mPager.getScrollX());
            if (mPageChangeListener != null)
                mPageChangeListener.onPageChangeEnd(mPager.getCurrentItem(), mLastPage);
        }
    }

    /**
     * Forwarded only when a page-change listener is set.
     */
    @Override
    public void onPageReady(int pos) 
    {
        if (mPageChangeListener != null)
            mPageChangeListener.onPageReady(pos);
    }

    /**
     * Passes every argument unchanged to the pager and returns its answer.
     */
    public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, 
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent)
    {
        return mPager.onOverScroll(deltaX, deltaY, scrollX,
                scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
