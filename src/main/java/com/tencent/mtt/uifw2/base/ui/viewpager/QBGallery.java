/*
 * Hosts a QBViewPager that fills the frame and, when asked for, a QBPageIndicator docked at the
 * bottom. The gallery registers itself as the pager's page-change and page-ready listener. It
 * passes those events on to a page-change listener, a scroll listener and an outer
 * OnPageChangeListener, and each of the three is optional. Calls that add, remove or move between
 * pages go straight to the pager. The indicator is created by setIndicatorEnabled(true), and every
 * indicator setter calls it first, so those setters work without enabling the indicator
 * beforehand.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

public class QBGallery extends QBFrameLayout implements QBViewPager.OnPageChangeListener,
		QBViewPager.OnPageReadyListener {
	
	/**
	 * Created in initUI during construction; the null checks below matter only if a caller
	 * reassigns this public field.
	 */
	public QBViewPager mPager;
	private QBPageIndicator mIndicator;

	private boolean mIndicatorEnabled;

	private QBGalleryPageChangeListener mPageChangeListener;
	private QBGalleryScrollListener mPageScrollListener;
	private QBViewPager.OnPageChangeListener mOuterPageChangeListener;
	
	public QBGallery(Context context) {
		super(context);
		initUI();
	}

	private void initUI() {
		ViewCompat.setDefaultLayotuDirection(this);
		mPager = new QBViewPager(getContext());
		mPager.setOnPageChangeListener(this);
		mPager.setOnPageReadyListener(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		addView(mPager, lp);
	}

	/**
	 * 目前支持显示底部指示条，
	 * indicator 可以通过setIndicatorXXXX 进行定制
	 * @param enabled
	 */
	public void setIndicatorEnabled(boolean enabled) {
		// This runs only when the value actually changes. Enabling builds a new indicator each
		// time, sizes it with getIndicatorHeight, links it to the pager in both directions and
		// raises it above the pager. Disabling only removes the view, and mIndicator keeps its
		// reference.
		if (mIndicatorEnabled != enabled) {
			mIndicatorEnabled = enabled;
			if (mIndicatorEnabled == true) {
				mIndicator = new QBPageIndicator(getContext());

				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, mIndicator.getIndicatorHeight());
				lp.gravity = Gravity.BOTTOM;
				addView(mIndicator, lp);
				mPager.setInternalPageChangeListener(mIndicator);
				mIndicator.setQBViewPager(mPager);
				bringChildToFront(mIndicator);
			} else {
				if (mIndicator != null && mIndicator.getParent() == this) {
					this.removeView(mIndicator);
				}
			}
		}
	}

	/**
	 * 如果需要修改指示器的底部Margin，需要调用该接口，否则修改无效
	 * @param resourceID
	 */
	public void setIndicatorBottomMargin(int resourceID) {
		// Enabling first makes sure mIndicator exists before it is written. The value becomes the
		// indicator's bottom padding, which getIndicatorHeight counts twice, so the layout height
		// is worked out again.
		if (!mIndicatorEnabled) {
			setIndicatorEnabled(true);
		}
		mIndicator.mIndicatorBottomPadding = resourceID;
		updateIndicatorHeight();
	}

	private void updateIndicatorHeight() {
		// The params are null until the indicator has been added; after setIndicatorEnabled they
		// are the FrameLayout params set there.
		ViewGroup.LayoutParams params = mIndicator.getLayoutParams();
		if(params!=null){
			params.height = mIndicator.getIndicatorHeight();
			this.updateViewLayout(mIndicator, params);
		}
	}

	/**
	 * 获取页的View
	 * @param index
	 * @return
	 */
	public View getPageAt(int index) {
		// Pages are the pager's children, so index is a child index, and getChildAt returns null
		// when it is out of range.
		return mPager != null ? mPager.getChildAt(index) : null;
	}

	/**
	 * 删除全部的 Page
	 */
	public void removeAllPage() {
		if (mPager != null) {
			mPager.removeAllViews();
		}
	}

	/**
	 * 设置当前页指示点的drawable
	 * @param indicatorbg
	 */
	public void setIndicatorCheckedDrawable(Drawable indicatorbg) {
		if (!mIndicatorEnabled) {
			setIndicatorEnabled(true);
		}
		mIndicator.mCheckedIndicatorBg = indicatorbg;
		// The checked drawable's height feeds getIndicatorHeight, so the layout height has to
		// follow it.
		updateIndicatorHeight();
	}

	/**
	 * 设置非当前页的指示点 drawable
	 * @param unCheckedDrawable
	 */
	public void setIndicatorUnCheckedDrawable(Drawable unCheckedDrawable) {
		if (!mIndicatorEnabled) {
			setIndicatorEnabled(true);
		}
		mIndicator.mUnCheckedIndicatorBg = unCheckedDrawable;
		updateIndicatorHeight();
	}
	
	public void adjustPageParams(View v){
		if (null != v) {
			ViewGroup.LayoutParams orgParams = v.getLayoutParams();
			// Views without params, or that already hold QBViewPager params, are left alone.
			// Otherwise width and height are copied into new pager params, with widthFactor set to
			// 1.0f.
			if (null != orgParams && !(orgParams instanceof QBViewPager.LayoutParams)) {
				QBViewPager.LayoutParams lp = new QBViewPager.LayoutParams();
				lp.height = orgParams.height;
				lp.width = orgParams.width;
				lp.widthFactor = 1.0f;
				v.setLayoutParams(lp);
			}
		}
	}

	/**
	 * 添加页
	 * @param v
	 */
	public void addPage(View v) {
		if (mPager != null) {
			adjustPageParams(v);
			mPager.addView(v);
		}
	}

	/**
	 * 在某一位置添加页
	 * @param v
	 * @param index
	 */
	public void addPage(View v, int index) {
		if (mPager != null) {
			adjustPageParams(v);
			mPager.addView(v, index);
		}
	}

	public boolean isIndicatorEnabled() {
		return mIndicatorEnabled;
	}
	
	public int getCurrentPageIndex(){
		return mPager != null ? mPager.getCurrentPage() : 0;
	}
	
	public boolean isScrolling(){
		return mPager != null ? mPager.isSettling() : false;
	}
	
	public int getPageCount(){
		return mPager != null ? mPager.getPageCount() : 0;
	}
	
	public void snapToScreen(int page){
		if (mPager != null) {
			mPager.snapToScreen(page, 0, true);
		}
	}
	
	public void removePage(View page){
		if(mPager != null){
			mPager.removeView(page);
		}
	}
	
	public void removePage(int pageIndex) {
		if (mPager != null) {
			mPager.removeViewAt(pageIndex);
		}
	}
	
	public void setCurrentPage(int curPage) {
		if (mPager != null) {
			mPager.setCurrentPage(curPage);
		}
	}
	
	public void setOnPageChangeListener(QBViewPager.OnPageChangeListener listener) {
		// The outer listener receives the pager's raw callbacks, whereas setPageChangeListener and
		// setPageScrollListener receive the filtered events below.
		mOuterPageChangeListener = listener;
	}
	
	public View getCurrentPage(){
		// This assumes child order matches page order, as getPageAt does.
		return mPager != null ? mPager.getChildAt(getCurrentPageIndex()) : null;
	}
	
	// 过度拉动
	public void setGalleryLeftOverScrollEnabled(boolean enable) {
		if (mPager != null) {
			mPager.setLeftDragOutSizeEnabled(enable);
		}
	}
	
	// 过度拉动
	public void setGalleryRightOverScrollEnabled(boolean enable) {
		if (mPager != null) {
			mPager.setRightDragOutSizeEnabled(enable);
		}
	}
	
	/**
	 * 设置Pager 的背景图 id
	 * @param lefttopid
	 * @param centerid
	 */
	public void setGalleryBackgroundId(String lefttopid,String centerid){
		if(mPager!=null){
			mPager.setBackgroundNormalIds(lefttopid, centerid);
		}
	}
	
	/**
	 * 设置回调
	 * @param listener
	 */
	public void setPageChangeListener(QBGalleryPageChangeListener listener){ 
		mPageChangeListener = listener;
	}
	
	/**
	 * 设置 page 滚动的监听
	 * @param listener
	 */
	public void setPageScrollListener(QBGalleryScrollListener listener){
		mPageScrollListener = listener;
	}

	@Override
	public void onPageScrolled(int pos, float p, int offset) {
		// Scroll progress is passed on unchanged to both the scroll listener and the outer
		// listener.
		if(mPageScrollListener != null){
			mPageScrollListener.onScrolled(pos, p, offset);
		}
		if (mOuterPageChangeListener != null) {
			mOuterPageChangeListener.onPageScrolled(pos, p, offset);
		}
	}

	/**
	 * Holds the page seen at the last onPageSelected and is reported later to onPageChangeEnd as
	 * lastPos; it is updated only while mPageChangeListener is set.
	 */
	private int mLastPage = 0;
	@Override
	public void onPageSelected(int pos) {
		if(mPageChangeListener != null){
			mLastPage = mPager.getCurrentPage();
			// oldPos is whatever the pager reports as current when the selection arrives, and
			// newPos is pos.
			mPageChangeListener.onPageChange(mPager.getCurrentPage(), pos);
		}
		if (mOuterPageChangeListener != null) {
			mOuterPageChangeListener.onPageSelected(pos);
		}
	}

	// 状态值: 0 为停止, 1 为拖动
	@Override
	public void onPageScrollStateChanged(int lastState, int state) {
		// Start of scrolling is reported only on the change from stopped to dragging (0 to 1). On
		// entering 0, onScrollEnd fires with the pager's scrollX only when coming straight from
		// dragging, while onPageChangeEnd fires on every entry into 0. The outer listener gets
		// every change unaltered.
		if(lastState == 0 && state == 1){
			if(mPageScrollListener != null)
				mPageScrollListener.onStartScroll(mPager.getCurrentPage());
		}else if(state == 0){
			if(mPageScrollListener != null && lastState == 1)
				mPageScrollListener.onScrollEnd(mPager.getScrollX());
			
			if(mPageChangeListener != null){
				mPageChangeListener.onPageChangeEnd(mPager.getCurrentPage(), mLastPage);
			}
		}
		if (mOuterPageChangeListener != null) {
			mOuterPageChangeListener.onPageScrollStateChanged(lastState, state);
		}
	}
	@Override
	public void onPageReady(int pos) {
		// Page-ready events go only to mPageChangeListener, because OnPageChangeListener has no
		// such callback.
		if(mPageChangeListener != null){
			mPageChangeListener.onPageReady(pos);
		}
	}
}
