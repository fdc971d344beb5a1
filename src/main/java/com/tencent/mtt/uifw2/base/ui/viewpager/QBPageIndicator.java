/*
 * Draws a row of page dots for a bound QBViewPager, with the current page in the checked drawable
 * and the others in the unchecked one. setQBViewPager binds the pager and registers this view as
 * the pager's internal page-change listener. Of those callbacks only scroll-state changes act, and
 * they redraw once the pager returns to state 0. onDraw reads the current page and the page count
 * from the pager each time, so the dots follow the pager rather than any cached value. The current
 * page is also saved and restored through SavedState.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.widget.QBView;

public class QBPageIndicator extends QBView implements QBViewPager.OnPageChangeListener {
	private static final int INVALID_POINTER = -1;
	public static final byte INDICATOR_ALIGN_LEFT = 0;
	public static final byte INDICATOR_ALIGN_CENTER = 1;
	public static final byte INDICATOR_ALIGN_RIGHT = 2;

	/**
	 * mIndicatorWidthOffset is the left inset for LEFT alignment and the right inset for RIGHT
	 * alignment; CENTER ignores it.
	 */
	protected byte mIndicatorAlign = INDICATOR_ALIGN_CENTER;
	public int mIndicatorWidthOffset = 0;

	private QBViewPager mQBViewPager;
	private int mCurrentPage;
	private boolean mCentered;
	private boolean mSnap;
	/**
	 * An optional backdrop drawn behind the whole row; when it is set, the dots are centred
	 * vertically inside it.
	 */
	public Drawable mIndicatorBg; // 范围
	/**
	 * mDotSpace is the gap between dots, and mDotPadding pads the row on both sides inside the
	 * backdrop.
	 */
	public int mDotSpace;
	public int mDotPadding;
	public Drawable mCheckedIndicatorBg = QBResource
			.getDrawable("uifw_theme_indicator_checked_fg_normal");

	public Drawable mUnCheckedIndicatorBg = QBResource
			.getDrawable("uifw_theme_indicator_unchecked_fg_normal");

	/**
	 * 指示点容器下方留出的空间
	 */
	public int mIndicatorBottomPadding = UIResourceDefine.dimen.uifw_mtt_app_indiator_bottom_margin;

	/**
	 * With the default of true, a single page still draws one dot.
	 */
	private boolean mShowIndicatorWhenOnePage = true;// 当只有一页时，指示器是否显示

	private Paint mPaint;

	public QBPageIndicator(Context context) {
		super(context);
		mIndicatorWidthOffset = UIResourceDefine.dimen.uifw_mtt_app_list_adv_width_extenstin;
		mDotSpace = UIResourceDefine.dimen.uifw_mtt_app_list_adv_dot_space;
		mDotPadding = UIResourceDefine.dimen.uifw_gallery_dot_padding;
		mIndicatorBottomPadding = UIResourceDefine.dimen.uifw_mtt_app_indiator_bottom_margin;

	}

	public int getIndicatorHeight() {
		// With a backdrop of 20, a checked dot of 12 and padding of 8, the height is 20 + 12 + 16
		// = 48; without a checked drawable only the 16 of padding remains. The unchecked drawable
		// is not counted.
		int indicatorHeight = 0;
		if (mCheckedIndicatorBg != null) {
			if (mIndicatorBg != null) {
				indicatorHeight += mIndicatorBg.getIntrinsicHeight()
						+ mCheckedIndicatorBg.getIntrinsicHeight();
			} else {
				indicatorHeight += mCheckedIndicatorBg.getIntrinsicHeight();
			}
		}
		return indicatorHeight + mIndicatorBottomPadding * 2;
	}

	public void setCentered(boolean centered) {
		mCentered = centered;
		invalidate();
	}

	public boolean isCentered() {
		return mCentered;
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	public boolean isSnap() {
		return mSnap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mQBViewPager == null) {
			return;
		}

		// Refreshed from the pager on every draw, which overrides any restored or previously set
		// value.
		mCurrentPage = mQBViewPager.getCurrentPage();

		final int indicatorCount = getIndicatorCount();
		if (indicatorCount == 0) {
			return;
		}

		// Once pages are removed, the pager can point past the end. setCurrentItem moves it to the
		// last page and invalidates, so this frame draws nothing and the next one draws the
		// corrected dot.
		if (mCurrentPage >= indicatorCount) {
			setCurrentItem(indicatorCount - 1);
			return;
		}

		if (indicatorCount <= 1 && mShowIndicatorWhenOnePage == false) {
			return;
		}

		final int saveCount = canvas.save();
		int currentPage = mCurrentPage;
		// Offsetting by the view's own scroll keeps the row in the same place on screen if the
		// view is scrolled.
		canvas.translate(getScrollX(), getScrollY());

		if (mPaint == null) {
			mPaint = new Paint();
		}

		if (mCheckedIndicatorBg == null || mUnCheckedIndicatorBg == null) {
			canvas.restoreToCount(saveCount);
			return;
		}
		// For example, 4 dots 10 px wide with 6 px gaps and 4 px padding give 40 + 18 + 8 = 66 px;
		// centred in a 300 px view, x becomes (300 - 66) / 2 = 117.
		int totalWidth = indicatorCount
				* mCheckedIndicatorBg.getIntrinsicWidth() + mDotSpace
				* (indicatorCount - 1);
		totalWidth += mDotPadding * 2;

		int x = mIndicatorWidthOffset;

		if (mIndicatorAlign == INDICATOR_ALIGN_CENTER) {
			x = (getWidth() - totalWidth) / 2;
		} else if (mIndicatorAlign == INDICATOR_ALIGN_RIGHT) {
			x = getWidth() - totalWidth - mIndicatorWidthOffset;
		}

		if (mIndicatorBg != null) {
			// The backdrop spans the whole row, and its bottom edge sits mIndicatorBottomPadding
			// above the view's bottom.
			mIndicatorBg.setBounds(x, getHeight()
					- mIndicatorBg.getIntrinsicHeight()
					- mIndicatorBottomPadding, x + totalWidth, getHeight()
					- mIndicatorBottomPadding);
			mIndicatorBg.draw(canvas);
		}
		x += mDotPadding;

		for (int i = 0; i < indicatorCount; i++) {
			int y = 0;
			if (mIndicatorBg != null) {
				// The backdrop runs from height - p - bgH to height - p, so a dot top of height -
				// (bgH + dotH) / 2 - p puts both centres at the same height.
				y = getHeight() - (mIndicatorBg.getIntrinsicHeight()
						+ mCheckedIndicatorBg.getIntrinsicHeight()) / 2
						- mIndicatorBottomPadding;
			} else {
				// Without a backdrop, the dot's bottom rests mIndicatorBottomPadding above the
				// view's bottom.
				y = getHeight() - mCheckedIndicatorBg.getIntrinsicHeight()
						- mIndicatorBottomPadding;
			}

			if (currentPage == i) {
				// 当前页
				mCheckedIndicatorBg.setBounds(x, y, x
						+ mCheckedIndicatorBg.getIntrinsicWidth(), y
						+ mCheckedIndicatorBg.getIntrinsicHeight());
				mCheckedIndicatorBg.draw(canvas);
			} else {

				// Unchecked dots take their own intrinsic size but share the same top-left corner,
				// so dots of different sizes line up along their top edges.
				mUnCheckedIndicatorBg.setBounds(x, y, x
						+ mUnCheckedIndicatorBg.getIntrinsicWidth(), y
						+ mUnCheckedIndicatorBg.getIntrinsicHeight());
				mUnCheckedIndicatorBg.draw(canvas);
			}
			// The step width follows the checked drawable for every dot, which matches how
			// totalWidth was computed.
			x += mCheckedIndicatorBg.getIntrinsicWidth() + mDotSpace;
		}

		canvas.restoreToCount(saveCount);

	}

	@Override
	public void switchSkin() {
		// Reloads the theme drawables, which replaces any drawable a caller assigned to these
		// fields.
		mCheckedIndicatorBg = QBResource
				.getDrawable("uifw_theme_indicator_checked_fg_normal");
		mUnCheckedIndicatorBg = QBResource
				.getDrawable("uifw_theme_indicator_unchecked_fg_normal");
		invalidate();
	}

	private int getIndicatorCount() {
		// takes care of pager is null
		if (mQBViewPager != null) {
			// The adapter's count, when an adapter exists, takes precedence over the pager's own
			// page count.
			QBTabHostAdapter adapter = mQBViewPager.getAdapter();
			int count = adapter != null ? adapter.getCount() : mQBViewPager
					.getPageCount();
			return count;
		}
		return 0;
	}

	public void setQBViewPager(QBViewPager viewPager) {
		// Binding the same pager again does nothing; otherwise the previous pager's internal
		// listener is cleared first.
		if (mQBViewPager == viewPager) {
			return;
		}
		if (mQBViewPager != null) {
			mQBViewPager.setInternalPageChangeListener(null);
		}
		mQBViewPager = viewPager;
		mQBViewPager.setInternalPageChangeListener(this);
		invalidate();
	}

	public void setQBViewPager(QBViewPager view, int initialPosition) {
		setQBViewPager(view);
		setCurrentItem(initialPosition);
	}

	public void setCurrentItem(int item) {
		// A bound pager is required; the call moves the pager as well as the dot.
		if (mQBViewPager == null) {
			throw new IllegalStateException("QBViewPager has not been bound.");
		}
		mQBViewPager.setCurrentPage(item);
		mCurrentPage = item;
		invalidate();
	}

	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int lastState, int state) {
		// Only the idle state (0) triggers a redraw, so the dot jumps once scrolling settles
		// instead of following the drag.
		if (state == 0) {
			mCurrentPage = mQBViewPager.getCurrentPage();
			invalidate();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState below.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// onDraw replaces this with the pager's current page on the next draw.
		mCurrentPage = savedState.currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPage = mCurrentPage;
		return savedState;
	}

	static class SavedState extends View.BaseSavedState {
		int currentPage;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// The read order must match writeToParcel: the super state first, then currentPage.
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new PageIndicatorSavedStateCreator();
	}

}
