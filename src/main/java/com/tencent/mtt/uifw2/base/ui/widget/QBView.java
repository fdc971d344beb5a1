/*
 * A plain View that hands background states, decorations, divider settings, masks and visibility
 * to a QBViewResourceManager built in the constructor. The view's draw, state setters and skin
 * switch forward to the manager. Night mode is applied as a translucent black mask color held by
 * the manager.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class QBView extends View implements QBViewInterface {

	// view组件的支持各种效果的obj
	private QBViewResourceManager mQBViewResourceManager;

	public QBView(Context context) {
		super(context);

		ViewCompat.setDefaultLayotuDirection(this);

		mQBViewResourceManager = new QBViewResourceManager(this);
	}

	@Override
	public void setBackgroundNormalPressIntIds(int normalMode, int iPressedMode, String disableMode) {

		mQBViewResourceManager.setBackgroundNormalPressIntIds(normalMode, iPressedMode, disableMode);
	}

	@Override
	public void setBackgroundNormalIds(String normalId, String pressedId) {

		setBackgroundNormalPressDisableIds(normalId,
				pressedId,
				QBViewResourceManager.NONE,
				QBViewResourceManager.NONE,
				QBViewResourceManager.NONE,
				255);
	}

	@Override
	public void setBackgroundNormalPressIds(String normalModeId,
			String iPressedModeId,
			String iDisModeId, String iSelectModeId) {
		setBackgroundNormalPressDisableIds(normalModeId, iPressedModeId,
				iDisModeId, iSelectModeId, QBViewResourceManager.NONE, 255);
	}

	@Override
	public void setBackgroundNormalPressDisableIds(String normalModeId,
			String iPressedModeId, String iDisModeId, String iSelectModeId,
			String iCheckedModeId, int nColorTransformIntensity) {
		mQBViewResourceManager.setBackgroundNormalPressDisableIds(normalModeId, iPressedModeId, iDisModeId, iSelectModeId, iCheckedModeId, nColorTransformIntensity);
	}

	@Override
	public void switchSkin() {
		// The background drawables are rebuilt first, then the decorations, then the night mask.
		// This way the mask reflects QBUIAppEngine.sIsDayMode after the skin change.
		mQBViewResourceManager.buildBackgroundStateListDrawable();

		if (mQBViewResourceManager.hasStandardBackground()) {
			mQBViewResourceManager.buildBackgroundStateListDrawable();
		}

		mQBViewResourceManager.decorationsSwitchSkin();

		reFreshNightModeMask();
	}

	@Override
	public QBViewResourceManager getQBViewResourceManager() {
		return mQBViewResourceManager;
	}

	// 使能一个纯颜色的模板
	private void enableMask(int iMaskFillColor) {
		mQBViewResourceManager.setMaskColor(iMaskFillColor);
	}

	// 关闭一个纯颜色的模板
	private void disableMask() {
		// Integer.MAX_VALUE is the manager's "no mask" value, matching the text-color sentinel
		// style used elsewhere.
		mQBViewResourceManager.setMaskColor(Integer.MAX_VALUE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mQBViewResourceManager.drawDecorations(canvas);

	}

	@Override
	public void setUseMaskForNightMode(boolean useMaskForMightMide) {
		mQBViewResourceManager.mUseMaskForNightMode = useMaskForMightMide;
		reFreshNightModeMask();
	}

	/**
	 * Only acts while the night-mode flag is set. Color.BLACK & 0x80000000 keeps only alpha 0x80,
	 * giving roughly 50% opaque black over the view at night.
	 */
	private void reFreshNightModeMask() {

		if (mQBViewResourceManager.mUseMaskForNightMode) {
			if (!QBUIAppEngine.sIsDayMode)
				enableMask(Color.BLACK & 0x80000000);
			else
				disableMask();
		}
	}

	public void setOnDrawListener(QBOnDrawListener drawlistener) {

		mQBViewResourceManager.mDrawListener = drawlistener;
		// Makes sure onDraw runs, so the listener held by the manager can be triggered during
		// drawing.
		setWillNotDraw(false);
	}

	@Override
	public void draw(Canvas canvas) {
		// The manager paints before and after the framework draw, so its content can sit beneath
		// or on top of everything the view itself draws.
		mQBViewResourceManager.onPreDraw(canvas);

		super.draw(canvas);

		mQBViewResourceManager.onPostDraw(canvas);
	}

	/**
	 * 设置divider方式
	 */
	public void setDividerIds(String iTopDividerType, String iInternalDividerType) {
		mQBViewResourceManager.setDividerIds(iTopDividerType, iInternalDividerType);
	}

	public void setBackgroundAlpha(float alpha) {
		if (mQBViewResourceManager.hasStandardBackground()) {
			// Maps 0.0–1.0 to 0–255 by truncation, so 0.5 becomes 127. It does nothing unless a
			// standard background was set through the id setters.
			mQBViewResourceManager.setBackgroundAlpha((int) (alpha * 255));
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
	public void setPressed(boolean selected) {
		// Pressed and selected both go through one manager call. The manager is updated before the
		// framework state changes and refreshes drawables.
		mQBViewResourceManager.setPressedAndSelected(selected);
		super.setPressed(selected);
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
