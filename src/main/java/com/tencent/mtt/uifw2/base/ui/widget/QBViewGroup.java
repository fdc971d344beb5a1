/*
 * An abstract ViewGroup counterpart of QBView; subclasses must still supply ViewGroup's abstract
 * onLayout. It delegates backgrounds, decorations, dividers and masks to its own
 * QBViewResourceManager and wraps draw with the manager's pre- and post-draw hooks. Unlike QBView,
 * a skin switch walks down to every direct child that implements QBViewInterface, so calling
 * switchSkin on the root restyles the whole subtree.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public abstract class QBViewGroup extends ViewGroup    implements QBViewInterface{
	
	/**
	 * Protected, unlike in QBView, so subclasses can reach the manager directly.
	 */
	protected QBViewResourceManager mQBViewResourceManager;
	 
	 public QBViewGroup(Context context) {
		super(context);
		ViewCompat.setDefaultLayotuDirection(this);
		mQBViewResourceManager = new QBViewResourceManager(this);
	}

	
	@Override
	public void setBackgroundNormalPressIntIds(int normalModeId,
			int iPressedModeId, String disableModeId) {
		
		mQBViewResourceManager.setBackgroundNormalPressIntIds(normalModeId, iPressedModeId, disableModeId);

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
			String iPressedModeId, String iDisModeId, String iSelectModeId) {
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

		// Background state drawables are rebuilt only when a standard background was configured.
		if (mQBViewResourceManager.hasStandardBackground()) {
			mQBViewResourceManager.buildBackgroundStateListDrawable();
		}
		
		int childCount = getChildCount();
		if(childCount > 0){
			
			// Each QBViewInterface child runs its own switchSkin, which for groups recurses
			// further. Children that are plain Views are skipped and keep their old resources.
			for(int i=0;i<childCount;i++){
				View child =  getChildAt(i);
				if(child instanceof QBViewInterface){
					((QBViewInterface)child).switchSkin();
				}
			}
		}
		
		mQBViewResourceManager.decorationsSwitchSkin();

		reFreshNightModeMask();
	}

	@Override
	public QBViewResourceManager getQBViewResourceManager() {
		return mQBViewResourceManager;
	}	

	private void enableMask(int iMaskFillColor){
		mQBViewResourceManager.setMaskColor(iMaskFillColor);
	}
	
	private void disableMask(){
		mQBViewResourceManager.setMaskColor(Integer.MAX_VALUE);
	}
	
	@Override
	public void setUseMaskForNightMode(boolean useMaskForMightMide){
		mQBViewResourceManager.mUseMaskForNightMode = useMaskForMightMide;
		reFreshNightModeMask();
	}
	
	private void reFreshNightModeMask(){
		
		if(mQBViewResourceManager.mUseMaskForNightMode){
			// 0xFF000000 & 0x80000000 leaves 0x80000000, half-transparent black. The mask changes
			// only while mUseMaskForNightMode is set.
			if(!QBUIAppEngine.sIsDayMode)
				enableMask(Color.BLACK & 0x80000000);
			else
				disableMask();
		}
	}

	public void setOnDrawListener(QBOnDrawListener drawlistener) {

		mQBViewResourceManager.mDrawListener = drawlistener;
		// ViewGroups normally skip their own drawing, so this is needed for the draw listener to
		// be reached.
		setWillNotDraw(false);
	}

	@Override
	public void draw(Canvas canvas) {
		// The pre-draw runs before super.draw renders the children, and the post-draw runs after
		// them, so post-draw content covers the children.
		mQBViewResourceManager.onPreDraw(canvas);
		
		super.draw(canvas);
		
		mQBViewResourceManager.onPostDraw(canvas);
	}


	/**
	 * 设置divider方式
	 */
	public void setDividerIds(String iTopDividerType,String iInternalDividerType){
		mQBViewResourceManager.setDividerIds(iTopDividerType ,iInternalDividerType);
	}
	
	
	
	/**
	 * 设置背景Alpha
	 * @param alpha 0.0---1.0
	 */
	public void setBackgroundAlpha(float alpha){
		if(mQBViewResourceManager.hasStandardBackground()){
			// For example, 0.3f gives (int) 76.5 = 76. Calls are ignored when no standard
			// background exists.
			mQBViewResourceManager.setBackgroundAlpha((int) (alpha * 255));
		}
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);	
		// A ViewGroup is also notified when an ancestor's visibility changes. Only this group's
		// own visibility changes are forwarded to the manager.
		if(changedView == this)
		mQBViewResourceManager.onVisibilityChanged(visibility);
	}
	
	@Override
	public void startShowAnimation() {
		mQBViewResourceManager.startShowAnimation();
	}
	
	/*
	 * @see android.view.View#setEnabled()
	 */
	@Override
	public void setEnabled(boolean enabled) {
		mQBViewResourceManager.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	/*
	 * @see android.view.View#setPressed()
	 */
	@Override
	public void setPressed(boolean pressed) {
		// The manager's pressed/selected state is updated before the framework state change, which
		// refreshes the drawable state.
		mQBViewResourceManager.setPressedAndSelected(pressed);
		super.setPressed(pressed);
	}
	
	/*
	 * @see android.view.View#setSelected()
	 */
	@Override
	public void setSelected(boolean selected) {
		mQBViewResourceManager.setPressedAndSelected(selected);
		super.setSelected(selected);
	}
	
}
