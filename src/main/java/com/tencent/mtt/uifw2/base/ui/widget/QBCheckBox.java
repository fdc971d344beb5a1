/*
 * A CheckBox whose button image is a four-state StateListDrawable built from themed resources. It
 * is built once in the constructor and again on every switchSkin call. Its reported checkbox width
 * and height come from the unchecked-enabled image.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class QBCheckBox extends CheckBox implements QBViewInterface {
	/**
	 * Stays WRAP_CONTENT until a rebuild finds a non-null unchecked-enabled drawable, and keeps
	 * its last value if a later lookup returns null.
	 */
	private int mCheckboxWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int mCheckboxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public QBCheckBox(Context context) {
		super(context);
		ViewCompat.setDefaultLayotuDirection(this);
		setGravity(Gravity.CENTER);
		updataButtonDrawable();
	}

	public void startShowAnimation() {
	}

	public void setBackgroundNormalIds(String normal, String pressed) {
	}

	public void setBackgroundNormalPressIds(String normal, String pressed, String disable, String soid) {
	}

	public void setBackgroundNormalPressDisableIds(String normal, String pressed, String disable, String focused,
			String selected, int maskColor) {
	}

	public void setBackgroundNormalPressIntIds(int normal, int pressed, String normal2) {

	}

	/**
	 * Re-reads all four resources, so images for the current skin replace the old ones.
	 */
	public void switchSkin() {
		updataButtonDrawable();
	}


	/**
	 * Builds the button drawable from scratch each call. A negative attribute id in a state set
	 * means that state must be absent. The four entries cover every checked/enabled combination
	 * exactly once, so no two can match the same state and their order does not change the result.
	 */
	private void updataButtonDrawable() {
		StateListDrawable bg = new StateListDrawable();
		Drawable drawable1 = QBResource.getDrawable("uifw_theme_checkbox_off_fg_normal");
		bg.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_enabled }, drawable1);

		Drawable drawable2 = QBResource.getDrawable("uifw_theme_checkbox_on_fg_normal");
		bg.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled }, drawable2);

		Drawable drawable3 = QBResource.getDrawable("uifw_theme_checkbox_off_disable_fg_normal");
		bg.addState(new int[] { -android.R.attr.state_checked, -android.R.attr.state_enabled }, drawable3);

		Drawable drawable4 = QBResource.getDrawable("uifw_theme_checkbox_on_disable_fg_normal");
		bg.addState(new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled }, drawable4);

		this.setButtonDrawable(bg);
		// Runs on every rebuild, so any padding set on this view in between is cleared at the next
		// skin switch.
		this.setPadding(0,0,0,0);
		
		// Only the unchecked-enabled drawable is measured; the other three images do not affect
		// the reported size.
		if(drawable1 != null){
			mCheckboxWidth = drawable1.getIntrinsicWidth();
			mCheckboxHeight = drawable1.getIntrinsicHeight();
		}
	}
	

	public int getCheckboxWidth() {
		return mCheckboxWidth;
	}

	public int getCheckboxHeight() {
		return mCheckboxHeight;
	}

	@Override
	public QBViewResourceManager getQBViewResourceManager() {
		return null;
	}

	@Override
	public void setUseMaskForNightMode(boolean bSet) {
	}

}
