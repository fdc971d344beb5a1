/*
 * LinearLayout that hands background, divider, decoration, mask, skin and state handling to a
 * QBViewResourceManager created in the constructor. Framework callbacks (draw, dispatchDraw,
 * setEnabled, setPressed, setSelected and visibility changes) are forwarded to the manager.
 * switchSkin rebuilds an id-based background, recurses into QBViewInterface children, reskins
 * decorations and then refreshes the night-mode mask.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class QBLinearLayout extends LinearLayout implements QBViewInterface {

	protected QBViewResourceManager mQBViewResourceManager;
	/**
	 * Once consumeTouchEvent sets it, nothing here clears it, so every later touch event is
	 * swallowed.
	 */
	private boolean mConsumeTouchEvent = false;

	public QBLinearLayout(Context context) {
		super(context);
		ViewCompat.setDefaultLayotuDirection(this);
		mQBViewResourceManager = new QBViewResourceManager(this);
	}

	@Override
	public void setBackgroundNormalPressIntIds(int normal, int press,
			String mask) {
		mQBViewResourceManager.setBackgroundNormalPressIntIds(normal, press,
				mask);
	}

	@Override
	public void setBackgroundNormalIds(String normal, String mask) {
		// NONE marks the press and disable slots unused, and 0xff gives a fully opaque disable
		// alpha.
		setBackgroundNormalPressDisableIds(normal, mask, QBViewResourceManager.NONE,
                QBViewResourceManager.NONE, QBViewResourceManager.NONE, 0xff);
	}
	
	@Override
	public void setBackgroundNormalPressIds(String normal, String normalcolor,String press, String pressColor) {
		setBackgroundNormalPressDisableIds(normal, normalcolor, press, pressColor, QBViewResourceManager.NONE, 0xff);
	}

	@Override
	public void setBackgroundNormalPressDisableIds(String normal,String normalColor,String press, String pressColor, String disable, int disableAlpha) {
		mQBViewResourceManager.setBackgroundNormalPressDisableIds(normal,
				normalColor, press, pressColor, disable, disableAlpha);
	}
	
	/**
	 * 切肤调用
	 */
	@Override
	public void switchSkin() {
		// Rebuilds only when the background was configured through ids; otherwise the current
		// background is left as is.
		if (mQBViewResourceManager.hasStandardBackground()) {
			mQBViewResourceManager.buildBackgroundStateListDrawable();
		}

		int count = this.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				if (view instanceof QBViewInterface) {
					((QBViewInterface) view).switchSkin();
				}
			}
		}

		// 背景上的装饰物切肤
		mQBViewResourceManager.decorationsSwitchSkin();

		// Runs after the rebuilds so the mask follows the current day or night mode.
		reFreshNightModeMask();
	}

	@Override
	public QBViewResourceManager getQBViewResourceManager() {
		return mQBViewResourceManager;
	}

	// 设置消费该view的TouchEvent
	public void consumeTouchEvent() {
		mConsumeTouchEvent = true;
	}

	public void setOnDrawListener(QBOnDrawListener listener) {
		mQBViewResourceManager.mDrawListener = listener;
		// ViewGroups skip draw() by default, so this is needed for draw() and its pre and post
		// callbacks to run.
		this.setWillNotDraw(false);
	}

	// 绘制前后回调资源管理器
	@Override
	public void draw(Canvas canvas) {
		mQBViewResourceManager.onPreDraw(canvas);
		super.draw(canvas);
		mQBViewResourceManager.onPostDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true consumes the event and skips LinearLayout's own handling, including click
		// listeners.
		if (mConsumeTouchEvent)
			return true;

		return super.onTouchEvent(ev);
	}

	/* 全局蒙板处理 */
	private void enableMask(int maskcolor) {
		mQBViewResourceManager.setMaskColor(maskcolor);
	}

	private void disableMask() {
		mQBViewResourceManager.setMaskColor(Integer.MAX_VALUE);
	}

	/*
	 * 绘制装饰物
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Decorations are drawn after the children, so they appear above them.
		mQBViewResourceManager.drawDecorations(canvas);
	}

	@Override
	public void setUseMaskForNightMode(boolean use) {
		mQBViewResourceManager.mUseMaskForNightMode = use;
		reFreshNightModeMask();
	}

	/**
	 * 刷新夜间模式蒙板
	 */
	private void reFreshNightModeMask() {
		// Acts only when the night-mode flag is on; with it off, any existing mask color is left
		// unchanged. 0x80000000 is black at half alpha.
		if (mQBViewResourceManager.mUseMaskForNightMode) {
			if (!QBUIAppEngine.sIsDayMode) {
                enableMask(0x80000000);		
			} else {
				disableMask();
			}
		}
	}

	public void setDividerIds(String resId, String maskId) {
		mQBViewResourceManager.setDividerIds(resId, maskId);
	}
	
	public void setBackgroundAlpha(int a){
		if (mQBViewResourceManager.hasStandardBackground()) {
			mQBViewResourceManager.setBackgroundAlpha(a);
		}
	}
	
	/**
	 * 显示动画
	 */
	@Override
	public void startShowAnimation() {
		mQBViewResourceManager.startShowAnimation();
	}
	
    /**
     *响应 enable 状态
     */
	@Override
	public void setEnabled(boolean enabled) {
		// The manager is updated before the framework call that changes and refreshes the view's
		// state.
		mQBViewResourceManager.setEnabled(enabled);
		super.setEnabled(enabled);
	}

    /**
     *响应 pressed 状态
     */
	@Override
	public void setPressed(boolean pressed) {
		// Pressed and selected both reach setPressedAndSelected with only the boolean, so the
		// manager does not learn which state changed.
		mQBViewResourceManager.setPressedAndSelected(pressed);
		super.setPressed(pressed);
	}

    /**
     *响应 selected 状态
     */
	@Override
	public void setSelected(boolean selected) {
		mQBViewResourceManager.setPressedAndSelected(selected);
		super.setSelected(selected);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only this view's own visibility changes are forwarded, not those caused by an ancestor.
		if(changedView == this){
			mQBViewResourceManager.onVisibilityChanged(visibility);
		}
	}
}
