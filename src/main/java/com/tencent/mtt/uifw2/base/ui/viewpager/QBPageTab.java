/*
 * A horizontally scrolling tab strip that follows a QBViewPager. It builds one tab view per
 * adapter entry in a horizontal row, and places that row above an optional sliding indicator bar
 * inside a vertical container. It keeps the selected tab, the scroll position and the bar position
 * in step with the pager. setViewPager registers this view as the pager's internal page-change
 * listener and adapter-change listener and attaches a data-set observer. Adapter changes and
 * layout passes call updateTabs, which defers the rebuild to a pre-draw listener that runs
 * updateTabsInternal. Page-scroll callbacks slide the bar by translation, and tab clicks push the
 * chosen index back into the pager.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIFrameworkUtil;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBScrollView;
import com.tencent.mtt.uifw2.base.ui.widget.QBView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

public class QBPageTab extends QBScrollView implements android.view.View.OnClickListener, QBViewPager.OnPageChangeListener, QBViewPager.OnAdapterChangeListener {
	private static final String TAG = "QBTitleTab";
	/**
	 * Index of the selected tab, used directly as a child index into mTabContainer. It is set by
	 * pager callbacks, clicks, restored state and getCurrentItem.
	 */
	private int mCurrentPage = 0;
	private int mTabMargin = 0;
	/**
	 * When true, the next updateTabsInternal discards all tab views and rebuilds them from the
	 * adapter; the rebuild clears it.
	 */
	boolean mReloadTabs = true;
	/**
	 * When true, the next full pass recomputes tab widths to fit the view. It is set on adapter
	 * change and by onLayout when bounds changed.
	 */
	boolean mDataChanged = true;
	
	private QBLinearLayout mTabContainer;
	private LinearLayout.LayoutParams mTabContainerParams;
	/**
	 * Vertical container holding the tab row and, under it, the indicator bar, so the bar's
	 * translationX shares its x axis with tab left edges.
	 */
	private QBLinearLayout mScrollbarContainer;
	private QBView mScrollBar;
	private boolean mAutoSize;
	private QBViewPager mViewPager;
	//负责检测adapter数据改变的DataSetObserver
	private DataSetObserver mDatasetObserver;
	private QBTabHost.OnTabRefreshListener mTabRefreshListener;
	
	private Rect mTempRect = new Rect();
	LinearLayout.LayoutParams scrollbarParams = null;
	//所有tab加起来的总宽度
	private int mTabContainerWidth = 0;
	private int mScrollbarWidth = 0;
	private int mScrollBarheight;
	private boolean mTabScrollerEnabled;
	private boolean mScrollbarWidthCustom;
	/**
	 * Extra horizontal offset added to every bar position computed in updateScrollBar.
	 */
	private int mTabScrollerStartX;
	
	private boolean mMaskNeeded;
	private int mMaskWidthLeft;
	private int mMaskWidthRight;
	private int mMaskPaddingBottom;
	
	private Bitmap mMask;
	private Bitmap mMaskMirror;
	
	private Rect mRefreshRect = new Rect();
	/**
	 * Becomes true once onLayout sees non-zero width and height. Until then updateTabsInternal
	 * only requests another layout.
	 */
	private boolean mWidthAvaliable; 
	
	//在onlayout中是否更新scrollbar的宽度
	private boolean mUpdateScrollBarNextOnLayoutCall;
	
	public QBPageTab(Context context) {
		super(context);
		setOrientation((byte) 0);
		mScrollBarheight = UIResourceDefine.dimen.uifw_tab_scroll_bar_height;
		//tab的容器
		mTabContainer = new QBLinearLayout(context);
		mTabContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mTabContainerParams.weight = 1;
		
		mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
		
		mScrollbarContainer = new QBLinearLayout(getContext());
		mScrollbarContainer.setOrientation(LinearLayout.VERTICAL);
		mScrollbarContainer.addView(mTabContainer, mTabContainerParams);
		addView(mScrollbarContainer, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.setHorizontalScrollBarEnabled(false);
		// Enabling the scroller here also creates scrollbarParams, which the width and height
		// setters and updateScrollBarWidth write into.
		setTabScrollerEnabled(true);
		setNeedScrollbar(false);
		mDatasetObserver = new TabDataSetObserver(this);
	}

	public QBView getTabScrollBar() {
		return mScrollBar;
	}
	
	public QBLinearLayout getTabContainer() {
		return mTabContainer;
	}
	
	public void setMaskEnabled(boolean enabled) {
		// Acts only on a change. Enabling loads the mask sizes and bitmaps, while disabling just
		// stops dispatchDraw from painting them.
		if(mMaskNeeded != enabled) {
			mMaskNeeded = enabled;
			if(enabled) {
				mMaskWidthRight = UIResourceDefine.dimen.tab_mask_width_right;
				mMaskWidthLeft = UIResourceDefine.dimen.tab_mask_width_left;
				getMaskBitmap();
				mMaskPaddingBottom = UIResourceDefine.dimen.dr_tabhost_mask_margin_b;
			}
		}
	}

	private void getMaskBitmap() {
		mMask = QBResource.getBitmap("theme_lowmemory_tabhost_gradient_mask");
		// The mirrored copy is the one drawn at the left edge, and the original at the right.
		mMaskMirror = UIFrameworkUtil.getMirrorBitmap(mMask, true);
	}
	
	@Override
	public void switchSkin() {
		super.switchSkin();
		// Reloads the mask bitmaps so they follow the new skin.
		if(mMaskNeeded) {
			getMaskBitmap();
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if(mMaskNeeded) {
			canvas.save();
			// Translating by the scroll offset keeps both masks fixed at the visible edges instead
			// of moving with the scrolled tabs. Each mask stops mMaskPaddingBottom above the
			// bottom.
			canvas.translate(getScrollX(), getScrollY());
			mRefreshRect.set(0, 0, mMaskWidthLeft, getHeight() - mMaskPaddingBottom);
			canvas.drawBitmap(mMaskMirror, null, mRefreshRect, null);
			mRefreshRect.set(getWidth() - mMaskWidthRight, 0, getWidth(), getHeight() - mMaskPaddingBottom);
			canvas.drawBitmap(mMask, null, mRefreshRect, null);
			canvas.restore();
		}
	}
	
	public void setViewPager(QBViewPager viewPager) {
		// Passing the same pager or null is ignored. A pager without an adapter throws after the
		// old pager's listener is cleared but before the new pager is stored.
		if(mViewPager == viewPager || viewPager == null) {
			return;
		}
		if(mViewPager != null) {
			mViewPager.setInternalPageChangeListener(null);
		}
		if(viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = viewPager;
		mViewPager.setInternalPageChangeListener(this);		
		mViewPager.setOnAdapterChangeListener(this);
		mViewPager.getAdapter().registerDataSetObserver(mDatasetObserver);
	}
	
	public boolean isAutoSize() {
		return mAutoSize;
	}

	public void setAutoSize(boolean autoSize) {
		this.mAutoSize = autoSize;
	}
	
	public int getTabMargin() {
		return mTabMargin;
	}

	public void setTabMargin(int tabMargin) {
		this.mTabMargin = tabMargin;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// position is the left page of the pair being scrolled. As positionOffset goes from 0 to
		// 1, the bar slides one tab width plus margin toward the next tab.
		mCurrentPage = position;
		if(mTabScrollerEnabled) {
			updateScrollBar(positionOffset, true);
		}
	}
	
	/**
	 * Centers the bar under the current tab and adds the scroll fraction. For example, tab width
	 * 120, bar 60, tab left 30, start X 0, margin 10 and offset 0.5 give 30 + 30 + 0 + 130 × 0.5 =
	 * 125. fromView true reads measured sizes, while false reads layout-param widths.
	 */
	private void updateScrollBar(float positionOffset, boolean fromView) {
		int width = getCurrentTabWidth(fromView);
		int marginLeft = (width - mScrollbarWidth)/2;
		ViewCompat.setTranslationX(mScrollBar, marginLeft + getCurrentTabStartX(fromView) + mTabScrollerStartX + (width + mTabMargin) * positionOffset);
	}
	
	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
	}
	
	@Override
	public void onPageScrollStateChanged(int oldState, int newState) {
		//state = 0，则表明滚动完成，确保这个时候refresh
		if(newState == 0) {
			// Once scrolling settles, brings the selected tab into view and refreshes the selected
			// states.
			scrollToChild(mCurrentPage);
			setTabPressed();
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast relies on the state having come from onSaveInstanceState below.
		SavedState ss = (SavedState) state;

		super.onRestoreInstanceState(ss.getSuperState());

		mCurrentPage = ss.currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.currentPage = mCurrentPage;
		return ss;
	}

	static class SavedState extends BaseSavedState {
		int currentPage;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Written after the superclass data, matching the read order in the Parcel
			// constructor.
			out.writeInt(currentPage);
		}

		SavedState(Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		public static final Creator<SavedState> CREATOR = new SavedStateCreator();
	}

	@Override
	public void onAdapterChanged(QBTabHostAdapter oldAdapter,
			QBTabHostAdapter newAdapter) {
		// The observer moves to the new adapter, and both flags force a full rebuild and width
		// pass on the next pre-draw.
		if(oldAdapter != null && oldAdapter != newAdapter) {
			oldAdapter.unregisterDataSetObserver(mDatasetObserver);
		}
		if(newAdapter != null) {
			newAdapter.registerDataSetObserver(mDatasetObserver);
			mReloadTabs = true;
			mDataChanged = true;
			updateTabs();
		}
	}
	
	public void setTabScrollbarWidth(int width) {
		mScrollbarWidth = width;
		// Marking the width as custom stops the automatic paths, which are guarded by
		// !mScrollbarWidthCustom, from overwriting it.
		mScrollbarWidthCustom = true;
		if(mTabScrollerEnabled) {
			scrollbarParams.width = mScrollbarWidth;
			mScrollbarContainer.updateViewLayout(mScrollBar, scrollbarParams);
		}
	}
	
	public void setTabScrollbarheight(int scrollBarheight) {
		mScrollBarheight = scrollBarheight;
		if(mTabScrollerEnabled) {
			scrollbarParams.height = mScrollBarheight;
			mScrollbarContainer.updateViewLayout(mScrollBar, scrollbarParams);
		}
	}
	
	/**
	 * Runs in phases. If widths were unknown when tabs were built, it only fixes the bar from
	 * measured sizes. Otherwise it rebuilds tabs if flagged, then sizes the containers and fits
	 * tab widths once the view width is known.
	 */
	final void updateTabsInternal() {
		if(mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		QBTabHostAdapter adapter = mViewPager.getAdapter();
		
		View child;
		int maxChildCount = adapter.getCount();
		mCurrentPage = mViewPager.getCurrentItem();
		int width = 0;
		// With zero entries it returns early and leaves the container as it is.
		if(maxChildCount <= 0) { 
			return;
		}
		// This pass follows a layout in which wrap-content tabs were measured. It takes the bar
		// width from the current tab's measured width, records the row's real width and places the
		// bar, skipping the fitting steps below.
		if(mUpdateScrollBarNextOnLayoutCall && mTabScrollerEnabled) {
			if(!mScrollbarWidthCustom) {
				width = getCurrentTabWidth(true);
				updateScrollBarWidth(width);
			}
			mTabContainerWidth = mTabContainer.getWidth();
			updateScrollBar(0, true);
			mUpdateScrollBarNextOnLayoutCall = false;
			return;
		} 
		
		LinearLayout.LayoutParams params = null;
		ViewGroup.LayoutParams layoutParams;
		if(mReloadTabs) {
			mTabContainerWidth = 0;
			mTabContainer.removeAllViews();
			// Positive widths are summed into mTabContainerWidth, without margins. MATCH_PARENT
			// switches on auto size, and wrap-content or missing params defer the bar width to the
			// next pass.
			for (int i = 0; i < maxChildCount; i++) {
				child = adapter.getTab(i);
				if(child != null) {
					child.setFocusable(true);
					layoutParams = child.getLayoutParams();
					if(layoutParams != null) {
						params = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
						if(layoutParams.width > 0) {
							if(i == mCurrentPage && mTabScrollerEnabled && !mScrollbarWidthCustom) {
								updateScrollBarWidth(layoutParams.width);
							}
							//这里使用真实的width
							mTabContainerWidth += layoutParams.width;
						} else if(layoutParams.width == LinearLayout.LayoutParams.MATCH_PARENT)  {
							//宽度老化处理
							mAutoSize = true;
						} else { 
							//都没有，则在onlayout的时候再更新scrollbar宽度，缺省 宽度为本身
							mUpdateScrollBarNextOnLayoutCall = true;
						}
					} else {
						//不知道child tab的宽度是多少，在此处就估计为wrap_content
						params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						mUpdateScrollBarNextOnLayoutCall = true;
					}
					// Every tab gets a left margin and only the last also gets a right margin, so
					// n tabs leave n + 1 gaps.
					params.leftMargin = mTabMargin;
					params.rightMargin = (i == maxChildCount - 1) ? mTabMargin : 0;
					
					// Height always fills the row, whatever the adapter's params say.
					params.height = LinearLayout.LayoutParams.MATCH_PARENT;
					mTabContainer.addView(child, params);
				}
			}
			mReloadTabs = false;
		} 
		
		// Proceeds only when the view width is known and no measured-width pass is pending;
		// otherwise a layout is requested.
		if(mWidthAvaliable && !mUpdateScrollBarNextOnLayoutCall) {
				// Both containers are first sized to the summed tab width.
				updateViewLayout(mScrollbarContainer, new ViewGroup.LayoutParams(mTabContainerWidth, LinearLayout.LayoutParams.MATCH_PARENT));
				mTabContainerParams.width = mTabContainerWidth;
				mScrollbarContainer.updateViewLayout(mTabContainer, mTabContainerParams);
				width = this.getWidth();
				boolean isNeedResetAllLayout = mAutoSize;
				//如果数据源真正是发生改变了。
				if(mDataChanged) {
					//针对两个特殊情况做特殊处理，否则使用先全部reset layoutparams，再重新赋值
					if(!mAutoSize && width > mTabContainerWidth) {
						switch(maxChildCount) {
						case 1:
						case 2:
							for (int i = 0; i < maxChildCount; i++) {
								child = mTabContainer.getChildAt(i);
								if(child != null) {
									// The containers are stretched to the full view width; this
									// repeats with the same value for each child.
									updateViewLayout(mScrollbarContainer, new ViewGroup.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
									mTabContainerParams.width = width;
									mScrollbarContainer.updateViewLayout(mTabContainer, mTabContainerParams);
									
									params = (LinearLayout.LayoutParams)child.getLayoutParams();
									int tabWidth = (int)((width - mTabMargin * 4.0f)/3.0f + 0.5f);
									params.width = tabWidth;
									params.leftMargin = mTabMargin;
									params.rightMargin = (i == maxChildCount - 1) ? mTabMargin : 0;
									mTabContainer.updateViewLayout(child, params);
									if((i == mCurrentPage) && mTabScrollerEnabled && !mScrollbarWidthCustom) {
										updateScrollBarWidth(tabWidth);
									}
								}
							}
							break;
						case 3: {
							isNeedResetAllLayout = true;
							break;} 
						} 
					}
					
					// Equal division through getDefaultParams, which also resizes the containers
					// on every call.
					if(isNeedResetAllLayout) {
						for (int i = 0; i < maxChildCount; i++) {
							child = mTabContainer.getChildAt(i);
							if(child != null) {
								getDefaultParams(child, adapter, width, i);
								mTabContainer.updateViewLayout(child, child.getLayoutParams());
							}
						}
					}
					mDataChanged = false;
				}
			if(mTabScrollerEnabled) {
				mScrollBar.setVisibility(View.VISIBLE);
			}
			scrollToChild(mCurrentPage);
			setTabListener();
			setTabPressed();
			// fromView false because the new widths are in layout params but not yet measured.
			updateScrollBar(0, false);
		} else {
			//页面已经显示，但是宽度还没有。
			requestLayout();
		}
	}
	
	/**
	 * Each tab's id becomes its index, which onClick maps back to a page. This overwrites any id
	 * the adapter set.
	 */
	private void setTabListener() {
		final int childCount = mTabContainer.getChildCount();
		View child;
		for(int i = 0; i < childCount; i++) {
			child = mTabContainer.getChildAt(i);
			if(child != null) {
				child.setId(i);
				child.setOnClickListener(this);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	final void updateTabs() {
		// Removing before adding keeps at most one registration, so several calls before a draw
		// collapse into one update.
		getViewTreeObserver().removeOnPreDrawListener(mUpdateListener);
		getViewTreeObserver().addOnPreDrawListener(mUpdateListener);
	}
	
	final void removeUpdateListener(ViewTreeObserver.OnPreDrawListener listener) {
		getViewTreeObserver().removeOnPreDrawListener(listener);
	}
	
	Runnable mUpdateRunnable = new UpdateTabsRunnable(this);
	private ViewTreeObserver.OnPreDrawListener mUpdateListener = new TabUpdatePreDrawListener(this);

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		//宽度信息可靠了
		mWidthAvaliable = (l != r) && (t != b);
		// The OR keeps a pending change from being cleared by a later layout whose bounds did not
		// change.
		mDataChanged |= changed;
		if(mDataChanged || mReloadTabs) {
			updateTabs();
		}
		//如果数据全部显示，则不需要mask
		setMaskEnabled(getWidth() < this.getTotalLength());
	}
	
	private void updateScrollBarWidth(int width) {
		scrollbarParams.width = width;
		mScrollbarWidth = width;
		mScrollbarContainer.updateViewLayout(mScrollBar, scrollbarParams);
	}
	
	/**
	 * Gives the tab at currentIndex an equal share of the width after padding. For example, 400
	 * wide, margin 10 and 4 tabs give (400 − 50) / 4 + 0.5 = 88.
	 */
	private void getDefaultParams(View view, QBTabHostAdapter adapter, int tabHostWidth, int currentIndex) {
		if(view != null && adapter != null) {
			tabHostWidth = tabHostWidth - (this.getPaddingLeft() + this.getPaddingRight());
			boolean isLastChildView = currentIndex == adapter.getCount() - 1;
			//更新父view
			updateViewLayout(mScrollbarContainer, new ViewGroup.LayoutParams(tabHostWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			mTabContainerParams.width = tabHostWidth;
			mScrollbarContainer.updateViewLayout(mTabContainer, mTabContainerParams);
			
			int maxChildCount = adapter.getCount();
			int tabWidth = (int)((tabHostWidth - mTabMargin * (maxChildCount + 1.0f))/ maxChildCount + 0.5f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(mTabMargin, 0, isLastChildView? mTabMargin : 0, 0);
			if(currentIndex == mCurrentPage && mTabScrollerEnabled && !mScrollbarWidthCustom) {
				updateScrollBarWidth(tabWidth);
			}
			view.setLayoutParams(params);
		}
	}
	
	public int getChildMeasuredHeight(int index) {
		View child = mTabContainer.getChildAt(index);
		if(child != null) {
			return child.getHeight();
		}
		return 0;
	}
	
	private int getCurrentTabWidth(boolean isDraw) {
		return getTabWidth(mCurrentPage, isDraw);
	}
	
	/**
	 * 获取指定tab的宽度
	 */
	private int getTabWidth(int childIndex, boolean isDraw) {
		View child;
		child = mTabContainer.getChildAt(childIndex);
		if(child != null) {
			if(isDraw) {
				return child.getWidth();
			} else {
				if(child.getLayoutParams() != null && child.getLayoutParams().width > 0) {
					return child.getLayoutParams().width;
				}
			}
		}
		return 0;
	}

	/**
	 * 获取当前tab的start x坐标
	 */
	private int getCurrentTabStartX(boolean isDraw) {
		View child;
		int x = 0;
		if(isDraw) {
			child = mTabContainer.getChildAt(mCurrentPage);
			if(child != null) {
				x = child.getLeft();
			}
		} else {
			//左padding
			x = mTabContainer.getPaddingLeft();
			for(int i=0; i < mCurrentPage; i++) {
				//这个是有width的，不需要重新measure
				x += (mTabContainer.getChildAt(i).getLayoutParams().width + mTabMargin);
			}
		}
		return x;
	}

	/**
	 * Maps the tab's bounds into this view's coordinates, widens the right side by the left
	 * padding, and smooth-scrolls only when a non-zero delta is needed.
	 */
	private void scrollToChild(int child) {
		View curChild = mTabContainer.getChildAt(child);
		if (curChild != null) {
			curChild.getDrawingRect(mTempRect);
			offsetDescendantRectToMyCoords(curChild, mTempRect);

			mTempRect.right += getPaddingLeft();
			int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(mTempRect);
			if (scrollDelta != 0) {
				smoothScrollBy(scrollDelta);
			}
		}
	}

	/**
	 * Returns the horizontal scroll that brings rect into view, leaving room for fading edges
	 * except at the content ends. Positive values scroll right, and the result is clamped so the
	 * scroll never passes either end of the content.
	 */
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		if (getChildCount() == 0)
			return 0;
		int width = getWidth();
		int screenLeft = getPaddingLeft() - getOffset();
		int screenRight = screenLeft + width;

		int fadingEdge = getHorizontalFadingEdgeLength();
		// leave room for left fading edge as long as rect isn't at very left
		if (rect.left > 0) {
			screenLeft += fadingEdge;
		}

		// leave room for right fading edge as long as rect isn't at very right
		if (rect.right < getTotalLength()) {
			screenRight -= fadingEdge;
		}

		int scrollXDelta = 0;

		if (rect.right > screenRight && rect.left > screenLeft) {
			// need to move right to get it in view: move right just enough so
			// that the entire rectangle is in view (or at least the first
			// screen size chunk).

			if (rect.width() > width) {
				// just enough to get screen size chunk on
				scrollXDelta += (rect.left - screenLeft);
			} else {
				// get entire rect at right of screen
				scrollXDelta += (rect.right - screenRight);
			}

			// make sure we aren't scrolling beyond the end of our content
			int right = getTotalLength() + getPaddingLeft();
			int distanceToRight = right - screenRight;
			scrollXDelta = Math.min(scrollXDelta, distanceToRight);

		} else if (rect.left < screenLeft && rect.right < screenRight) {
			// need to move left to get it in view: move left just enough so that
			// entire rectangle is in view (or at least the first screen size
			// chunk of it).

			if (rect.width() > width) {
				// screen size chunk
				scrollXDelta -= (screenRight - rect.right);
			} else {
				// entire rect at left
				scrollXDelta -= (screenLeft - rect.left);
			}

			// make sure we aren't scrolling any further than the left our content
			scrollXDelta = Math.max(scrollXDelta, -getScrollX());
		}
		return scrollXDelta;
	}
	
	private void setTabPressed() {
		View child;
		// Only the current tab is selected; all others are cleared.
		int maxChildCount = mTabContainer.getChildCount();
		for (int i = 0; i < maxChildCount; i++) {
			child = mTabContainer.getChildAt(i);
			if(child != null) {
				if(i == mCurrentPage) {
					//这个会调用 dispatch draw，重画。
					child.setSelected(true);
				} else {
					child.setSelected(false);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(mViewPager != null && mViewPager.getAdapter() != null) {
			int id = v.getId();
			// Ids outside the adapter range are ignored. Tapping the already-current tab fires the
			// refresh listener and still re-selects the pager item.
			if(id >= 0 && id < mViewPager.getAdapter().getCount()) {
				if(id == mCurrentPage) {
					if(mTabRefreshListener != null) {
						mTabRefreshListener.onTabRefresh(mCurrentPage);
					}
				}
				mCurrentPage = id;
				setTabPressed();
				mViewPager.setCurrentItem(mCurrentPage);
			}
		}
	}
	
	public QBLinearLayout getScrollContainer() {
		return mScrollbarContainer;
	}
	
	/**
	 * Each enable removes the old bar and adds a new one, hidden until updateTabsInternal shows
	 * it. Disabling removes the bar but keeps the old scrollbarParams.
	 */
	public void setTabScrollerEnabled(boolean enable) {
		mTabScrollerEnabled = enable;
		if(mScrollBar != null && mScrollBar.getParent() == mScrollbarContainer) {
			mScrollbarContainer.removeView(mScrollBar);
		}
		if(enable) {
			mScrollBar = new QBView(getContext());
			mScrollBar.setVisibility(View.GONE);
			mScrollBar.setBackgroundNormalIds("read_tab_scrollbar_horizontal_fg_normal", QBViewResourceManager.NONE);
			scrollbarParams = new LinearLayout.LayoutParams(mScrollbarWidth, mScrollBarheight);
			scrollbarParams.leftMargin = 0;
			scrollbarParams.gravity = Gravity.BOTTOM;
			mScrollbarContainer.addView(mScrollBar, scrollbarParams);
		}
	}

	public void setTabScrollerStartX(int startX) {
		mTabScrollerStartX = startX;
	}
	public void setOnTabRefreshListener(QBTabHost.OnTabRefreshListener listener) {
		mTabRefreshListener = listener;
	}
}
