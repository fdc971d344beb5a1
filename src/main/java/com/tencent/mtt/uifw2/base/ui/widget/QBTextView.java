/*
 * A TextView whose background, text colors, highlight colors, top-right icon, decorations and
 * night-mode mask are all kept by one QBTextViewResourceManager, which turns resource ID strings
 * into drawables and color lists. Setters store IDs through the manager, switchSkin asks it to
 * rebuild from those IDs, and onDraw lets it paint decorations over the text. hightLight wraps
 * each match of a regular expression in a HighlightSpan. Enabled, pressed, selected and visibility
 * changes are passed on to the manager alongside the platform's own handling.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBViewInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QBTextView extends TextView implements QBViewInterface {
	/**
	 * A regular expression whose matches computeHightLight wraps in spans; null or empty means no
	 * highlighting.
	 */
	private String mHeightLightText;
	/**
	 * These are resolved colors, set by the manager through setHeightLightTextColor.
	 */
	int mHeightLightTextColor;
	int mHeightLightTextPressColor;
	/**
	 * The shadow fields are only stored by setTextShadowLayer and reach the paint when
	 * setTextShadow(true) is called.
	 */
	public float mTextShadowOffsetX = 0;
	public float mTextShadowOffsetY = 1;
	public int mTextShadowColor = 0x80000000;
	public float mTextShadowRadius = 1;
	private QBTextViewResourceManager mQBTextViewResourceManager = new QBTextViewResourceManager(
			this);
	public static final int TOP_RIGHT_ICON_ALIGN_CENTER = 0X00;
	public static final int TOP_RIGHT_ICON_ALIGN_RIGHT = 0X01;

	public static final int TOP_RIGHT_ICON_ALIGH_CENTER_LEFT = 0x02;
	public static final int TOP_RIGHT_ICON_ALIGH_CENTER_RIGHT = 0x03;

	/**
	 * A sentinel passed for both icon margins when the caller gives none.
	 */
	public static final int INVALID_MARGIN = Integer.MAX_VALUE;

	public QBTextView(Context context) {
		super(context, null, 0);
		// Starts at 14 sp through the two-argument setter, because the one-argument override below
		// takes pixels.
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

	@Override
	public void setBackgroundNormalPressIntIds(int nColorNormalId, int nColorPressId, String eRoundlType) {
		mQBTextViewResourceManager.setBackgroundNormalPressIntIds(nColorNormalId, nColorPressId, eRoundlType);
	}

	@Override
	public void setBackgroundNormalIds(String normalId, String gradientId) {
		setBackgroundNormalPressDisableIds(normalId,
				gradientId, QBViewResourceManager.NONE,
				QBViewResourceManager.NONE, QBViewResourceManager.NONE,
				255);
	}

	@Override
	public void setBackgroundNormalPressIds(String normalId, String pressId,
			String diableId, String disablePressId) {
		setBackgroundNormalPressDisableIds(normalId, pressId, diableId,
				disablePressId, QBViewResourceManager.NONE, 255);
	}

	@Override
	public void setBackgroundNormalPressDisableIds(String normalId,
			String pressId, String diableId, String disablePressId,
			String gradientId, int rounding) {
		mQBTextViewResourceManager.setBackgroundNormalPressDisableIds(normalId, pressId, diableId, disablePressId,
				gradientId, rounding);
	}

	public void setBackgroundNormalGradientColorIds(String[] normalColorIds) {
		mQBTextViewResourceManager
				.setBackgroundNormalGradientColorIds(normalColorIds);
	}

	// 以组合方式设置背景（含遮罩）
	public void setBackgroundNormalMaskPressIds(String normalId,
			String pressId, String maskId, String maskPressId) {
		mQBTextViewResourceManager.setBackgroundNormalPressMaskDisableIds(
				normalId, pressId, QBViewResourceManager.NONE,
				QBViewResourceManager.NONE, maskId, maskPressId,
				QBViewResourceManager.NONE, 255);
	}

	public void setTextColorNormalIds(String normal) {
		setTextColorNormalPressDisableIds(normal,
				QBViewResourceManager.NONE,
				QBViewResourceManager.NONE, 255);
	}

	public void setTextColorNormalPressIds(String normal, String press) {
		setTextColorNormalPressDisableIds(normal, press,
				QBViewResourceManager.NONE, 255);
	}

	/**
	 * When no disabled ID is given, the manager uses disableAlph to derive the disabled color from
	 * the normal one.
	 */
	public void setTextColorNormalPressDisableIds(String normal, String press,
			String disable, int disableAlph) {
		mQBTextViewResourceManager.setTextColorNormalPressDisableIds(normal,
				press, disable, disableAlph);
	}

	/**
	 * Package-private; the manager calls it with colors it has already resolved from the highlight
	 * IDs.
	 */
	void setHeightLightTextColor(int heightLightTextColor,
			int heightLightTextPressColor) {
		mHeightLightTextColor = heightLightTextColor;
		mHeightLightTextPressColor = heightLightTextPressColor;
	}

	/**
	 * Unlike the platform TextView, the one-argument form sets the size in pixels, so callers must
	 * convert sp or dp values themselves.
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * Only stores the values; call setTextShadow(true) afterwards for them to take effect.
	 */
	public void setTextShadowLayer(float radius, float dx, float dy, int color) {
		mTextShadowRadius = radius;
		mTextShadowOffsetX = dx;
		mTextShadowOffsetY = dy;
		mTextShadowColor = color;
	}

	public void setTextShadow(boolean shadow) {
		if (shadow) {
			getPaint().setShadowLayer(mTextShadowRadius, mTextShadowOffsetX,
					mTextShadowOffsetY, mTextShadowColor);
		} else {
			getPaint().clearShadowLayer();
		}
	}

	@Override
	public void switchSkin() {
		// Each rebuild runs only when matching IDs were set earlier, so a view that never used
		// themed resources keeps whatever was set on it directly.
		if (mQBTextViewResourceManager.hasStandardBackground()) {
			mQBTextViewResourceManager.buildBackgroundStateListDrawable();
		}

		if (mQBTextViewResourceManager.hasStandardImage()) {
			mQBTextViewResourceManager.buildTextColorStateList();
		}

		if (mQBTextViewResourceManager.hasStandardBackground()) {
			mQBTextViewResourceManager.buildHeightLightTextColor();
		}

		// The night-mode mask is refreshed last, after colors and decorations have been rebuilt.
		mQBTextViewResourceManager.decorationsSwitchSkin();
		reFreshNightModeMask();
	}
	
	/**
	 * 在文字的top出，显示一个icon
	 * @param needTopRightIcon
	 * 			是否需要在top出，添加一个icon
	 */
	public void setNeedTopRightIcon(boolean needTopRightIcon) {
		// Passes a null icon name, INVALID_MARGIN for both margins and centre alignment down the
		// overload chain to the manager.
		setNeedTopRightIcon(needTopRightIcon,null);
	}
	
	public void setNeedTopRightIcon(boolean needTopRightIcon,String mUlToprightIconName) {
		setNeedtopRightIcon(needTopRightIcon ,mUlToprightIconName, INVALID_MARGIN,INVALID_MARGIN) ;
	}
	
	
	public void setNeedtopRightIcon(boolean needtopRightIcon ,String mUlToprightIconName, int mUiToprightIconRightMargin,int mUiToprightIconTopMargin) {
		setNeedtopRightIcon(needtopRightIcon ,mUlToprightIconName, mUiToprightIconRightMargin,mUiToprightIconTopMargin,TOP_RIGHT_ICON_ALIGN_CENTER) ;
	}
	
	/**
	 * @param needtopRightIcon
	 * 			是否需要在top出，添加一个icon
	 * @param mUlToprightIconName
	 * 			添加的icon名称
	 * @param mUiToprightIconRightMargin
	 * 			icon距离右边的距离
	 * @param mUiToprightIconTopMargin
	 * 			icon距离顶部的距离 
	 * @param align 对齐方式
	 */
	public void setNeedtopRightIcon(boolean needtopRightIcon ,String mUlToprightIconName, int mUiToprightIconRightMargin,int mUiToprightIconTopMargin , int align) {
		mQBTextViewResourceManager.setNeedtopRightIcon(needtopRightIcon, mUlToprightIconName , mUiToprightIconRightMargin, mUiToprightIconTopMargin, align);
	}

	public void hightLight(String preText, String normalColorId) {
		// The same ID is used for normal and pressed, so the highlight color stays the same when
		// pressed.
		hightLight(preText, normalColorId, normalColorId);
	}

	public void hightLight(String preText, String normalColorId,
			String pressColorId) {
		mHeightLightText = preText;
		mQBTextViewResourceManager.setHeightLightTextColorId(normalColorId,
				pressColorId);
		computeHightLight();
	}

	private void computeHightLight() {
		// The stored text is compiled as a regular expression, so characters such as . or ( act as
		// regex syntax: "a.c" matches both "abc" and "a.c". Only the text present at this call is
		// scanned, and setting new text later does not run it again.
		if (!TextUtils.isEmpty(mHeightLightText)) {
			SpannableString s = new SpannableString(getText());
			Pattern p = Pattern.compile(mHeightLightText);
			Matcher m = p.matcher(s);
			while (m.find()) {
				HighlightSpan hs = new HighlightSpan(this);
				int start = m.start();
				int end = m.end();
				// Each match gets its own span, and text typed at either edge is not included; the
				// spannable then replaces the view's text.
				s.setSpan(hs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			setText(s);
		}
	}

	/**
	 * Runs a full measure pass at the given exact width, with the height limited only by
	 * Integer.MAX_VALUE, and returns the resulting height. This overwrites the view's measured
	 * size until the next layout measures it again.
	 */
	public int getPreMeasureheight(int withd) {
		this.measure(
				MeasureSpec.makeMeasureSpec(withd, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE,
						MeasureSpec.AT_MOST));

		return getMeasuredHeight();
	}

	public void enablePressGradient(boolean enablePressGravity) {
		mQBTextViewResourceManager.enablePressGradient(enablePressGravity);
	}

	@Override
	public QBViewResourceManager getQBViewResourceManager() {
		return mQBTextViewResourceManager;
	}

	/**
	 * enableMask and disableMask both go through setMaskColor, and Integer.MAX_VALUE is the value
	 * disableMask uses.
	 */
	private void enableMask(int color) {
		mQBTextViewResourceManager.setMaskColor(color);
	}

	private void disableMask() {
		mQBTextViewResourceManager.setMaskColor(Integer.MAX_VALUE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Decorations are drawn after the text, so they appear on top of it.
		mQBTextViewResourceManager.drawDecorations(canvas);
	}

	@Override
	public void setUseMaskForNightMode(boolean useMask) {
		mQBTextViewResourceManager.mUseMaskForNightMode = useMask;
		reFreshNightModeMask();
	}

	/**
	 * Acts only while mUseMaskForNightMode is set: night mode applies mask 0x80000000 and day mode
	 * clears it. Turning the option off does not clear a mask that was already applied.
	 */
	private void reFreshNightModeMask() {
		if (mQBTextViewResourceManager.mUseMaskForNightMode) {
			if (!QBUIAppEngine.sIsDayMode) {
				enableMask(0x80000000);
			} else {
				disableMask();
			}
		}
	}

	public void setDividerIds(String normal, String press) {
		mQBTextViewResourceManager.setDividerIds(normal, press);
	}

	/**
	 * Ignored unless a standard background has been set through the manager.
	 */
	public void setBackgroundAlpha(int alpha) {
		if (mQBTextViewResourceManager.hasStandardBackground()) {
			mQBTextViewResourceManager.setBackgroundAlpha(alpha);
		}
	}

	/**
	 * Has no effect until a text color list has been built by a text color setter or by
	 * switchSkin.
	 */
	public void setTextAlpha(int alpha) {
		mQBTextViewResourceManager.withAlpha(alpha);
	}

	@Override
	public void startShowAnimation() {
		mQBTextViewResourceManager.startShowAnimation();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The manager is told first, before the platform updates the view's state.
		mQBTextViewResourceManager.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Pressed and selected both forward their flag to the same manager call,
		// setPressedAndSelected.
		mQBTextViewResourceManager.setPressedAndSelected(pressed);
		super.setPressed(pressed);
	}

	@Override
	public void setSelected(boolean selected) {
		mQBTextViewResourceManager.setPressedAndSelected(selected);
		super.setSelected(selected);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		mQBTextViewResourceManager.onVisibilityChanged(visibility);
	}
}
