/*
 * Extends QBViewResourceManager with text color handling for its attached view. It keeps resource
 * ID strings for normal, pressed, disabled and highlight colors, resolves them through QBResource,
 * and pushes the results onto the view. The attached view must be a QBTextView, because the build
 * methods cast it.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.tencent.mtt.uifw2.base.resource.QBResource;

import java.util.ArrayList;

public class QBTextViewResourceManager extends QBViewResourceManager {

	private ColorStateList mTextColorStateList;
	
	private String mTextColorNormalId = NONE;
	private String mTextColorPressId = NONE;
	private String mTextColorDisableId = NONE;
	
	private String mHeightLightTextColorId = NONE;
	private String mHeightLightTextPressColorId = NONE;
	
	/**
	 * 0xff means no derived disabled color; any other value makes buildTextColorStateList use the
	 * normal color at this alpha when no disabled ID is set.
	 */
	private int mTextColorDisableAlpha = 0xff;

	public QBTextViewResourceManager(View attatchedView) {
		super(attatchedView);
	}

	public void setTextColorNormalPressDisableIds(String normal, String press,
			String disable, int disableAlph) {
		mTextColorNormalId = normal;
		mTextColorPressId = press;
		mTextColorDisableId = disable;
		mTextColorDisableAlpha = disableAlph;
		buildTextColorStateList();
	}

	/**
	 * Entries are added in the order pressed, selected, disabled, normal, and a ColorStateList
	 * returns the color of the first spec that matches, so this order decides which color wins
	 * when states overlap. The normal entry comes last so it acts as the fallback.
	 */
	public void buildTextColorStateList() {
		ArrayList<int[]> stats = new ArrayList<int[]>();
		ArrayList<Integer> colors = new ArrayList<Integer>();

		if (!mTextColorPressId.equals(NONE)) {
			stats.add(mPressState);
			colors.add(QBResource.getColor(mTextColorPressId));
			stats.add(mSelectedState);
			colors.add(QBResource.getColor(mTextColorPressId));
		}

		if (!mTextColorDisableId.equals(NONE) || mTextColorDisableAlpha != 0xff) {
			stats.add(mDisableState);
			if(!mTextColorDisableId.equals(NONE)) {
				colors.add(QBResource.getColor(mTextColorDisableId));
			}
			else if (mTextColorDisableAlpha != 0xff) {
				// Keeps the normal color's RGB and replaces its alpha: a normal color of
				// 0xFF336699 with alpha 0x80 gives 0x80336699.
				int color = QBResource.getColor(mTextColorNormalId);
				colors.add(Color.argb(mTextColorDisableAlpha, Color.red(color),
						Color.green(color), Color.blue(color)));
			}
		}

		if (!mTextColorNormalId.equals(NONE)) {
			stats.add(mNormalState);
			colors.add(QBResource.getColor(mTextColorNormalId));
		}

		int[][] stateList = new int[stats.size()][];
		for (int i = 0; i < stats.size(); i++) {
			stateList[i] = stats.get(i);
		}

		int[] colorList = new int[colors.size()];
		for (int i = 0; i < stats.size(); i++) {
			colorList[i] = colors.get(i);
		}

		mTextColorStateList = new ColorStateList(stateList, colorList);

		((QBTextView) mAttatchedView).setTextColor(mTextColorStateList);
	}
	
	public void setHeightLightTextColorId(String normalColorId, String pressColorId) {
		mHeightLightTextColorId = normalColorId;
		mHeightLightTextPressColorId = pressColorId;
		buildHeightLightTextColor();
	}
	
	/**
	 * Does nothing unless both IDs are set; hightLight called with a single ID passes it as both.
	 */
	public void buildHeightLightTextColor() {
		if(!mHeightLightTextColorId.equals(NONE) && !mHeightLightTextPressColorId.equals(NONE)) {
			((QBTextView) mAttatchedView).setHeightLightTextColor(QBResource.getColor(mHeightLightTextColorId),
					QBResource.getColor(mHeightLightTextPressColorId));
		}
	}
	
	/**
	 * True when any text color ID, or the disable alpha, differs from its default; switchSkin uses
	 * this to decide whether to rebuild the text colors.
	 */
	public boolean hasStandardImage() {
		boolean ret = false;
		ret |= mTextColorNormalId != NONE;
		ret |= mTextColorPressId != NONE;
		ret |= mTextColorDisableId != NONE;
		ret |= mTextColorDisableAlpha != 0xff;
		return ret;
	}
	
	/**
	 * Applies the alpha to the color of every state in the built list, and does nothing before the
	 * first build.
	 */
	public void withAlpha(int alpha) {
		if(mTextColorStateList!=null){
			((QBTextView) mAttatchedView).setTextColor(mTextColorStateList.withAlpha(alpha));   
		}
	}

}
