/*
 * Draws a pull-to-refresh header for a QBRecyclerView onto a canvas, choosing the icon and text
 * from the parent's mRefreshState and placing them from the parent's mOffsetY. The constructor
 * loads four drawables and measures each status string into its own QBUISize. onDraw reads those
 * measured widths and heights to center an icon-gap-text row inside a band of
 * mPullDownToRefreshHeight placed above the offset content. The parent's width, state and offset
 * are read on every draw, so the parent must set them before it invalidates. onSwitchSkin reloads
 * the drawables and text color, and setPullDownToRefreshTextIng swaps the refreshing text and
 * remeasures it.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.recyclerview.RecyclerView;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIGdiMeasure;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIStringUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBUISize;

public class QBRefreshHeader   {

	public Drawable mPullDownToRefreshIcon;//下拉图标
	public Drawable mPullDownToRefreshLoadingIcon;//loading图标
	public Drawable mPullDownToRefreshSucIcon;//成功图标
	public Drawable mPullDownToRefreshFailIcon;//失败图标
	/**
	 * Owning view. onDraw reads its getWidth, mRefreshState and mOffsetY, and calls postInvalidate
	 * on it.
	 */
	public QBRecyclerView mParentView;
	
	
	public QBRefreshHeader(QBRecyclerView parent){
		mParentView = parent;
		// Missing drawables are tolerated. Each use in onDraw checks for null, and the text is
		// laid out as if the icon were 0 wide.
		mPullDownToRefreshIcon = QBResource.getDrawable("uifw_recycler_refresh_arrow");
		mPullDownToRefreshLoadingIcon = QBResource.getDrawable("uifw_recycler_refresh_progress");
		mPullDownToRefreshSucIcon = QBResource.getDrawable("uifw_recycler_refresh_suc");
		mPullDownToRefreshFailIcon = QBResource.getDrawable("uifw_recycler_refresh_fail");
		
		
		// Width and height come straight from dimension constants rather than from measuring. The
		// full width adds the loading icon's intrinsic width, or 0 when that drawable is missing.
		mPullDownToRefreshTextWidth = UIResourceDefine.dimen.uifw_recycler_refresh_text_width;
		mPullDownToRefreshHeight = UIResourceDefine.dimen.uifw_recycler_refresh_text_height;
		mPullDownToRefreshWidth = mPullDownToRefreshTextWidth+(mPullDownToRefreshLoadingIcon != null ? mPullDownToRefreshLoadingIcon.getIntrinsicWidth() : 0);
		
	    // Java runs the field initializers below before this body, so the font size, strings and
	    // QBUISize holders already exist here even though they are declared later. Each call fills
	    // the matching size object with the string's measured width and height, which onDraw uses
	    // for centering.
	    UIGdiMeasure uiMeasure = new UIGdiMeasure();
	    uiMeasure.setFontSize(mPullDownToRefreshTextSizeTop);
	    uiMeasure.getStringWidthHeight(mPullDownToRefreshTextPull,mPullDownToRefreshTextPullTextSize);
	    uiMeasure.getStringWidthHeight(mPullDownToRefreshTextRelease,mPullDownToRefreshTextReleaseTextSize);
	    uiMeasure.getStringWidthHeight(mPullDownToRefreshTextIng,mPullDownToRefreshTextIngTextSize);
	    uiMeasure.getStringWidthHeight(mPullDownToRefreshTextSuc,mPullDownToRefreshTextSucTextSize);
	    uiMeasure.getStringWidthHeight(mPullDownToRefreshTextFail,mPullDownToRefreshTextFailTextSize);

		
	}
	
	
	/**
	 * Font size used for the status strings both when measuring and when drawing. The centering
	 * only holds while both steps use the same size.
	 */
	public int mPullDownToRefreshTextSizeTop = UIResourceDefine.dimen.uifw_textsize_14;
	public int mPullDownToRefreshTextSizeColor = QBResource.getColor("uifw_theme_recyclerview_refresh_text_color");
	public int mPullDownToRefreshTextSizeBottom = UIResourceDefine.dimen.uifw_textsize_12;
	
	
	public int mPullDownToRefreshTextOffsetY = UIResourceDefine.dimen.uifw_recycler_refresh_text_offset;//文字距离顶部的距离
	public int mPullDownToRefreshIconOffsetY = UIResourceDefine.dimen.uifw_recycler_refresh_icon_offset;//图标距离顶部的距离
	public int mPullDownToRefreshDistance = UIResourceDefine.dimen.uifw_recycler_refresh_icon_distance;//下拉到超过图标情况
	public int mPullDownToRefreshDistanceBetweenIconText =  UIResourceDefine.dimen.uifw_recycler_refresh_icon_distance_between_icon_text;//图标和文字之间的距离
	/**
	 * Height of the zone just below mPullDownToRefreshHeight in which the arrow turns gradually
	 * before it reaches the flipped position.
	 */
	private int mIconOffset =  UIResourceDefine.dimen.uifw_recycler_refresh_icon_distance_offset;//偏移 开始转动图标

	
	public int mPullDownToRefreshTextWidth;
	public int mPullDownToRefreshWidth;
	public int mPullDownToRefreshHeight;
	
	/**
	 * Each status string pairs with a QBUISize that onDraw reads for layout, so replacing a string
	 * without remeasuring it leaves a stale width and height.
	 */
	public String mPullDownToRefreshTextPull = "下拉刷新";
	public QBUISize mPullDownToRefreshTextPullTextSize = new QBUISize();
	public String mPullDownToRefreshTextRelease = "松开刷新";
	public QBUISize mPullDownToRefreshTextReleaseTextSize = new QBUISize();
	public String mPullDownToRefreshTextIng = "正在刷新...";
	public QBUISize mPullDownToRefreshTextIngTextSize = new QBUISize();
	public String mPullDownToRefreshTextSuc = "刷新成功";
	public QBUISize mPullDownToRefreshTextSucTextSize = new QBUISize();
	public String mPullDownToRefreshTextFail = "刷新失败";
	public QBUISize mPullDownToRefreshTextFailTextSize = new QBUISize();
	/**
	 * Starts null and, unlike the five strings above, is not measured, so its size holder stays as
	 * constructed.
	 */
	public String mPullDownToRefreshTextTime = null;
	public QBUISize mPullDownToRefreshTextTimeTextSize =  new QBUISize();
	public int mContentheight = UIResourceDefine.dimen.uifw_recycler_refresh_text_height;
	
	
	public void setPullDownToRefreshTextTime(String PullDownToRefreshTextTime){
	}
	
	
	/**
	 * Swaps the text shown while refreshing and remeasures it at the top font size, so the state 1
	 * row is recentered for the new width.
	 */
	public void setPullDownToRefreshTextIng(String pullDownToRefreshTextIng){
		mPullDownToRefreshTextIng = pullDownToRefreshTextIng;
	    UIGdiMeasure  uiMeasure = new UIGdiMeasure();
	    uiMeasure.setFontSize(mPullDownToRefreshTextSizeTop);
	    uiMeasure.getStringWidthHeight(mPullDownToRefreshTextIng,mPullDownToRefreshTextIngTextSize);
	}
	
	/**
	 * Reloads the four icons and the text color for the current skin. Text is not remeasured,
	 * because the font size and strings are unchanged.
	 */
	public void onSwitchSkin(){
		
		mPullDownToRefreshSucIcon = QBResource.getDrawable("uifw_recycler_refresh_suc");
		mPullDownToRefreshFailIcon = QBResource.getDrawable("uifw_recycler_refresh_fail");
		mPullDownToRefreshIcon = QBResource.getDrawable("uifw_recycler_refresh_arrow");
		mPullDownToRefreshLoadingIcon = QBResource.getDrawable("uifw_recycler_refresh_progress");
		mPullDownToRefreshTextSizeColor = QBResource.getColor("uifw_theme_recyclerview_refresh_text_color");
	}
	
	//文字
	Paint mPaint = new Paint();
	//转圈的用
	private int mCurrDegree;
	/**
	 * Renders the header for the parent's current state: 0 pulling, 1 refreshing, 2 success, 3
	 * failure; any other value draws nothing. Every branch uses the same row layout: left = (width
	 * - (gap + textWidth + iconWidth)) / 2, the icon starts at left, and the text starts at left +
	 * iconWidth + gap. For example, width 1080, gap 10, text 200 and icon 50 give left 410, the
	 * icon at 410..460 and the text at x 470.
	 */
	public void onDraw(Canvas canvas,RecyclerView returnView){
		int width = mParentView.getWidth();
		if(mParentView.mRefreshState == 0){//下拉可刷新
	    if(mPullDownToRefreshIcon != null){//中间图标
	    	   // The vertical bounds center the icon inside a band whose top is -mOffsetY -
	    	   // mPullDownToRefreshHeight, so the band moves with the offset.
	    	   mPullDownToRefreshIcon.setBounds(
	    		        (width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextPullTextSize.mWidth+mPullDownToRefreshIcon.getIntrinsicWidth()))/2, 
	    		        -mParentView.mOffsetY-mPullDownToRefreshHeight+(mPullDownToRefreshHeight-mPullDownToRefreshIcon.getIntrinsicHeight())/2,
	    		        (width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextPullTextSize.mWidth+mPullDownToRefreshIcon.getIntrinsicWidth()))/2+mPullDownToRefreshIcon.getIntrinsicWidth(),
	    		        -mParentView.mOffsetY-mPullDownToRefreshHeight+ (mPullDownToRefreshHeight+mPullDownToRefreshIcon.getIntrinsicHeight())/2	
	    				);
	    	   // Past the full header height, the arrow is drawn turned 180 degrees around its own
	    	   // center. The save and restore calls keep this rotation off the text drawn
	    	   // afterward.
	    	   if(-mParentView.mOffsetY > mPullDownToRefreshHeight){//超过这个值就 反向，图标倒转
		    		canvas.save();
			    	canvas.rotate(180, (width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextPullTextSize.mWidth+mPullDownToRefreshIcon.getIntrinsicWidth()))/2+mPullDownToRefreshIcon.getIntrinsicWidth()/2, -mParentView.mOffsetY-mPullDownToRefreshHeight+ (mPullDownToRefreshHeight)/2);
			    	mPullDownToRefreshIcon.draw(canvas);
			    	canvas.restore();
			 }else if(-mParentView.mOffsetY > mPullDownToRefreshHeight-mIconOffset){//转动的偏移量大于这个值，开始 逐步转动
			    		canvas.save();
				    	canvas.rotate(((-((float)(-mParentView.mOffsetY-(mPullDownToRefreshHeight-mIconOffset))/(float)(mIconOffset)))*180), (width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextPullTextSize.mWidth+mPullDownToRefreshIcon.getIntrinsicWidth()))/2+mPullDownToRefreshIcon.getIntrinsicWidth()/2, -mParentView.mOffsetY-mPullDownToRefreshHeight+ (mPullDownToRefreshHeight)/2);
				    	mPullDownToRefreshIcon.draw(canvas);
				    	canvas.restore();
			 }else{
			    		// Below the turning zone, the arrow is drawn upright.
			    		mPullDownToRefreshIcon.draw(canvas);
			 }
	    }
		mPaint.setTextSize(mPullDownToRefreshTextSizeTop);
		mPaint.setColor(mPullDownToRefreshTextSizeColor);
		// The same threshold switches the label to the release text, so the text and the arrow
		// flip in step. Both labels take their x from the pull text's measured width, so the
		// release text starts at the same x.
		if(-mParentView.mOffsetY > mPullDownToRefreshHeight){//超过这个就变换文字
			UIStringUtils.drawText(canvas,mPaint,
					(width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextPullTextSize.mWidth+(mPullDownToRefreshIcon != null ? mPullDownToRefreshIcon.getIntrinsicWidth() : 0)))/2+ (mPullDownToRefreshIcon != null ? mPullDownToRefreshIcon.getIntrinsicWidth() : 0) +mPullDownToRefreshDistanceBetweenIconText	,
					-mParentView.mOffsetY-mPullDownToRefreshHeight + (mPullDownToRefreshHeight-mPullDownToRefreshTextReleaseTextSize.mHeight)/2,
					mPullDownToRefreshTextRelease);
		}else{
			UIStringUtils.drawText(canvas,mPaint,
					(width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextPullTextSize.mWidth+(mPullDownToRefreshIcon != null ? mPullDownToRefreshIcon.getIntrinsicWidth() : 0)))/2+ (mPullDownToRefreshIcon != null ? mPullDownToRefreshIcon.getIntrinsicWidth() : 0) +mPullDownToRefreshDistanceBetweenIconText	,
					-mParentView.mOffsetY-mPullDownToRefreshHeight + (mPullDownToRefreshHeight-mPullDownToRefreshTextPullTextSize.mHeight)/2,
					mPullDownToRefreshTextPull);
		}
	}else if(mParentView.mRefreshState == 1){//正在刷新的状态
		
	    if(mPullDownToRefreshLoadingIcon != null){
			// mCurrDegree persists across draws and advances 8 degrees per frame, wrapping at 360,
			// so one full turn takes 45 frames.
			mCurrDegree += 8;
			mCurrDegree %= 360;
	    	mPullDownToRefreshLoadingIcon.setBounds(
	    			(width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextIngTextSize.mWidth+mPullDownToRefreshLoadingIcon.getIntrinsicWidth()))/2, 
		    		    -mParentView.mOffsetY-mPullDownToRefreshHeight+(mPullDownToRefreshHeight-mPullDownToRefreshLoadingIcon.getIntrinsicHeight())/2,
		    		    (width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextIngTextSize.mWidth+mPullDownToRefreshLoadingIcon.getIntrinsicWidth()))/2+mPullDownToRefreshLoadingIcon.getIntrinsicWidth(),
		    		    -mParentView.mOffsetY-mPullDownToRefreshHeight+ (mPullDownToRefreshHeight+mPullDownToRefreshLoadingIcon.getIntrinsicHeight())/2	
	    		  );
	    	canvas.save();
	    	canvas.rotate(mCurrDegree, (width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextIngTextSize.mWidth+mPullDownToRefreshLoadingIcon.getIntrinsicWidth()))/2+mPullDownToRefreshLoadingIcon.getIntrinsicWidth()/2, -mParentView.mOffsetY-mPullDownToRefreshHeight+ (mPullDownToRefreshHeight)/2);
	    	mPullDownToRefreshLoadingIcon.draw(canvas);
	    	canvas.restore();
	    	mPaint.setColor(mPullDownToRefreshTextSizeColor);
			mPaint.setTextSize(mPullDownToRefreshTextSizeTop);
	    }
		UIStringUtils.drawText(canvas,mPaint,
				(width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextIngTextSize.mWidth+(mPullDownToRefreshLoadingIcon != null ? mPullDownToRefreshLoadingIcon.getIntrinsicWidth() : 0)))/2+ (mPullDownToRefreshLoadingIcon != null ? mPullDownToRefreshLoadingIcon.getIntrinsicWidth() : 0)+ mPullDownToRefreshDistanceBetweenIconText	,
				-mParentView.mOffsetY-mPullDownToRefreshHeight + (mPullDownToRefreshHeight-mPullDownToRefreshTextIngTextSize.mHeight)/2,
				mPullDownToRefreshTextIng);
		// Schedules another draw so the spinner keeps turning while the state stays 1. The other
		// states do not request redraws, so their frames stay still until something else
		// invalidates.
		mParentView.postInvalidate();//继续刷新
	}else if(mParentView.mRefreshState == 2){//刷新成功
		
	    // Success and failure draw static icons with the same centered layout, setting the paint
	    // color and size before the text.
	    if(mPullDownToRefreshSucIcon != null){
	    	mPullDownToRefreshSucIcon.setBounds(
	    			(width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextSucTextSize.mWidth+mPullDownToRefreshSucIcon.getIntrinsicWidth()))/2, 
		    		    -mParentView.mOffsetY-mPullDownToRefreshHeight+(mPullDownToRefreshHeight-mPullDownToRefreshSucIcon.getIntrinsicHeight())/2,
		    		    (width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextSucTextSize.mWidth+mPullDownToRefreshSucIcon.getIntrinsicWidth()))/2+mPullDownToRefreshSucIcon.getIntrinsicWidth(),
		    		    -mParentView.mOffsetY-mPullDownToRefreshHeight+ (mPullDownToRefreshHeight+mPullDownToRefreshSucIcon.getIntrinsicHeight())/2	
	    		  );
	    	mPullDownToRefreshSucIcon.draw(canvas);
	    }
	    
		mPaint.setColor(mPullDownToRefreshTextSizeColor);
		mPaint.setTextSize(mPullDownToRefreshTextSizeTop);
		UIStringUtils.drawText(canvas,mPaint,
				(width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextSucTextSize.mWidth+(mPullDownToRefreshSucIcon != null ? mPullDownToRefreshSucIcon.getIntrinsicWidth() : 0)))/2+ (mPullDownToRefreshSucIcon != null ? mPullDownToRefreshSucIcon.getIntrinsicWidth() : 0)+ mPullDownToRefreshDistanceBetweenIconText	,
				-mParentView.mOffsetY-mPullDownToRefreshHeight + (mPullDownToRefreshHeight-mPullDownToRefreshTextSucTextSize.mHeight)/2,
				mPullDownToRefreshTextSuc);
	}else if(mParentView.mRefreshState == 3){//显示失败
	    if(mPullDownToRefreshFailIcon != null){
	    	 mPullDownToRefreshFailIcon.setBounds(
	    			(width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextFailTextSize.mWidth+mPullDownToRefreshFailIcon.getIntrinsicWidth()))/2, 
		    		    -mParentView.mOffsetY-mPullDownToRefreshHeight+(mPullDownToRefreshHeight-mPullDownToRefreshFailIcon.getIntrinsicHeight())/2,
		    		    (width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextFailTextSize.mWidth+mPullDownToRefreshFailIcon.getIntrinsicWidth()))/2+mPullDownToRefreshFailIcon.getIntrinsicWidth(),
		    		    -mParentView.mOffsetY-mPullDownToRefreshHeight+ (mPullDownToRefreshHeight+mPullDownToRefreshFailIcon.getIntrinsicHeight())/2	
	    		  );
	    	 mPullDownToRefreshFailIcon.draw(canvas);
	    }
	    
		mPaint.setColor(mPullDownToRefreshTextSizeColor);
		mPaint.setTextSize(mPullDownToRefreshTextSizeTop);	
		UIStringUtils.drawText(canvas,mPaint,
				(width-(mPullDownToRefreshDistanceBetweenIconText+mPullDownToRefreshTextFailTextSize.mWidth+(mPullDownToRefreshFailIcon != null ? mPullDownToRefreshFailIcon.getIntrinsicWidth() : 0)))/2+ (mPullDownToRefreshFailIcon != null ? mPullDownToRefreshFailIcon.getIntrinsicWidth() : 0)+ mPullDownToRefreshDistanceBetweenIconText	,
				-mParentView.mOffsetY-mPullDownToRefreshHeight + (mPullDownToRefreshHeight-mPullDownToRefreshTextFailTextSize.mHeight)/2,
				mPullDownToRefreshTextFail);
	}
		
		
	}
}
