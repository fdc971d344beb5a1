package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBViewInterface;

/**
 * An ImageView whose image, background, state and decoration handling all go through one
 * QBImageViewResourceManager. The super* methods give that manager the plain ImageView behaviour.
 */
public class QBImageView extends ImageView implements QBViewInterface {
    private QBImageViewResourceManager mQBImageViewResourceManager;

    /**
     * Show the red icon on the top-center of the view.
     */
    public static final int TOP_RIGHT_ICON_ALIGN_CENTER = 0;

    /**
     * Show the red icon on the top-right of the view.
     */
    public static final int TOP_RIGHT_ICON_ALIGN_RIGHT = 1;

    /**
     * Show the red icon on the center-left of the view.
     */
    public static final int TOP_RIGHT_ICON_ALIGH_CENTER_LEFT = 2;

    /**
     * Show the red icon on the center-right of the view.
     */
    public static final int TOP_RIGHT_ICON_ALIGH_CENTER_RIGHT = 3;

    /**
     * Invalid margin, means that this margin has no effect.
     */
    public static final int INVALID_MARGIN = 0x7fffffff;

    /**
     * Constructor of QBImageView.
     *
     * @param context, the context of the view.
     */
    public QBImageView(Context context) {
        super(context, null, 0);
        // CENTER never scales the drawable, so the displayed size comes from setImageSize and the
        // resources, not from the view bounds.
        setScaleType(ScaleType.CENTER);
        mQBImageViewResourceManager = new QBImageViewResourceManager(this);
    }

    /**
     * Storing the size alone changes nothing on screen. Each image already held (state list,
     * bitmap, drawable) is applied again, in that order, so the new size reaches it.
     */
    public void setImageSize(int width, int height) {
        mQBImageViewResourceManager.mImageWidth = width;
        mQBImageViewResourceManager.mImageHeight = height;
        if (mQBImageViewResourceManager.hasStandardImage()) {
            mQBImageViewResourceManager.buildImageStateListDrawable();
        }
        if (mQBImageViewResourceManager.mImageBitmap != null) {
            mQBImageViewResourceManager.setImageBitmap(mQBImageViewResourceManager.mImageBitmap);
        }
        if (mQBImageViewResourceManager.mImageDrawable != null) {
            mQBImageViewResourceManager.setImageDrawable(mQBImageViewResourceManager.mImageDrawable);
        }
    }

    /**
     * Set the normal, pressed and selected drawable resources of this QBImageView by replacing original drawables.
     * QBViewResourceManager.NONE means original resource is reserved.
     *
     * @param normal
     * @param press
     * @param disable
     */
    @Override
    public void setBackgroundNormalPressIntIds(int normal, int press, String disable) {
        mQBImageViewResourceManager.setBackgroundNormalPressIntIds(normal, press, disable);
    }

    /**
     * Set the normal, pressed and selected drawable resources of this QBImageView by replacing original drawables.
     * QBViewResourceManager.NONE means original resource is reserved.
     *
     * @param normal
     * @param press
     */
    @Override
    public void setBackgroundNormalIds(String normal, String press) {
        setBackgroundNormalPressDisableIds(normal, press, QBViewResourceManager.NONE, QBViewResourceManager.NONE, QBViewResourceManager.NONE,
                255);
    }

    /**
     * Set the normal, pressed and selected drawable resources of this QBImageView by replacing original drawables.
     * QBViewResourceManager.NONE means original resource is reserved.
     *
     * @param normal
     * @param press
     * @param disable
     * @param selected
     */
    @Override
    public void setBackgroundNormalPressIds(String normal, String press, String disable, String selected) {
        setBackgroundNormalPressDisableIds(normal, press, disable, selected, QBViewResourceManager.NONE, 255);
    }

    /**
     * Set the normal, pressed, disable, selected and pressedSelected drawable resources of this QBImageView
     * by replacing original drawables. QBViewResourceManager.NONE means original resource is reserved
     *
     * @param normal
     * @param press
     * @param disable
     * @param selected
     * @param pressSelected
     * @param alpha
     */
    @Override
    public void setBackgroundNormalPressDisableIds(String normal, String press, String disable, String selected, String pressSelected,
                                                   int alpha) {
        mQBImageViewResourceManager.setBackgroundNormalPressDisableIds(normal, press, disable, selected, pressSelected, alpha);
    }

    public void setImageNormalPressIntIds(int normal, int press, String disable) {
        mQBImageViewResourceManager.setImageNormalPressIntIds(normal, press, disable);
    }

    public void setImageNormalIds(String normal) {
        setImageNormalIds(normal, QBViewResourceManager.NONE);
    }

    public void setImageNormalIds(String normal, String press) {
        setImageNormalPressDisableIds(normal, press, QBViewResourceManager.NONE, QBViewResourceManager.NONE, QBViewResourceManager.NONE,
                255);
    }

    public void setImageNormalPressIds(String normal, String press, String disable, String selected) {
        setImageNormalPressDisableIds(normal, press, disable, selected, QBViewResourceManager.NONE, 255);
    }

    public void setImageNormalPressDisableIds(String normal, String press, String disable, String selected, String pressSelected, int alpha) {
        mQBImageViewResourceManager.setImageNormalPressDisableIds(normal, press, disable, selected, pressSelected, alpha);
    }

    /**
     * Rebuild the background and image state list drawables if they exist,
     * switch the skin of the decorations and refresh the night mode mask.
     */
    @Override
    public void switchSkin() {
        // Only resources built from ids are rebuilt. Bitmaps and drawables set directly are left
        // as they are.
        if (mQBImageViewResourceManager.hasStandardBackground()) {
            mQBImageViewResourceManager.buildBackgroundStateListDrawable();
        }
        if (mQBImageViewResourceManager.hasStandardImage()) {
            mQBImageViewResourceManager.buildImageStateListDrawable();
        }
        mQBImageViewResourceManager.decorationsSwitchSkin();
        // Runs last so the mask matches the current day/night mode after the skin change.
        reFreshNightModeMask();
    }

    @Override
    public QBViewResourceManager getQBViewResourceManager() {
        return mQBImageViewResourceManager;
    }

    /**
     * Set whether or not need a default topright red icon.
     *
     * @param need
     * @description By default, there is no red icon,
     * you must call this method with need be true before any other method that set red icon.
     */
    public void setNeedTopRightIcon(boolean need) {
        setNeedTopRightIcon(need, null);
    }

    /**
     * Set whether or not need a default topright red icon.
     *
     * @param need, update red icon.
     * @param normal, update icon if needed.
     * @description By default, there is no red icon,
     * you must call this method with need be true before any other method that set red icon.
     */
    public void setNeedTopRightIcon(boolean need, String normal) {
        setNeedtopRightIcon(need, normal, INVALID_MARGIN, INVALID_MARGIN);
    }

    /**
     * Set whether or not need a topright red icon.
     *
     * @param need, update icon if needed.
     * @param xMargin, circle red point in x-axis.
     * @param yMargin, circle red point in y-axis.
     * @description By default, there is no red icon,
     * you must call this method with need be true before any other method that set red icon.
     */
    public void setNeedtopRightIcon(boolean need, String normal, int xMargin, int yMargin) {
        setNeedtopRightIcon(need, normal, xMargin, yMargin, TOP_RIGHT_ICON_ALIGN_CENTER);
    }

    /**
     * Set whether or not need a topright red icon.
     *
     * @param need,update icon if needed.
     * @param xMargin,circle red point in x-axis.
     * @param yMargin,circle red point in y-axis.
     * @param align,update alignment.
     * @description By default, there is no red icon,
     * you must call this method with need be true before any other method that set red icon.
     */
    public void setNeedtopRightIcon(boolean need, String normal, int xMargin, int yMargin, int align) {
        mQBImageViewResourceManager.setNeedtopRightIcon(need, normal, xMargin, yMargin, align);
    }

    /**
     * Set whether or not to enable press background gradient animation.
     *
     * @param need
     */
    public void enablePressGradient(boolean need) {
        mQBImageViewResourceManager.enablePressGradient(need);
    }

    /**
     * The color is handed to the manager unchanged. disableMask uses Integer.MAX_VALUE as the
     * value that turns the mask off.
     */
    protected void enableMask(int color) {
        mQBImageViewResourceManager.setMaskColor(color);
    }

    protected void disableMask() {
        mQBImageViewResourceManager.setMaskColor(Integer.MAX_VALUE);
    }

    /**
     * Set the normal drawable and the alpha used when disabled.
     *
     * @param normalDrawable
     * @param defaultDisabledAlpha
     */
    public void setImageNormalDisableDrawables(Drawable normalDrawable, int defaultDisabledAlpha) {
        // Builds the normal and disabled images from one drawable, the disabled one using the
        // given alpha.
        mQBImageViewResourceManager.buildNormalDisableDrawables(normalDrawable, defaultDisabledAlpha);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Routed through the manager so it keeps the bitmap and can apply it again at a new size.
        // The manager reaches ImageView through superSetImageBitmap, which avoids calling this
        // override again.
        mQBImageViewResourceManager.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mQBImageViewResourceManager.setImageDrawable(drawable);
    }

    /**
     * Bypasses the manager. Only use it where the manager's own bookkeeping is not wanted.
     */
    protected void superSetImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    protected void superSetImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Decorations are drawn after the image, so they sit above it.
        mQBImageViewResourceManager.drawDecorations(canvas);
    }

    /**
     * Set whether or not to use mask to show night mode.
     *
     * @param use
     */
    @Override
    public void setUseMaskForNightMode(boolean use) {
        // The flag is stored first because reFreshNightModeMask reads it.
        mQBImageViewResourceManager.mUseMaskForNightMode = use;
        reFreshNightModeMask();
    }

    protected void reFreshNightModeMask() {
        // With the flag off, this method leaves the mask as it is.
        if (mQBImageViewResourceManager.mUseMaskForNightMode) {
            if (QBUIAppEngine.sIsDayMode == false) {
                // In night mode the mask is enabled with this fixed color; in day mode it is
                // turned off.
                enableMask(0x80000000);
            } else {
                disableMask();
            }
        }
    }

    public void setDividerIds(String dividerNormal, String dividerPress) {
        mQBImageViewResourceManager.setDividerIds(dividerNormal, dividerPress);
    }

    /**
     * Set alpha value of background
     */
    public void setBackgroundAlpha(int alpha) {
        // Without a background built from ids, the call does nothing.
        if (mQBImageViewResourceManager.hasStandardBackground()) {
            mQBImageViewResourceManager.setBackgroundAlpha(alpha);
        }
    }

    /**
     * Set alpha value of image
     */
    @Override
    public void setImageAlpha(int alpha) {
        mQBImageViewResourceManager.setImageAlpha(alpha);
    }

    @Override
    public void startShowAnimation() {
        mQBImageViewResourceManager.startShowAnimation();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The manager is updated before the superclass call, so its state is already current when
        // the superclass redraws.
        mQBImageViewResourceManager.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected and pressed both feed the same manager method, so whichever was called last
        // decides what it holds.
        mQBImageViewResourceManager.setPressedAndSelected(selected);
        super.setSelected(selected);
    }

    @Override
    public void setPressed(boolean pressed) {
        mQBImageViewResourceManager.setPressedAndSelected(pressed);
        super.setPressed(pressed);
    }

    /**
     * These three change only the ImageView flag and skip the manager, so its state can differ
     * from the view's.
     */
    public void superSetEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void superSetSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void superSetPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Forwarded after the superclass has handled the change, so the manager can react to the
        // new visibility, for example in its animation.
        mQBImageViewResourceManager.onVisibilityChanged(visibility);
    }

}
