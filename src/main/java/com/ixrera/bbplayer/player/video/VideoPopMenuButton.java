/*
 * A Button that can paint two-tone divider lines along its top and bottom edges. Colors and line
 * height are read from resources when it is constructed. setLinesVisible picks the edges, and draw
 * paints the lines over the normal button. Each divider is two stacked bands, each lineHeight
 * pixels tall.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixrera.bbplayer.R;

public class VideoPopMenuButton extends Button {
    private Context mContext;

    private boolean showTopLine = false;
    private boolean showBottomLine = false;

    private Paint mPaint = null;
    private int lineColor1;
    private int lineColor2;
    /**
     * Height in pixels of one band, so a full divider is twice this tall.
     */
    private int lineHeight;
    
    public VideoPopMenuButton(Context context) {
        super(context);
        init(context);
    }
    
    public VideoPopMenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        mContext = context;
        lineColor1 = mContext.getResources().getColor(R.color.video_pop_line_color1);
        lineColor2 = mContext.getResources().getColor(R.color.video_pop_line_color2);
        lineHeight = mContext.getResources().getDimensionPixelSize(R.dimen.video_center_pop_menu_line_height);
    }
    
    /**
     * Only stores the flags and does not invalidate, so the change shows on the next draw.
     */
    public void setLinesVisible(boolean showTopLine, boolean showBottomLine) {
        this.showTopLine = showTopLine;
        this.showBottomLine = showBottomLine;
    }
    
    @Override
    public void draw(Canvas canvas) {
        // The button is drawn first, so the lines land on top of its background and text.
        super.draw(canvas);
        if (showTopLine) {
            // The Paint is created on the first draw that needs a line and reused afterwards.
            if (mPaint == null) {
                mPaint = new Paint();
            }
            mPaint.setColor(lineColor1);
            // The lineColor1 band runs from y 0 to lineHeight, with the lineColor2 band below it,
            // inset 2 px on the left and 4 px from the right edge. With lineHeight 2, the bands
            // are 0–2 and 2–4.
            canvas.drawRect(2, 0, this.getWidth() - 4, lineHeight, mPaint);

            mPaint.setColor(lineColor2);
            canvas.drawRect(2, lineHeight, this.getWidth() - 4, lineHeight * 2, mPaint);
        }
        if (showBottomLine) {
            if (mPaint == null) {
                mPaint = new Paint();
            }
            mPaint.setColor(lineColor1);
            // With height 100 and lineHeight 2, lineColor1 fills y 96–98 and lineColor2 fills
            // 98–100. So lineColor2 is the outer band here, while it is the inner band on top.
            canvas.drawRect(2, this.getHeight() - 2 * lineHeight, this.getWidth() - 4, this.getHeight() - lineHeight, mPaint);

            mPaint.setColor(lineColor2);
            canvas.drawRect(2, this.getHeight() - lineHeight, this.getWidth() - 4, this.getHeight(), mPaint);
        }
    }
}
