/*
 * Draws a small badge (a "new" bubble with text, or a plain prompt icon when the text is empty)
 * onto a host view's canvas at one of four alignments. The constructor loads the drawable and, for
 * text badges, measures the text once, then derives the badge width and height. draw reads those
 * cached sizes plus the view's current size to place the drawable and the text. onSwitchSkin
 * reloads the drawable and color and recomputes the width and height from the text size measured
 * in the constructor. setPosition picks the alignment that the next draw uses.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIGdiMeasure;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIStringUtils;

public class QBUpdateIconHelper {
	/**
	 * Sentinel a caller passes for either margin to get the UIResourceDefine.dimen default instead
	 * of its own value.
	 */
	public static final int INVALID_MARGIN = Integer.MAX_VALUE;
	/**
	 * Used both to measure the text in the constructor and as the Paint text size when drawing, so
	 * the measured and drawn widths match.
	 */
	private int mTopRightIconTextFontSize;// 右上角气泡上的文字字体大小

	private int mTopRightIconTextColor;// 右上角气泡上的文字颜色
	private int mTopRightIconRightMargin;// 右上角气泡的水平边距
	private int mTopRightIconTopMargin;// 右上角气泡距离顶部的距离
	private int mTopRightIconWidth;// 右上角气泡宽度
	private int mTopRightIconHeight;// 右上角气泡高度
	private Drawable mTopRightIcon;
	private String mTopRightIconText;
	private UIGdiMeasure mTopRightIconGM;
	private QBUISize mTopRightIconSize;
	
	public static final int TOP_RIGHT_ICON_ALIGN_CENTER = 0;
	public static final int TOP_RIGHT_ICON_ALIGN_RIGHT = 1;
	public static final int TOP_RIGHT_ICON_ALIGH_CENTER_LEFT = 2;
	public static final int TOP_RIGHT_ICON_ALIGH_CENTER_RIGHT = 3;
	
	/**
	 * One of the four TOP_RIGHT_ICON_* constants. If it holds any other value, draw matches no
	 * branch and paints nothing.
	 */
	private int mTopRightIconAlignType = TOP_RIGHT_ICON_ALIGN_RIGHT;
	
	/**
	 * Reused on every draw. drawText turns anti-aliasing on and then off again, so the Paint's
	 * anti-alias flag is false between calls.
	 */
	private Paint mPaint = new Paint();
	
	public QBUpdateIconHelper(String topRightIconText, int topRightIconTopMargin, int topRightIconRightMargin ){
		// Text badges use the "theme_icon_new_bkg_normal" bubble, which stretches around the text.
		// Empty text uses the fixed-size "menu_intercalate_right_prompt" icon and leaves
		// mTopRightIconGM and mTopRightIconSize null.
		if (!UIStringUtils.isEmpty(topRightIconText)) {
			mTopRightIconTextFontSize = UIResourceDefine.dimen.uifw_textsize_11;
			mTopRightIconTextColor = QBResource.getColor("new_icon_text_color");
			if( topRightIconRightMargin  == INVALID_MARGIN ){
				mTopRightIconRightMargin = UIResourceDefine.dimen.uifw_menu_updateicon_right_margin;
			}
			else{
				mTopRightIconRightMargin = topRightIconRightMargin;
			}
			if( topRightIconTopMargin == INVALID_MARGIN ){
				mTopRightIconTopMargin = UIResourceDefine.dimen.uifw_menu_updateicon_top_margin;
			}
			else{
				mTopRightIconTopMargin = topRightIconTopMargin;
			}
			mTopRightIcon = QBResource.getDrawable("theme_icon_new_bkg_normal");
			mTopRightIconText = topRightIconText;
			mTopRightIconGM = new UIGdiMeasure();
			mTopRightIconSize = new QBUISize();

			mTopRightIconGM.setFontSize(mTopRightIconTextFontSize);
			// Fills mTopRightIconSize with the text's pixel size. It is measured only here, so
			// later skin switches reuse this measurement.
			mTopRightIconGM.getStringWidthHeight(mTopRightIconText, mTopRightIconSize);
			// If the drawable is missing, width and height stay 0 and draw skips the badge
			// entirely.
			if( mTopRightIcon != null ){
				// The bubble is half its intrinsic width plus the text width, but never narrower
				// than the full intrinsic width. With intrinsic width 40: text 15 gives 40 (since
				// 15 < 20); text 30 gives 20 + 30 = 50.
				if (mTopRightIconSize.mWidth < mTopRightIcon.getIntrinsicWidth() / 2) {// 气泡宽度不足的话,设置最小宽度
					mTopRightIconWidth = mTopRightIcon.getIntrinsicWidth();
				} else {
					mTopRightIconWidth = mTopRightIcon.getIntrinsicWidth() / 2 + mTopRightIconSize.mWidth;
				}
				mTopRightIconHeight = mTopRightIcon.getIntrinsicHeight();
			}
		} else {
			if( topRightIconRightMargin  == INVALID_MARGIN ){
				mTopRightIconRightMargin = UIResourceDefine.dimen.uifw_menu_updateicon_right_margin;
			}
			else{
				mTopRightIconRightMargin = topRightIconRightMargin;
			}
			if( topRightIconTopMargin == INVALID_MARGIN ){
				mTopRightIconTopMargin = UIResourceDefine.dimen.uifw_menu_updateicon_top_margin;
			}
			else{
				mTopRightIconTopMargin = topRightIconTopMargin;
			}
			mTopRightIcon = QBResource.getDrawable("menu_intercalate_right_prompt");
			if( mTopRightIcon != null ){
				mTopRightIconWidth = mTopRightIcon.getIntrinsicWidth();
				mTopRightIconHeight = mTopRightIcon.getIntrinsicHeight();
			}
		}
	}
	
	/**
	 * Assumes v's parent is a ViewGroup. Child clipping is turned off so a badge placed past the
	 * view's edges is still visible, and it is turned back on at every exit.
	 */
	public void draw(View v, Canvas canvas) {
		((ViewGroup)v.getParent()).setClipChildren(false);
		canvas.save();
		
		int newWidth = v.getWidth();
		int newHeight = v.getHeight();

		if (mTopRightIcon != null) {
			// A negative margin, for example when a caller's value is below zero, draws nothing.
			// The canvas and clipping are still restored before returning.
			if( mTopRightIconRightMargin < 0 || mTopRightIconTopMargin < 0 ){ 
				canvas.restore();
				((ViewGroup)v.getParent()).setClipChildren(true);
				return;
			}
			if (UIStringUtils.isEmpty(mTopRightIconText)) {
				if( mTopRightIconAlignType == TOP_RIGHT_ICON_ALIGN_CENTER ){
					// Bottom-left corner is anchored at the view center, shifted right by the
					// right margin and up by the top margin. The icon is drawn at its intrinsic
					// size.
					mTopRightIcon.setBounds( newWidth / 2 + mTopRightIconRightMargin, newHeight / 2 - mTopRightIconTopMargin - mTopRightIcon.getIntrinsicHeight(),
										     newWidth / 2 + mTopRightIconRightMargin + mTopRightIcon.getIntrinsicWidth(), newHeight / 2 - mTopRightIconTopMargin);
					mTopRightIcon.draw(canvas);
				}
				else if(mTopRightIconAlignType == TOP_RIGHT_ICON_ALIGN_RIGHT){
					// Right edge sits rightMargin in from the view's right edge, and the top sits
					// at topMargin. With width 100, margin 10 and badge width 50, the bounds run
					// from 40 to 90.
					mTopRightIcon.setBounds(newWidth - mTopRightIconRightMargin - mTopRightIconWidth, mTopRightIconTopMargin, 
							                newWidth - mTopRightIconRightMargin - mTopRightIconWidth + mTopRightIconWidth, mTopRightIconTopMargin + mTopRightIconHeight);
					mTopRightIcon.draw(canvas);
				}
				else if(mTopRightIconAlignType == TOP_RIGHT_ICON_ALIGH_CENTER_LEFT){
					// Here the right margin is measured from the view's left edge. The icon is
					// vertically centred on the line topMargin below the view's middle.
					mTopRightIcon.setBounds(mTopRightIconRightMargin, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2, 
											mTopRightIconRightMargin + mTopRightIconWidth, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2 + mTopRightIconHeight);
					mTopRightIcon.draw(canvas);
				}
				else if(mTopRightIconAlignType == TOP_RIGHT_ICON_ALIGH_CENTER_RIGHT){
					mTopRightIcon.setBounds(newWidth - mTopRightIconRightMargin - mTopRightIconWidth, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2, 
							                newWidth - mTopRightIconRightMargin - mTopRightIconWidth + mTopRightIconWidth, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2 + mTopRightIconHeight);
					mTopRightIcon.draw(canvas);
				}
			} else {
				if( mTopRightIconAlignType == TOP_RIGHT_ICON_ALIGN_CENTER ){
					int oldLeft = 0;
					int oldTxtWidth = 0;
					if (mTopRightIconSize.mWidth < mTopRightIcon.getIntrinsicWidth() / 2) {// 气泡宽度不足的话,设置最小宽度
						// Text narrower than half the intrinsic width uses the minimum,
						// full-intrinsic-width bubble, as in the constructor's width rule.
						mTopRightIcon.setBounds(newWidth / 2 + mTopRightIconRightMargin, newHeight / 2 - mTopRightIconTopMargin - mTopRightIcon.getIntrinsicHeight(),
												newWidth / 2 + mTopRightIconRightMargin + mTopRightIcon.getIntrinsicWidth(), newHeight / 2 - mTopRightIconTopMargin);
						oldLeft = newWidth / 2 + mTopRightIconRightMargin;
						oldTxtWidth = mTopRightIcon.getIntrinsicWidth();
					} else {
						// Wider text widens the bubble to intrinsic/2 + text width, shifted left
						// by (textWidth/2 − intrinsic/4). Example: view width 100, margin 5,
						// intrinsic 40, text 30 gives left 50+5+10−15 = 50 and right 50+20+30 =
						// 100.
						mTopRightIcon.setBounds(newWidth / 2 + mTopRightIconRightMargin + mTopRightIcon.getIntrinsicWidth() / 4 - mTopRightIconSize.mWidth / 2,
								                newHeight / 2 - mTopRightIconTopMargin - mTopRightIcon.getIntrinsicHeight(),
								                newWidth / 2 + mTopRightIconRightMargin + mTopRightIcon.getIntrinsicWidth() / 4 - mTopRightIconSize.mWidth / 2 + mTopRightIcon.getIntrinsicWidth() * 2 / 4 + mTopRightIconSize.mWidth,
								                newHeight / 2 - mTopRightIconTopMargin);
						oldLeft = newWidth / 2 + mTopRightIconRightMargin + mTopRightIcon.getIntrinsicWidth() / 4 - mTopRightIconSize.mWidth / 2;
						oldTxtWidth = mTopRightIcon.getIntrinsicWidth() * 2 / 4 + mTopRightIconSize.mWidth;
					}
					mTopRightIcon.draw(canvas);
					mPaint.setColor(mTopRightIconTextColor);
					mPaint.setTextSize(mTopRightIconTextFontSize);
					// Centres the text inside the bubble bounds from above. In the example, x = 50
					// + (50 − 30)/2 = 60. The y value is the bubble top plus half the spare
					// height, and drawText treats it as the text's top.
					drawText(canvas, mPaint, oldLeft + (oldTxtWidth - mTopRightIconSize.mWidth) / 2, newHeight / 2 - mTopRightIconTopMargin - mTopRightIcon.getIntrinsicHeight() + 
							 (mTopRightIcon.getIntrinsicHeight() - mTopRightIconSize.mHeight) / 2 ,
							 mTopRightIconText, Integer.MAX_VALUE);
				}
				else if( mTopRightIconAlignType == TOP_RIGHT_ICON_ALIGN_RIGHT ){
					mTopRightIcon.setBounds(newWidth - mTopRightIconRightMargin - mTopRightIconWidth, mTopRightIconTopMargin, 
							                newWidth - mTopRightIconRightMargin - mTopRightIconWidth + mTopRightIconWidth, mTopRightIconTopMargin + mTopRightIconHeight);
					mTopRightIcon.draw(canvas);
					mPaint.setColor(mTopRightIconTextColor);
					mPaint.setTextSize(mTopRightIconTextFontSize);
					// The text is centred in the same rectangle as the bubble. With left 40, badge
					// width 50 and text 30, x = 40 + 10 = 50.
					drawText(canvas, mPaint, newWidth - mTopRightIconRightMargin - mTopRightIconWidth + (mTopRightIconWidth - mTopRightIconSize.mWidth) / 2, mTopRightIconTopMargin + (mTopRightIconHeight - mTopRightIconSize.mHeight) / 2,
							 mTopRightIconText, Integer.MAX_VALUE);
				}
				else if( mTopRightIconAlignType == TOP_RIGHT_ICON_ALIGH_CENTER_LEFT ){
					mTopRightIcon.setBounds(mTopRightIconRightMargin, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2, 
							                mTopRightIconRightMargin + mTopRightIconWidth, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2 + mTopRightIconHeight);
					mTopRightIcon.draw(canvas);
					mPaint.setColor(mTopRightIconTextColor);
					mPaint.setTextSize(mTopRightIconTextFontSize);
					drawText(canvas, mPaint, mTopRightIconRightMargin + (mTopRightIconWidth - mTopRightIconSize.mWidth) / 2, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2 + (mTopRightIconHeight - mTopRightIconSize.mHeight) / 2, 
							mTopRightIconText, Integer.MAX_VALUE);
				}
				else if( mTopRightIconAlignType == TOP_RIGHT_ICON_ALIGH_CENTER_RIGHT ){
					mTopRightIcon.setBounds(newWidth - mTopRightIconRightMargin - mTopRightIconWidth, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2, 
							                newWidth - mTopRightIconRightMargin - mTopRightIconWidth + mTopRightIconWidth, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2 + mTopRightIconHeight);
					mTopRightIcon.draw(canvas);
					mPaint.setColor(mTopRightIconTextColor);
					mPaint.setTextSize(mTopRightIconTextFontSize);
					drawText(canvas, mPaint, newWidth - mTopRightIconRightMargin - mTopRightIconWidth + (mTopRightIconWidth - mTopRightIconSize.mWidth) / 2, newHeight / 2 + mTopRightIconTopMargin - mTopRightIconHeight / 2 + (mTopRightIconHeight - mTopRightIconSize.mHeight) / 2, 
							 mTopRightIconText, Integer.MAX_VALUE);
				}
			}
		}
		canvas.restore();
		((ViewGroup)v.getParent()).setClipChildren(true);
	}
	
	/**
	 * Picks the drawable and color using the same empty-text test as the constructor. If the new
	 * drawable is null, the old width and height are kept, and draw skips because mTopRightIcon is
	 * null.
	 */
	public void onSwitchSkin(){
		if (!UIStringUtils.isEmpty(mTopRightIconText)) {
			mTopRightIconTextColor = QBResource.getColor("new_icon_text_color");
			mTopRightIcon = QBResource.getDrawable("theme_icon_new_bkg_normal");
		}
		else{
			mTopRightIcon = QBResource.getDrawable("menu_intercalate_right_prompt");
		}
		if ( !UIStringUtils.isEmpty(mTopRightIconText) ) {
			if( mTopRightIcon != null ){
				if (mTopRightIconSize.mWidth < mTopRightIcon.getIntrinsicWidth() / 2) {// 气泡宽度不足的话,设置最小宽度
					mTopRightIconWidth = mTopRightIcon.getIntrinsicWidth();
				} else {
					mTopRightIconWidth = mTopRightIcon.getIntrinsicWidth() / 2 + mTopRightIconSize.mWidth;
				}
				mTopRightIconHeight = mTopRightIcon.getIntrinsicHeight();
			}
		} else {
			if( mTopRightIcon != null ){
				mTopRightIconWidth = mTopRightIcon.getIntrinsicWidth();
				mTopRightIconHeight = mTopRightIcon.getIntrinsicHeight();
			}
		}
	}
	
	/**
	 * orginY is treated as the top of the text. Subtracting ascent (negative for fonts above the
	 * baseline) moves the baseline down by the text's ascent height, and the resource offset then
	 * nudges it up. Integer.MAX_VALUE as shadowColor means no shadow layer is set.
	 */
	public void drawText(Canvas canvas, Paint paint, float orginX, float orginY, String text, int shadowColor) {
		Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
		int temp = 0;
		int textPaintOffsetY;
		temp = UIResourceDefine.dimen.uifw_text_paint_offset_y;
		textPaintOffsetY = temp;

		if (shadowColor != Integer.MAX_VALUE)
			paint.setShadowLayer(1.0f, 1.0f, 1.0f, shadowColor);

		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);

		paint.getFontMetricsInt(fontMetrics);

		canvas.drawText(text, orginX, orginY - paint.ascent() - textPaintOffsetY, paint);

		paint.setAntiAlias(false);
	}

	/**
	 * Takes one of the TOP_RIGHT_ICON_* constants. It only affects later draw calls and does not
	 * invalidate the view.
	 */
	public void setPosition(int align) {
		mTopRightIconAlignType = align;
	}
}
