/*
 * Lays out children like a RelativeLayout and hands background, mask, divider, decoration and
 * draw-hook work to a QBViewResourceManager that every constructor creates. draw() brackets the
 * framework drawing between the manager's onPreDraw and onPostDraw, and dispatchDraw paints
 * decorations after the children. switchSkin rebuilds the standard background, recurses into each
 * child that implements QBViewInterface, updates decorations and then reapplies the night mask.
 * Enabled, pressed and selected changes reach the manager before the superclass sees them.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class QBRelativeLayout extends RelativeLayout implements QBViewInterface {

	public QBViewResourceManager mQBViewResourceManager;

	public QBRelativeLayout(Context context) {
		super(context);
		init();
	}

	public QBRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QBRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor calls this, so the manager exists before any setter or draw;
	 * onVisibilityChanged is the only member here that checks it for null.
	 */
	private void init() {
		ViewCompat.setDefaultLayotuDirection(this);
		mQBViewResourceManager = new QBViewResourceManager(this);
	}

	@Override
	public void setBackgroundNormalPressIntIds(int normalId, int pressId, String disableId) {
		mQBViewResourceManager.setBackgroundNormalPressIntIds(normalId, pressId, disableId);
	}
	
	@Override
	public void setBackgroundNormalIds(String normalId, String normalMaskId) {
		// Shorthand: press, press-mask and disable slots become NONE, with alpha 255.
		setBackgroundNormalPressDisableIds(normalId, normalMaskId, 
				QBViewResourceManager.NONE, QBViewResourceManager.NONE, QBViewResourceManager.NONE, 255);
	}

	@Override
	public void setBackgroundNormalPressIds(String normalId, String normalMaskId, String pressId, String pressMaskId) {
		setBackgroundNormalPressDisableIds(normalId, normalMaskId, pressId, pressMaskId, QBViewResourceManager.NONE, 255);
	}

	@Override
	public void setBackgroundNormalPressDisableIds(String normalId, String normalMaskId, String pressId, String pressMaskId, String disableId, int alpha) {
		mQBViewResourceManager.setBackgroundNormalPressDisableIds(normalId, normalMaskId, pressId, pressMaskId, disableId, alpha);
	}
	
	public void setOnDrawListener(QBOnDrawListener listener) {
		mQBViewResourceManager.mDrawListener = listener;
		// ViewGroups skip their own drawing by default, and the framework may then call
		// dispatchDraw without draw(), which bypasses onPreDraw and onPostDraw; clearing the flag
		// makes the listener hook run.
		setWillNotDraw(false);
	}

	@Override
	public void draw(Canvas canvas) {
		// layer 1
		final QBViewResourceManager manager = mQBViewResourceManager;
		// The manager paints before the background and children; onPostDraw afterwards paints on
		// top of all of them.
		manager.onPreDraw(canvas);
		super.draw(canvas);
		// layer 2
		manager.onPostDraw(canvas);
	}

	@Override
	public void switchSkin() {

		// Only a standard background is rebuilt for the new skin.
		if (mQBViewResourceManager.hasStandardBackground()) {
			mQBViewResourceManager.buildBackgroundStateListDrawable();
		}

		final int size = getChildCount();
		if (size > 0) {
			// Children that do not implement QBViewInterface are skipped; nested QB layouts
			// recurse in turn.
			for (int i = 0; i < size; ++i) {
				View child = getChildAt(i);
				if (child instanceof QBViewInterface) {
					((QBViewInterface) child).switchSkin();
				}
			}
		}
		mQBViewResourceManager.decorationsSwitchSkin();

		// Done last so the mask follows the current day or night flag.
		reFreshNightModeMask();
	}

	@Override
	public QBViewResourceManager getQBViewResourceManager() {
		return mQBViewResourceManager;
	}

	private void enableMask(int color) {
		mQBViewResourceManager.setMaskColor(color);
	}

	private void disableMask() {
		mQBViewResourceManager.setMaskColor(Integer.MAX_VALUE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Decorations are drawn over the children but under anything onPostDraw paints.
		mQBViewResourceManager.drawDecorations(canvas);
	}

	@Override
	public void setUseMaskForNightMode(boolean use) {
		mQBViewResourceManager.mUseMaskForNightMode = use;
		reFreshNightModeMask();
	}

	private void reFreshNightModeMask() {
		// When the flag is false nothing is changed here, so a mask colour that is already set
		// stays.
		if (mQBViewResourceManager.mUseMaskForNightMode) {
			// Night (sIsDayMode false) sets mask colour 0x80000000; day passes Integer.MAX_VALUE
			// via disableMask.
			if (!QBUIAppEngine.sIsDayMode)
				enableMask(0x80000000);
			else
				disableMask();
		}
	}

	public void setDividerIds(String dayColorId, String nightColorId) {
		mQBViewResourceManager.setDividerIds(dayColorId, nightColorId);
	}

    /**
     * 设置背景透明度，仅在有标准背景时生效
     * @param alpha 透明度*/
    public void setBackgroundAlpha(int alpha) {
        // With no standard background the call does nothing.
        if(mQBViewResourceManager.hasStandardBackground()) {
            mQBViewResourceManager.setBackgroundAlpha(alpha);
        }
    }

	@Override
	public void startShowAnimation() {
		mQBViewResourceManager.startShowAnimation();
	}

	@Override
	public void setEnabled(boolean enabled) {
		mQBViewResourceManager.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Tolerates a call made before init has assigned the manager.
		if (mQBViewResourceManager != null) {
			mQBViewResourceManager.onVisibilityChanged(visibility);
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		// Pressed and selected both use the same manager call, so either flag drives the same
		// state there.
		mQBViewResourceManager.setPressedAndSelected(pressed);
		super.setPressed(pressed);
	}

	@Override
	public void setSelected(boolean select) {
		mQBViewResourceManager.setPressedAndSelected(select);
		super.setSelected(select);
	}
	
}
