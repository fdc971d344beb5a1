/*
 * Extends VideoProgressBar with a thumb drawable drawn at the progress position, and adds touch,
 * D-pad and accessibility control of progress. layoutThumb places the progress drawable and the
 * thumb vertically whenever the size or the thumb changes. positionThumb moves only the thumb
 * horizontally as announceProgress reports new progress. Touches map their x coordinate to
 * progress through updateProgressFromTouch and setProgressInternal, with beginDrag and endDrag
 * around each gesture; key and accessibility steps call setProgressInternal and then
 * onKeyProgressChanged. onDraw paints the thumb after the bar, shifted by the padding and
 * thumbOffset.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * A ProgressBar with thumb on its tip
 */
public abstract class ThumbProgressBar extends VideoProgressBar {
	private Drawable thumb;
	/**
	 * Pixels the thumb may reach past each end of the track. positionThumb widens its range by
	 * twice this value, and onDraw shifts left by it.
	 */
	private int thumbOffset = 0;
	/**
	 * Step size for D-pad moves. setKeyProgressIncrement keeps it non-negative, and setMax
	 * rescales it.
	 */
	private int keyProgressIncrement = 1;
	private static final int OPAQUE_ALPHA = 255;
	/**
	 * Fraction read from the theme's disabledAlpha while the bar is disabled. If the theme lacks
	 * it, the previous value is kept, initially 0, which makes the drawable fully transparent.
	 */
	private float disabledAlpha;

	public ThumbProgressBar(Context context) {
		super(context);
	}

	public ThumbProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Only this constructor reads the touch slop. Instances built through the other two keep
		// 0, so any horizontal movement counts as crossing the slop.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	/**
	 * Added to the progress only for touches inside the track. Touches clamped to either end
	 * ignore it.
	 */
	float touchProgressOffset;
	boolean touchEnabled = true;
	private int touchSlop;
	private float touchDownX;
	/**
	 * True between beginDrag and endDrag. It decides whether ACTION_MOVE updates progress directly
	 * or first checks the slop.
	 */
	private boolean mIsDragging;
	/**
	 * A View visibility constant for the thumb alone. Only VISIBLE draws it, and GONE also blocks
	 * touch input.
	 */
	private int thumbVisibility = View.VISIBLE;

	/**
	 * Detaches the old drawable's callback and installs this view as the new one's, so the new
	 * drawable's invalidations reach this view. needUpdate is true only when an existing,
	 * different thumb is replaced. In that case a size change requests layout, and the new thumb
	 * is placed and given the current drawable state at once. A first thumb is placed only at the
	 * next onSizeChanged.
	 */
	public void setThumb(Drawable thumb) {
		boolean needUpdate = false;
		if (this.thumb != null && thumb != this.thumb) {
			this.thumb.setCallback(null);
			needUpdate = true;
		}
		if (thumb != null) {
			thumb.setCallback(this);
			// this.thumb still holds the old drawable here, so the size test compares new against
			// old.
			if (needUpdate
					&& (thumb.getIntrinsicWidth() != this.thumb
							.getIntrinsicWidth() || thumb.getIntrinsicHeight() != this.thumb
							.getIntrinsicHeight())) {
				requestLayout();
			}
		}
		this.thumb = thumb;
		invalidate();

		if (needUpdate) {
			layoutThumb(this.getWidth(), this.getHeight());
			if (thumb != null && thumb.isStateful()) {
				int[] state = getDrawableState();
				thumb.setState(state);
			}
		}
	}

	public Drawable getThumb() {
		return thumb;
	}

	
	public int getThumbOffset() {
		return thumbOffset;
	}

	public void setThumbOffset(int thumbOffset) {
		this.thumbOffset = thumbOffset;
	}

	public void setKeyProgressIncrement(int increment) {
		this.keyProgressIncrement = increment < 0 ? -increment : increment;
	}

	public int getKeyProgressIncrement() {
		return keyProgressIncrement;
	}

	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);
		// Keeps D-pad stepping to about 20 steps. If max divided by the increment exceeds 20, or
		// the increment is 0, it becomes max/20 rounded, at least 1. For example, max 1000 with
		// increment 1 gives 1000 > 20, so the increment becomes 50; max 10 gives 10, so it stays
		// 1.
		if (keyProgressIncrement == 0 || getMax() / keyProgressIncrement > 20) {
			setKeyProgressIncrement(Math.max(1,
					Math.round((float) getMax() / 20)));
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Claiming the thumb lets its invalidations and animations redraw this view.
		return who == thumb || super.verifyDrawable(who);
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (thumb != null)
			thumb.jumpToCurrentState();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		Drawable d = getProgressDrawable();
		if (d != null) {
			if (!isEnabled()) {
				TypedArray a = getContext().obtainStyledAttributes(new int[] { android.R.attr.disabledAlpha });
				this.disabledAlpha = a.getFloat(0, this.disabledAlpha);
				a.recycle();
			}
			// When disabled, the alpha is 255 times disabledAlpha, truncated: 0.5 gives 127.
			// Enabling the bar restores 255.
			d.setAlpha(isEnabled() ? OPAQUE_ALPHA : (int) (OPAQUE_ALPHA * this.disabledAlpha));
		}

		if (thumb != null && thumb.isStateful()) {
			int[] state = getDrawableState();
			// Passes the view's pressed, focused and enabled state to the thumb, so a stateful
			// thumb can change its look.
			thumb.setState(state);
		}

	}
	
	/**
	 * 进度刷新时同步更新thumb的位置
	 * @param progress
	 * @param fromUser
	 */
	@Override
	void announceProgress(float progress, boolean fromUser) {
       super.announceProgress(progress, fromUser);
       if(thumb != null){
    	   // MIN_VALUE tells positionThumb to keep the thumb's current top and bottom and move it
    	   // only horizontally. The progress value is used directly as the scale, a fraction of
    	   // the track.
    	   positionThumb(getWidth(), thumb, progress, Integer.MIN_VALUE);
    	   invalidate();
       }
       
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutThumb(w, h);
	}

	/**
	 * The scale is progress/max, or 0 when max is 0. If the thumb is taller than the bar height dh
	 * (capped by maxHeight), the thumb sits at top 0 and the bar moves down by half the
	 * difference. Otherwise the bar starts at the top and the thumb is centred. Example: a 30 px
	 * thumb with dh 10 moves the bar down 10; a 10 px thumb with dh 30 gets top 10.
	 */
	private void layoutThumb(int w, int h) {
		Drawable progress = getCurrentDrawable();

		final int vPaddings = getPaddingTop() + getPaddingBottom();
		int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();

		final int dw = w - getPaddingRight() - getPaddingLeft();
		final int dh = Math.min(maxHeight, h - vPaddings);
		final int max = getMax();
		final float scale = max > 0 ? (float) getProgress() / (float) max : 0.0f;

		final Drawable d = progress;
		final int thMin = thumbHeight;
		if (thMin > dh) {
			if (thumb != null) {
				positionThumb(w, thumb, scale, 0);
			}
			final int pTop = 0 + (thMin - dh) / 2;
			final int pLeft = 0;
			if (d != null) {
				d.setBounds(0 + pLeft, 0 + pTop, dw - pLeft, h - getPaddingBottom()
						- pTop - getPaddingTop());
			}
		} else {
			int pTop = 0;
			int pLeft = 0;
			if (d != null) {
				d.setBounds(0 + pLeft, 0 + pTop, dw - pLeft, h - getPaddingBottom()
						- pTop - getPaddingTop());
			}

			pTop = 0 + (dh - thMin) / 2;
			pLeft = 0;
			if (thumb != null) {
				positionThumb(w, thumb, scale, pTop);
			}
		}
	}

	/**
	 * The left edge is scale × (available − thumbWidth + 2 × thumbOffset), relative to the left
	 * padding. Example: width 220, padding 10 on each side, thumb 20, offset 0, scale 0.5 gives
	 * available 200, range 180, left edge 90.
	 */
	private void positionThumb(int w, Drawable thumb, float scale, int offset) {
		int thumbWidth = thumb.getIntrinsicWidth();
		int thumbHeight = thumb.getIntrinsicHeight();

		final int available = w - getPaddingLeft() - getPaddingRight();
		final int thumbPos = (int) (scale
				* (available - thumbWidth + 2 * thumbOffset));

		int top;
		int bottom;

		if (offset == Integer.MIN_VALUE) {
			final Rect oldBounds = thumb.getBounds();
			top = oldBounds.top;
			bottom = oldBounds.bottom;
		} else {
			top = offset;
			bottom = offset + thumbHeight;
		}

		thumb.setBounds(thumbPos, top, thumbPos + thumbWidth, bottom);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (thumb != null && thumbVisibility == View.VISIBLE) {
			canvas.save();
			// Matches positionThumb's coordinates: x is relative to the left padding less
			// thumbOffset, so at scale 0 the thumb's left edge sits thumbOffset px before the
			// track start.
			canvas.translate(getPaddingLeft() - thumbOffset, getPaddingTop());
			thumb.draw(canvas);
			canvas.restore();
		}

	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The wanted size is the current drawable's intrinsic size clamped to the min and max
		// bounds, with the height raised to at least the thumb's height, plus padding. With no
		// drawable only the padding counts, and the thumb's height is then ignored.
		Drawable d = getCurrentDrawable();

		int dw = 0;
		int dh = 0;
		if (d != null) {
			dw = Math.max(minWidth, Math.min(maxWidth,
					d.getIntrinsicWidth()));
			dh = Math.max(thumb == null ? 0 : thumb.getIntrinsicHeight(),
					Math.max(minHeight, Math.min(maxHeight,
							d.getIntrinsicHeight())));
		}

		dw += getPaddingLeft() + getPaddingRight();
		dh += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0),
				resolveSizeAndState(dh, heightMeasureSpec, 0));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch is refused while touch is turned off, the view is disabled, or the thumb is GONE.
		// An INVISIBLE thumb still allows seeking.
		if (!touchEnabled || !isEnabled() || thumbVisibility == View.GONE) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (thumb != null) {
				// This may be within the padding region.
				invalidate(thumb.getBounds());
			}
			
			// A down event starts dragging at once. The slop check under ACTION_MOVE therefore
			// applies only to a move that arrives while no drag is active.
			beginDrag();
			updateProgressFromTouch(event);
			// Keeps parents, such as scrolling containers, from taking over the rest of the
			// gesture.
			requestParentNoIntercept();
			
			break;

		case MotionEvent.ACTION_MOVE:
			if (mIsDragging) {
				updateProgressFromTouch(event);
			} else {
				if (Math.abs(event.getX() - touchDownX) > touchSlop) {
					setPressed(true);
					if (thumb != null) {
						// This may be within the padding region.
						invalidate(thumb.getBounds());
					}
					beginDrag();
					updateProgressFromTouch(event);
					requestParentNoIntercept();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (mIsDragging) {
				// The release point is applied before endDrag, so an override of endDrag sees the
				// final progress.
				updateProgressFromTouch(event);
				endDrag();
				setPressed(false);
			} else {
				// Touch up when we never crossed the touch slop threshold
				// should be interpreted as a tap-seek to that location.
				beginDrag();
				updateProgressFromTouch(event);
				endDrag();
			}

			invalidate();

			break;

		case MotionEvent.ACTION_CANCEL:
			// Progress keeps the last value set during the drag; the cancel event's position is
			// not used.
			if (mIsDragging) {
				endDrag();
				setPressed(false);
			}
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Left of the padding maps to 0 and right of the track maps to max. Anything between maps
	 * linearly and adds touchProgressOffset. Example: width 220, padding 10, max 1000, x 110 gives
	 * scale 0.5 and progress 500 plus the offset, truncated to int and marked as coming from the
	 * user.
	 */
	private void updateProgressFromTouch(MotionEvent event) {
		final int width = getWidth();
		final int available = width - getPaddingLeft() - getPaddingRight();
		int x = (int) event.getX();
		float scale;
		float progress = 0;
		if (x < getPaddingLeft()) {
			scale = 0.0f;
		} else if (x > width - getPaddingRight()) {
			scale = 1.0f;
		} else {
			scale = (float) (x - getPaddingLeft()) / (float) available;
			progress = touchProgressOffset;
		}
		progress += scale * getMax();
		setProgressInternal((int) progress, true);
	}

	private void requestParentNoIntercept() {
		if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * where user starts touching thumb
	 */
	void beginDrag() {
		mIsDragging = true;
	}

	/**
	 * where user end touching thumb
	 */
	void endDrag() {
		mIsDragging = false;
	}

	/**
	 * This is called when keyboard keys are pressed, indicating the progress
	 * has changed.
	 */
	void onKeyProgressChanged() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// D-pad left and right move by keyProgressIncrement only when not already at 0 or max. At
		// either end the key falls through to the superclass unhandled here.
		if (isEnabled()) {
			int progress = getProgress();
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (progress > 0) {
					setProgressInternal(progress - keyProgressIncrement, true);
					onKeyProgressChanged();
					return true;
				}
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (progress < getMax()) {
					setProgressInternal(progress + keyProgressIncrement, true);
					onKeyProgressChanged();
					return true;
				}
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Reports this class name, rather than the superclass's, to accessibility services.
		event.setClassName(ThumbProgressBar.class.getName());
	}

	/**
	 * 为AccessibilityNodeInfo填充信息
	 */
	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(ThumbProgressBar.class.getName());

		// Scroll actions are offered only in directions with room to move. A disabled bar offers
		// none.
		if (this.isEnabled()) {
			final int progress = this.getProgress();
			if (progress > 0) {
				info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
			}
			if (progress < getMax()) {
				info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
			}
		}
	}

	@Override
	public boolean performAccessibilityAction(int action, Bundle arguments) {
		if (super.performAccessibilityAction(action, arguments)) {
			return true;
		}

		if (!isEnabled()) {
			return false;
		}

		final int progress = this.getProgress();
		// Accessibility steps are a fifth of max, at least 1: max 1000 gives 200, and max 3 gives
		// round(0.6) = 1.
		final int increment = Math.max(1, Math.round((float) getMax() / 5));
		switch (action) {
		case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
			if (progress <= 0) {
				return false;
			}
			this.setProgressInternal(progress - increment, true);
			onKeyProgressChanged();
			return true;
		}
		case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
			if (progress >= getMax()) {
				return false;
			}
			this.setProgressInternal(progress + increment, true);
			onKeyProgressChanged();
			return true;
		}
		}

		return false;
	}

	/**
	 * These setters only store the bound. It takes effect at the next measure or layout, since no
	 * layout is requested here.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	/**
	 * Mirrors View's method of the same name. UNSPECIFIED keeps the wanted size, AT_MOST caps it
	 * at the spec and sets MEASURED_STATE_TOO_SMALL when it has to shrink, and EXACTLY takes the
	 * spec. Example: wanting 50 under AT_MOST 40 gives 40 with the too-small bit set.
	 */
	public static int resolveSizeAndState(int size, int measureSpec,
			int childMeasuredState) {
		int result = size;
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case View.MeasureSpec.UNSPECIFIED:
			result = size;
			break;
		case View.MeasureSpec.AT_MOST:
			if (specSize < size) {
				result = specSize | View.MEASURED_STATE_TOO_SMALL;
			} else {
				result = size;
			}
			break;
		case View.MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result | (childMeasuredState & View.MEASURED_STATE_MASK);
	}

	/**
	 * 设置thumb的可见性，取值同View的可见性常量
	 * 
	 * @param visible
	 */
	public void setThumbVisible(int visible) {
		// Only a redraw is needed: onMeasure counts the thumb's height whatever its visibility, so
		// the measured size does not change.
		thumbVisibility = visible;
		invalidate();
	}
}
