package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

/**
 * A horizontal or vertical LinearLayout holding one QBImageView and one QBTextView. The style
 * passed at construction fixes their order and orientation, and it is never changed afterwards.
 */
public class QBImageTextView extends QBLinearLayout implements QBViewInterface {
    /**
     * left image and right text
     */
    public static final int STYLE_LEFT_IAMGE_RIGHT_TEXT = 1;

    /**
     * left text and right image
     */
    public static final int STYLE_RIGHT_IMAGE_LEFT_TEXT = 2;

    /**
     * top image and bottom text
     */
    public static final int STYLE_TOP_IAMGE_BOTTOM_TEXT = 3;

    /**
     * bottom image and top text
     */
    public static final int STYLE_BOTTOM_IMAGE_TOP_TEXT = 4;

    public static final int TOP_RIGHT_ICON_ALIGN_CENTER = QBImageView.TOP_RIGHT_ICON_ALIGN_CENTER;
    public static final int TOP_RIGHT_ICON_ALIGN_RIGHT = QBImageView.TOP_RIGHT_ICON_ALIGN_RIGHT;

    public static final int TOP_RIGHT_ICON_ALIGH_CENTER_LEFT = QBImageView.TOP_RIGHT_ICON_ALIGH_CENTER_LEFT;
    public static final int TOP_RIGHT_ICON_ALIGH_CENTER_RIGHT = QBImageView.TOP_RIGHT_ICON_ALIGH_CENTER_RIGHT;

    /**
     * Invalid margin, means that this margin has no effect.
     */
    public static final int INVALID_MARGIN = 0x7fffffff;

    /**
     * Read again by setDistanceBetweenImageAndText to pick which image margin faces the text, so
     * it must keep the construction value.
     */
    protected int mStyle = STYLE_LEFT_IAMGE_RIGHT_TEXT;
    public QBImageView mQBImageView;
    public QBTextView mQBTextView;
    private int mDistanceBetweenImageAndText = 0 ;

    /**
     * Constructor of QBImageTextView.
     *
     * @param context,the context of the view.
     * @param style,the arrangement of image and text.
     */
    public QBImageTextView(Context context, int style) {
        super(context);
        setGravity(Gravity.CENTER);
        ViewCompat.setDefaultLayotuDirection(this);
        mQBImageView = new QBImageView(context);
        mQBTextView = new QBTextView(context);
        // Both children copy this layout's drawable state, so pressing or selecting the whole row
        // shows their pressed or selected resources.
        mQBImageView.setDuplicateParentStateEnabled(true);
        mQBTextView.setDuplicateParentStateEnabled(true);
        this.mStyle = style;
        // Each child gets its own params object, so a margin set on the image never shifts the
        // text.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mQBImageView.setLayoutParams(lp);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mQBTextView.setLayoutParams(lp1);
        switch (mStyle) {
            case STYLE_LEFT_IAMGE_RIGHT_TEXT:
                setOrientation(LinearLayout.HORIZONTAL);
                addView(mQBImageView);
                addView(mQBTextView);
                break;
            case STYLE_RIGHT_IMAGE_LEFT_TEXT:
                setOrientation(LinearLayout.HORIZONTAL);
                addView(mQBTextView);
                addView(mQBImageView);
                break;
            case STYLE_TOP_IAMGE_BOTTOM_TEXT:
                setOrientation(LinearLayout.VERTICAL);
                addView(mQBImageView);
                addView(mQBTextView);
                break;
            case STYLE_BOTTOM_IMAGE_TOP_TEXT:
                setOrientation(LinearLayout.VERTICAL);
                addView(mQBTextView);
                addView(mQBImageView);
                break;
            // Any other style adds no children and leaves the default orientation, so the view
            // stays empty.
            default:
                break;
        }
    }

    /**
     * Constructor of QBImageTextView with default style.
     *
     * @param context, the context of the view.
     */
    public QBImageTextView(Context context) {
        this(context, STYLE_LEFT_IAMGE_RIGHT_TEXT);
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        mQBImageView.setImageSize(imageWidth, imageHeight);
    }

    /**
     * @param distance
     * @description Set distance between image and text.You can call this method more than once.
     */
    public void setDistanceBetweenImageAndText(int distance){
        mDistanceBetweenImageAndText = distance;
        // The gap is the image margin on the side facing the text. For example, with the
        // left-image style a distance of 8 sets the image's rightMargin to 8. Later calls
        // overwrite that same margin, so gaps never add up.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mQBImageView.getLayoutParams();
        switch (mStyle) {
            case STYLE_LEFT_IAMGE_RIGHT_TEXT:
                lp.rightMargin = mDistanceBetweenImageAndText;
                break;
            case STYLE_RIGHT_IMAGE_LEFT_TEXT:
                lp.leftMargin  = mDistanceBetweenImageAndText;
                break;
            case STYLE_TOP_IAMGE_BOTTOM_TEXT:
                lp.bottomMargin = mDistanceBetweenImageAndText;
                break;
            case STYLE_BOTTOM_IMAGE_TOP_TEXT:
                lp.topMargin = mDistanceBetweenImageAndText;
                break;
            default:
                break;
        }
        // Hands the edited params back to the layout so the new margin is applied and a relayout
        // follows.
        updateViewLayout(mQBImageView,lp);
    }

    public void setImageNormalIds(String onormal) {
        setImageNormalIds(onormal, QBViewResourceManager.NONE);
    }

    public void setImageNormalIds(String onormal, String onpress) {
        // NONE leaves those states without a resource, and 255 keeps the image fully opaque.
        setImageNormalPressDisableIds(onormal, onpress, QBViewResourceManager.NONE, QBViewResourceManager.NONE, QBViewResourceManager.NONE,
                255);
    }

    public void setImageNormalPressIds(String onormal, String onpress, String ondisable, String onselected) {
        setImageNormalPressDisableIds(onormal, onpress, ondisable, onselected, QBViewResourceManager.NONE, 255);
    }

    public void setImageNormalPressDisableIds(String onormal, String onpress, String ondisable, String onselected, String onselectedDisable,
                                              int alpha) {
        mQBImageView.setImageNormalPressDisableIds(onormal, onpress, ondisable, onselected, onselectedDisable, alpha);
    }

    public void setImageDrawable(Drawable drawable) {
        mQBImageView.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mQBImageView.setImageBitmap(bitmap);
    }

    /**
     * Set the color of the text on this QBTextView with different status
     *
     * @param normal,update normal color.
     * @param press,update pressed color.
     * @param disable,update disable color.
     * @param alpha,update alpha.
     * @description If you just need to set color of normal,
     * you could use setTextColorNormalIds(String normal).
     */
    public void setTextColorNormalPressDisableIds(String normal, String press, String disable, int alpha) {
        mQBTextView.setTextColorNormalPressDisableIds(normal, press, disable, alpha);
    }

    /**
     * Set the color of the text on this QBTextView with different status.
     *
     * @param normal,update normal color only.
     * @description A convenient method to set pure color of the text,
     * call setTextColorNormalPressDisableIds(String normal, String press, String disable, int alpha)
     * with press and disable color equal to QBViewResourceManager.NONE.
     */
    public void setTextColorNormalIds(String normal) {
        setTextColorNormalPressDisableIds(normal, QBViewResourceManager.NONE, QBViewResourceManager.NONE, 255);
    }

    /**
     * @param normal
     * @param press
     * @description A convenient method to set color of normal and pressed of text,
     * call setTextColorNormalPressDisableIds(String normal, String press, String disable, int alpha)
     * with disable color equals QBViewResourceManager.NONE.
     */
    public void setTextColorNormalPressIds(String normal, String press) {
        setTextColorNormalPressDisableIds(normal, press, QBViewResourceManager.NONE, 255);
    }

    /**
     * Set the content of text.
     *
     * @param charSequence
     */
    public void setText(CharSequence charSequence) {
        mQBTextView.setText(charSequence);
    }

    /**
     * Set the text size in pixels.
     *
     * @param pxSize
     */
    public void setTextSize(float pxSize) {
        // The size is always in raw pixels, not scaled sp, so callers must convert density
        // themselves.
        mQBTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
    }

    /**
     * Set whether or not need a topright red icon.
     *
     * @param need
     * @description By default, there is no red icon,
     * you must call this method with need be true before any other method that set red icon.
     */
    public void setNeedTopRightIcon(boolean need) {
        setNeedTopRightIcon(need, null);
    }

    /**
     * Set whether or not need a topright red icon.
     *
     * @param need,update necessity for top right red icon.
     * @param onormalId,update top right red icon if needed.
     * @description By default, there is no red icon,
     * you must call this method with need be true before any other method that set red icon.
     */
    public void setNeedTopRightIcon(boolean need, String onormalId) {
        // INVALID_MARGIN in both axes means no margin override, so the icon keeps its default
        // placement.
        setNeedtopRightIcon(need, onormalId, INVALID_MARGIN, INVALID_MARGIN);
    }

    /**
     * Set whether or not need a topright red icon.
     *
     * @param need,update top right icon.
     * @param xMargin,circle red point in x-axis.
     * @param yMargin,circle red point in y-axis.
     * @description By default, there is no red icon,
     * you must call this method with need be true before any other method that set red icon.
     * The default alignment of red icon is TOP_RIGHT_ICON_ALIGN_CENTER.
     */
    public void setNeedtopRightIcon(boolean need, String onormalId, int xMargin, int yMargin) {
        setNeedtopRightIcon(need, onormalId, xMargin, yMargin, TOP_RIGHT_ICON_ALIGN_CENTER);
    }

    /**
     * Set whether or not need a topright red icon.
     *
     * @param need,update top right icon.
     * @param xMargin,circle red point in x-axis.
     * @param yMargin,circle red point in y-axis.
     * @description By default, there is no red icon,
     * you must call this method with need be true before any other method that set red icon.
     */
    public void setNeedtopRightIcon(boolean need, String onormalId, int xMargin, int yMargin, int alignStyle) {
        // The icon belongs to this layout's own resource manager, not the image's, and it is drawn
        // in dispatchDraw.
        mQBViewResourceManager.setNeedtopRightIcon(need, onormalId, xMargin, yMargin, alignStyle);
    }

    /**
     * Set whether or not to enable press background gradient animation.
     *
     * @param need
     */
    public void enablePressGradient(boolean need) {
        mQBViewResourceManager.enablePressGradient(need);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Decorations are drawn after the children, so they appear on top of the image and text.
        super.dispatchDraw(canvas);
        mQBViewResourceManager.drawDecorations(canvas);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled flag is pushed to each child, so their own handling, such as QBImageView's
        // resource manager, sees the change and not only the copied drawable state.
        super.setEnabled(enabled);
        mQBImageView.setEnabled(enabled);
        mQBTextView.setEnabled(enabled);
    }

    public void deleteSelectedBg() {
        mQBViewResourceManager.deleteSelectedBg();
    }

}
