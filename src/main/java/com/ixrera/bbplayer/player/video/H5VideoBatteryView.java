/*
 * ImageView that paints a battery level bar on top of its image. init reads the bar's edges and
 * colour from resources, and setProgress moves the bar's left edge according to a level from 0 to
 * 100. draw then adds the filled rectangle after the normal image unless hidden is set.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrera.bbplayer.R;

public class H5VideoBatteryView extends ImageView {

	public static final int MAX_PROGRESS = 100;
	
	/**
	 * When true, draw() skips the bar but still draws the image.
	 */
	public boolean hidden = false;
	/**
	 * Left edge of the bar for the current level; it starts at barLeft, which is the full
	 * position.
	 */
	private int barCurrentLeft;
	private int barLeft;
	 
	private Paint mPaint = new Paint();
	private Context mContext = null;
	
	private int RIGHT;
	private int TOP;
	private int BOTTOM;
	
	
	public H5VideoBatteryView(Context context) {
		super(context);
		init(context);
	}
	
	public H5VideoBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	public H5VideoBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
	
	public void init(Context context){
		mContext = context;
		
		RIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.video_battery_right);
		TOP = mContext.getResources().getDimensionPixelSize(R.dimen.video_battery_top);
		BOTTOM = mContext.getResources().getDimensionPixelSize(R.dimen.video_battery_bottom);
		barCurrentLeft = barLeft = mContext.getResources().getDimensionPixelSize(R.dimen.video_battery_left);
		mPaint.setColor(mContext.getResources().getColor(R.color.video_battery_color));
	}

	public void setProgress(int pro){
		// The level is clamped to 0..100, and the bar grows leftwards from RIGHT. With barLeft 10
		// and RIGHT 50, level 75 gives 50 - 0.75*40 = 20. Level 0 gives 50, an empty bar, and
		// level 100 gives 10.
		pro = Math.min(Math.max(0, pro), MAX_PROGRESS);
		barCurrentLeft = RIGHT - (int) (pro/(float)MAX_PROGRESS*(RIGHT-barLeft));
		// postInvalidate lets this method be called off the UI thread.
		postInvalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(!hidden)
			canvas.drawRect(barCurrentLeft, TOP, RIGHT, BOTTOM, mPaint);
	}
}
