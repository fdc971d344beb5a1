/*
 * Draws subtitle text or a subtitle bitmap on a transparent SurfaceView layered as a media overlay
 * above the video. getInstance keeps one shared view and replaces it when a different Context
 * asks. showText and showBitmap each clear the whole canvas and draw one frame, and they remember
 * the content so surfaceChanged can redraw it, while surfaceCreated forgets it. Text is split into
 * at most maxLines lines by measured width in layoutText and drawn centred at the bottom by
 * drawLines, with font metrics recomputed on the first draw after each surface event.
 */
package com.ixrera.bbplayer.player.subtitle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.common.utils.LogUtils;

import java.util.Vector;

/**
 * 字幕渲染View
 */
public class SubtitleSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public static final String TAG = "SubtitleSurfaceView";

    // 字幕只显示4行
    private int maxLines = 4;
    // 字体大小
    private float textSize = 40;
    private Paint mPaint;
    private SurfaceHolder mSurfaceHolder;
    private boolean surfaceReady;
    /**
     * Derived from font metrics and canvas width in showText whenever needsLayout is set.
     */
    private int lineHeight;
    private int maxLineWidth;
    private boolean needsLayout;
    private String text;
    private Vector<String> lines;
    private int lineCount;

    /**
     * CLEAR mode erases pixels to fully transparent, so the video below shows through.
     */
    public static Paint clearPaint = new Paint();

    static {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public static RectF clearRect = new RectF();
    private static SubtitleSurfaceView instance=null;

    // 只保留一个实例
    public static SubtitleSurfaceView getInstance(Context context) {

        // A new view is made when there is none or the Context differs; the old one is no longer
        // returned.
        if (instance == null || instance.getContext() != context) {
            instance = new SubtitleSurfaceView(context);
        }
        // 背景透明
        instance.setBackgroundColor(Color.TRANSPARENT);
        return instance;
    }

    protected SubtitleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected SubtitleSurfaceView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected SubtitleSurfaceView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Places this surface above the video surface while it stays below the window's own views.
        this.setZOrderMediaOverlay(true);

        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // 设置view层可以在窗口上面显示
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE); // 设置字体显示成白色
        mPaint.setAntiAlias(true);
        // The shadow keeps white text readable over light video.
        mPaint.setShadowLayer(2, 1, 1, Color.BLACK);// 设置字体阴影
        lines = new Vector<String>();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Redraws the remembered content after a size or format change; a stored bitmap takes
        // precedence over text.
        surfaceReady = true;
        needsLayout = true;
        if (bitmap != null) {
            showBitmap(bitmap, BitmapWidth, BitmapHeight, BitmapX, BitmapY);

        } else {

            if (text != null && text.length() > 0) {
                showText(text);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        needsLayout = true;
        // Remembered content is dropped on each new surface, so the surfaceChanged that follows
        // has nothing to redraw.
        bitmap = null;
        text = null;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        needsLayout = true;
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public View getView() {
        return this;
    }

    public synchronized void showText(String toShow) {
        // The bitmap is dropped before the ready check, and text is stored only when drawing
        // happens, so a call made while the surface is missing leaves nothing to redraw.
        bitmap = null;
        if (surfaceReady) {
            Canvas c = null;
            try {
                c = mSurfaceHolder.lockCanvas();
                if (c != null) {
                    drawBackground(c);
                    if (needsLayout) {
                    	// Integer division on the height: 720 gives 40, and 1440 gives 80, which
                    	// the next line caps at 60.
                    	textSize =  (c.getHeight() / 18);
                 	   
                    	textSize = ( textSize > 60 ? 60 : textSize);
                    	
                        mPaint.setTextSize(textSize);
                        
                        Paint.FontMetrics fm = mPaint.getFontMetrics();
                        // Line height spans top to descent plus 2 px, and one line height of
                        // margin is kept on each side of the text width.
                        lineHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
                        maxLineWidth = c.getWidth() - 2*lineHeight;

                        needsLayout = false;
                    }
                    text = toShow;
                    layoutText();
                    drawLines(c);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            } finally {
                if (c != null) {
                    // Unlocking in finally posts the canvas even if drawing throws, so the surface
                    // is never left locked.
                    mSurfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }
    }

    public void drawBackground(Canvas c) {
        clearRect.set(0, 0, c.getWidth(), c.getHeight());
        clearArea(c, clearRect);
    }

    private void clearArea(Canvas c, RectF rect) {
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        c.drawRect(rect, clearPaint);
    }

    /**
     * Measures each character and closes a line at '\n' or when the next character would pass
     * maxLineWidth, stopping after maxLines lines; an empty string gives zero lines.
     */
    public void layoutText() {

        int charWidth;
        int textLen = text.length();
        lines.clear();
        lineCount = 0;
        int lineChars = 0;
        int startNewLine = 0;

        for (int i = 0; i < textLen && lineCount < maxLines; i++) {

            char c = text.charAt(i);
            float[] widths = new float[1];
            String str = String.valueOf(c);
            mPaint.getTextWidths(str, widths);

            if (c == '\n') {//如果遇到换行符
                lineCount++;
                // A newline that fills the last allowed line while text remains ends it with
                // "...".
                if (lineCount >= maxLines && i < textLen - 1) {  // 如果此时正好超出行数，则在最后一个字符加....
                    String s = text.substring(startNewLine, i) + "...";
                    lines.addElement(s);
                } else
                    lines.addElement(text.substring(startNewLine, i));
                startNewLine = i + 1;
                lineChars = 0;
            } else
                // not end of line
                //如果小于最大宽度，则正常读一个字符，并累加宽度
                if (lineChars + (charWidth = (int) Math.ceil(widths[0])) <= maxLineWidth) {
                    lineChars += charWidth;
                    // The last character closes the final line, which otherwise would never be
                    // added.
                    if (i == textLen - 1) {
                        lineCount++;
                        lines.addElement(text.substring(startNewLine, textLen));
                    }
                } else {
                    //如果进入else分支，就说明当前控件已经被读完了宽度了，需要换行读取
                    lineCount++;//换行数加一
                    // Overflow on the last allowed line: cut there, add "..." and stop.
                    if (lineCount >= maxLines) {
                        String s;
                        s = text.substring(startNewLine, i) + "...";
                        lines.addElement(s);
                        return;
                    }

                    lines.addElement(text.substring(startNewLine, i));
                    // An overflowing "\r\n" pair is skipped as a line break; any other character
                    // is handled again on the new line through i--.
                    if ((text.charAt(i) == '\r') && (i + 1 < textLen) && (text.charAt(i + 1) == '\n')) {
                        //如果遇到换行符  控制位置，新位置
                        startNewLine = i + 2;
                        i++;
                    } else {
                        startNewLine = i;
                        i--;//重新处理当前字符
                    }
                    lineChars = 0;
                }
        }
    }

    public void drawLines(Canvas c) {

        // Baseline of the first line, placed so the last line sits half a line above the bottom;
        // height 720, lineHeight 50 and 2 lines give 645 and 695.
        int y = c.getHeight() - (lineCount - 1) * lineHeight - lineHeight / 2;
        for (int i = 0; i < lineCount && i <= maxLines; i++) {
            int w = (int) mPaint.measureText(lines.elementAt(i));
            int x;
            // Lines narrower than the canvas are centred; wider ones start at x 0.
            if (w < c.getWidth())
                x = (c.getWidth() - w) / 2;
            else
                x = 0;
            c.drawText(lines.elementAt(i), x, y + lineHeight * i, mPaint);
        }


    }

    /**
     * Last bitmap and its geometry, kept so surfaceChanged can draw it again.
     */
    private Bitmap bitmap = null;
    private int 	BitmapWidth = 0;
    private int 	BitmapHeight = 0;
    private int 	BitmapX = 0;
    private int 	BitmapY = 0;


    public synchronized void showBitmap(Bitmap byteBuffer, int width, int height,
                             int x, int y) {
        // Stored before the ready check, so a bitmap sent before the surface exists is drawn by
        // surfaceChanged.
        bitmap = byteBuffer;
        BitmapX = x;
        BitmapY = y;
        BitmapHeight = height;
        BitmapWidth = width;
        text = null;

        if (surfaceReady) {
            Canvas c = null;
            try {
                c = mSurfaceHolder.lockCanvas();
                if (c != null) {
                    drawBackground(c);

                    int actualWidth = 0;
                    int actualHeight = 0;
                    int left = 0;
                    int top = 0;
                    // The bottom fifth of the canvas is the height limit for an unpositioned
                    // bitmap.
                    int actualHeightBoarder = (c.getHeight() / 5);

                    //determine if re-content within rectangle x:0, y:0, width:c.getWidth(). height:top
                    // is applicable;
                    if (width < c.getWidth()) {
                        left = (c.getWidth() - width) / 2;
                        actualWidth = 0;
                    } else {
                        left = 0;
                        actualWidth = 1;
                    }

                    if (height < actualHeightBoarder) {
                        top = (c.getHeight() - height);
                        actualHeight = 0;
                    } else {
                        top = 0;
                        actualHeight = 1;
                    }

                    if (x > 0 && y > 0) {

                        // With a position, size scales by canvas height over y; canvas height 720,
                        // y 576 and a 720x100 bitmap give 900x125.
                        actualWidth = c.getHeight() * width / y;  //width is multiplied by c.getHeight() dues to calculation of left consider width;
                        actualHeight = c.getHeight() * height / y;//height is multiplied by c.getHeight() dues to calculation of top consider height;

                    } else if (actualWidth != 0 || actualHeight != 0) {
                        //if bitmap exceed parent area size, then will be scaled;
                        //zoom rules-----no distortion after zoom processed compare to original picture. only shrink or expand without distortion
                        int zoomWidth = 0;
                        int zoomHeight = 0;

                        // Fits the bitmap into canvas width by one fifth of the height without
                        // distortion; in 1280x720 (limit 144) a 1920x200 bitmap is width-bound and
                        // becomes 1280x133.
                        if (width * actualHeightBoarder > c.getWidth() * height) {
                            zoomWidth = c.getWidth();
                            zoomHeight = height * zoomWidth / width;
                        } else {
                            zoomHeight = actualHeightBoarder;
                            zoomWidth = zoomHeight * width / height;
                        }

                        actualWidth = zoomWidth;
                        actualHeight = zoomHeight;

                    }

                    if (actualWidth > 0 && actualHeight > 0) {

                        // Scaled bitmaps are centred horizontally and sit on the bottom edge.
                        left = (c.getWidth() - actualWidth) / 2;    //center x+width if can be located at left
                        top = c.getHeight() - actualHeight;         //bitmap folate at bottom of canvas

                        Rect src = new Rect();
                        Rect dst = new Rect();

                        src.left = 0;
                        src.top = 0;
                        src.right = width;
                        src.bottom = height;

                        dst.left = left;
                        dst.top = top;
                        dst.right = left+actualWidth;
                        dst.bottom = top+actualHeight;

                        c.drawBitmap(byteBuffer, src, dst, null);

                    } else {

                        // Without scaling, the bitmap is drawn at its natural size, centred and
                        // bottom-aligned by the offsets set above.
                        c.drawBitmap(byteBuffer, left, top, mPaint);

                    }

                }

            } catch (Exception e) {
                LogUtils.e(TAG, e);
            } finally {
                if (c != null) {
                    mSurfaceHolder.unlockCanvasAndPost(c);
                }
            }

        }
    }

}
