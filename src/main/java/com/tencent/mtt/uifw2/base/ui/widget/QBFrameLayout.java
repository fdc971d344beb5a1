/*
 * A FrameLayout that hands background, dividers, night-mode mask and draw hooks to a
 * QBViewResourceManager created in its constructor. State changes (enabled, pressed, selected,
 * visibility) and draw passes are forwarded to that manager. switchSkin rebuilds the state
 * background when present, then cascades to skinnable children. It then refreshes the decorations
 * and re-evaluates the night mask.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class QBFrameLayout extends FrameLayout implements QBViewInterface {
	protected QBViewResourceManager mQBViewResourceManager;
	private boolean mConsumeTouchEvent = false;

	public QBFrameLayout(Context context) {
		super(context);
		ViewCompat.setDefaultLayotuDirection(this);
		mQBViewResourceManager = new QBViewResourceManager(this);
	}

	/*****************************************************
	 * Background 相关方法
	 ******************************************************/
	public void setBackgroundNormalPressIntIds(int normalStrId, int pressedStrId, String stringDensity) {
		mQBViewResourceManager.setBackgroundNormalPressIntIds(normalStrId, pressedStrId, stringDensity);
	}

	public void setBackgroundNormalIds(String normalResName, String pressedResName) {
		// Only normal and pressed images are given; the other slots get NONE and the alpha is 255.
		setBackgroundNormalPressDisableIds(normalResName, pressedResName, QBViewResourceManager.NONE,
				QBViewResourceManager.NONE, QBViewResourceManager.NONE, 255);
	}

	public void setBackgroundNormalPressIds(String normalResName, String pressedResName, String disableResName,
			String selectedResName) {
		setBackgroundNormalPressDisableIds(normalResName, pressedResName, disableResName, selectedResName,
				QBViewResourceManager.NONE, 255);
	}

	public void setBackgroundNormalPressDisableIds(String normalResName, String pressedResName, String disableResName,
			String focusedResName, String selectedResName, int disableAlpha) {
		mQBViewResourceManager.setBackgroundNormalPressDisableIds(normalResName, pressedResName, disableResName,
				focusedResName, selectedResName, disableAlpha);
	}

	/*****************************************************
	 * Skin 相关方法
	 ******************************************************/
	public void switchSkin() {
		// 切换皮肤的时候，如果背景是根据状态决定的情况
		if (mQBViewResourceManager.hasStandardBackground()) {
			// Rebuilt only when the manager reports a standard background; otherwise the current
			// background is left as is.
			mQBViewResourceManager.buildBackgroundStateListDrawable();
		}

		// 如果本View有子View，则通知具备皮肤能力的子View切换皮肤
		int count = getChildCount();
		if (count > 0) {
			View child = null;
			QBViewInterface qbV = null;
			// Only direct children are notified. Deeper descendants are reached only if a child's
			// own switchSkin forwards the call, as this class does.
			for (int i = 0; i < count; i++) {
				child = getChildAt(i);
				if (child instanceof QBViewInterface) {
					qbV = (QBViewInterface) child;
					qbV.switchSkin();
				}
			}
		}

		mQBViewResourceManager.decorationsSwitchSkin();

		// Run last so the mask matches the current day/night flag after the skin change.
		reFreshNightModeMask();
	}

	public QBViewResourceManager getQBViewResourceManager() {
		return mQBViewResourceManager;
	}

	public void consumeTouchEvent() {
		// Nothing in this class resets the flag, so from here on onTouchEvent returns true for
		// every event.
		mConsumeTouchEvent = true;
	}
	
	public void setOnDrawListener(QBOnDrawListener listener) {
		mQBViewResourceManager.mDrawListener = listener;
		// A ViewGroup normally skips its own drawing, so this is needed for draw() to run the
		// listener.
		setWillNotDraw(false);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The pre and post hooks wrap the whole draw, background and children included.
		mQBViewResourceManager.onPreDraw(canvas);
		
		super.draw(canvas);
		
		mQBViewResourceManager.onPostDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mConsumeTouchEvent) {
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	private void enableMask(int maskColor) {
		mQBViewResourceManager.setMaskColor(maskColor);
	}

	private void disableMask() {
		// Integer.MAX_VALUE is the value handed to the manager to switch the mask off.
		mQBViewResourceManager.setMaskColor(Integer.MAX_VALUE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Decorations are drawn after the children so dividers sit on top of them.
		super.dispatchDraw(canvas);
		// 皮肤化绘制分割线
		mQBViewResourceManager.drawDecorations(canvas);
	}

	public void setUseMaskForNightMode(boolean bSet) {
		mQBViewResourceManager.mUseMaskForNightMode = bSet;
		reFreshNightModeMask();
	}

	private void reFreshNightModeMask() {
		// Does nothing while the flag is off. With it on, night mode enables the mask and day mode
		// disables it.
		if (mQBViewResourceManager.mUseMaskForNightMode) {
			if (!QBUIAppEngine.sIsDayMode) {
				enableMask(0x80000000);
			} else {
				disableMask();
			}
		}
	}

	public void setDividerIds(String top, String bottom) {
		mQBViewResourceManager.setDividerIds(top, bottom);
	}

	public void setBackgroundAlpha(int alpha) {
		// Ignored unless the manager holds a standard background.
		if (mQBViewResourceManager.hasStandardBackground()) {
			mQBViewResourceManager.setBackgroundAlpha(alpha);
		}
	}

	public void startShowAnimation() {
		mQBViewResourceManager.startShowAnimation();
	}

	@Override
	public void setEnabled(boolean enabled) {
		mQBViewResourceManager.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Pressed and selected both go through the same manager call before the framework state
		// changes.
		mQBViewResourceManager.setPressedAndSelected(pressed);
		super.setPressed(pressed);
	}

	@Override
	public void setSelected(boolean selected) {
		mQBViewResourceManager.setPressedAndSelected(selected);
		super.setSelected(selected);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		mQBViewResourceManager.onVisibilityChanged(visibility);

	}

}
