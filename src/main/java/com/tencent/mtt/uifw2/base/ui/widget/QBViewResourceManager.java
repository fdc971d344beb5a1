/*
 * Builds a state-list background for one attached view from skin resource ids and paints
 * decorations over it: pressed or selected masks, a focus highlight, a corner update icon, a
 * bottom divider and a fading cover color. The setters store ids and call
 * buildBackgroundStateListDrawable. That method always loads the normal drawable but loads the
 * pressed and disabled drawables only when the view is already in that state.
 * setPressedAndSelected and setEnabled load the rest later and reinstall the background.
 * decorationsSwitchSkin reloads only the decoration resources.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.QBAnimatorListenerAdapter;
import com.tencent.mtt.uifw2.base.ui.animation.QBValueAnimator;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIDeviceUtils;

/**
 * 为 View 类提供资源管理功能
 */

public class QBViewResourceManager {
    /**
     * The view whose background is replaced; its state, size and padding drive every build and
     * draw step.
     */
    protected View mAttatchedView;

    /**
     * When false, recreateStateListDrawable does not reuse the pressed drawable for the selected
     * state.
     */
    private boolean mNeedSelectedBg = true;

    /**
     * Normal background sources, tried in the order int id, drawable id, color id, then gradient
     * ids; NONE and 0 mean unset.
     */
    private String mBackgroundNormalId = NONE;
    private int mBackgroundNormalIntId = 0;
    private String mBackgroundNormalColorId = NONE;

    /**
     * Pressed background sources, tried in the same order as the normal ones.
     */
    private String mBackgroundPressId = NONE;
    private int mBackgroundPressIntId = 0;
    private String mBackgroundPressColorId = NONE;

    /**
     * Fallback pressed/selected overlay, loaded only when no pressed source is set;
     * Integer.MAX_VALUE in the color means no color overlay.
     */
    private String mPressedSelectedMaskId = NONE;
    private String mPressedSelectedMaskColorId = NONE;
    private int mPressedSelectedMaskColor = Integer.MAX_VALUE;

    /**
     * The disabled drawable id and the alpha the background drops to while disabled, where 255
     * means no dimming; mBackgroundAlpha is applied to each new state-list drawable.
     */
    private String mBackgroundDisableId = NONE;
    private int mBackgroundDisableAlpha = 255;
    private int mBackgroundAlpha = 255;

    /**
     * Divider sources, a drawable, a color or both, drawn mDividerHeight pixels tall along the
     * bottom padding edge; a color of 0 draws no rectangle.
     */
    private String mDividerId = NONE;
    private String mDividerColorId = NONE;
    private int mDividerColor = 0;
    private int mDividerHeight = 1;
    private Paint mPaint = new Paint();

    /**
     * Set only through setNeedtopRightIcon; null means no corner icon is drawn.
     */
    private QBUpdateIconHelper mUpdateIconHelper;

    /**
     * Color filter applied to the background in SRC_ATOP mode; Integer.MAX_VALUE means no filter.
     */
    protected int mMaskColor = Integer.MAX_VALUE;

    /**
     * Gradient color ids, used top to bottom only when no other normal or pressed source is set.
     */
    private String[] mBackgroundNormalGradientColorIds;
    private String[] mBackgroundPressGradientColorIds;
    /**
     * When true, the pressed drawable fades out over 200 ms when the press ends.
     */
    private boolean mEnablePressGradient;

    /**
     * Orientation read from the context's configuration at construction.
     */
    public int mOrientation;

    public boolean mUseMaskForNightMode = false;

    /**
     * View的默认背景色绘制
     */
    private StateListDrawable mBackgroundStateListDrawable;
    /**
     * Loaded from focus_bg on the first focused draw and dropped on a skin switch.
     */
    private Drawable mFocusBgDrawable;
    /* 利用此变量绘制PressedSelectedMask */
    private Drawable mPressedSelectedMask;
    /* 绘制分割线 */
    private Drawable mDividerDrawable;

    /**
     * Per-state drawables from the last build; each is null until loaded or when no source is set.
     */
    private Drawable normal;
    private Drawable press;
    private Drawable disable;

    /**
     * Guards that make buildSelectedAndPressed and buildDisable load at most once per full
     * rebuild.
     */
    private boolean mHasBuildPressSelectedBackGround = false;
    private boolean mHasBuildEnabledBackGround = false;

    /**
     * 上次的动画 (Android 10(11) 以前)
     */
    private Animation mCachedAnimator;

    public static final int NIGHT_MODE_MASK_COLOR = 0x80000000;

    /**
     * Sentinel for unset string ids.
     */
    public static String NONE = "NONE";
    /**
     * State specs for addState: the empty normal spec matches any state, the pressed and selected
     * specs also require enabled, and the disabled spec matches when enabled is absent.
     */
    public static int[] mNormalState = new int[] {};
    public static int[] mPressState = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
    public static int[] mDisableState = new int[] { -android.R.attr.state_enabled };
    public static int[] mSelectedState = new int[] { android.R.attr.state_selected, android.R.attr.state_enabled };
    /**
     * Optional hooks that onPreDraw and onPostDraw forward to.
     */
    public QBOnDrawListener mDrawListener;

    private QBValueAnimator.AnimatorUpdateListener mUpdateListener;
    private QBAnimatorListenerAdapter mAnimatorListenerAdapter;
    
    /**
     * The update listener puts the animated value into the alpha byte of a black cover color, so
     * 255 gives 0xFF000000 and 0 gives fully transparent; the end listener stops the cover from
     * drawing.
     */
    public QBViewResourceManager(View view)
    {
        mAttatchedView = view;
        mOrientation = mAttatchedView.getContext().getResources().getConfiguration().orientation;
        mUpdateListener = new QBValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(QBValueAnimator animation) {
                int alpha = (Integer)animation.getAnimatedValue();
                mCoverColor = alpha << 24;
                mAttatchedView.invalidate();
            }
        };
        mAnimatorListenerAdapter = new QBAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(QBAnimator animation) {
                mNeedShowColor = false;
            }
        };
    }
    
    /**
     * startShowAnimation sets this so the next drawDecorations starts mColorAnimator, and
     * mNeedShowColor keeps the cover drawn until the animator ends.
     */
    private boolean mNeedStartAnim;
    private QBValueAnimator mColorAnimator;
    int mCoverColor = 0xffffffff;
    boolean mNeedShowColor = false;
    
    /**
     * Takes effect at the next background rebuild.
     */
    public void deleteSelectedBg()
    {
        mNeedSelectedBg =false;
    }
    /**
     * Loads the divider at once; later skin switches reload it through buildDivider.
     */
    public void setDividerIds(String dividerId , String dividerColorId){
        mDividerId = dividerId;
        mDividerColorId = dividerColorId;
        buildDivider();
    }
    /**
     * An id of NONE keeps whatever drawable or color was loaded before.
     */
    private void buildDivider()
    {
        if(!mDividerId.equals(NONE)) {
            mDividerDrawable = QBResource.getDrawable(mDividerId);
            mAttatchedView.invalidate();
        }
        if (!mDividerColorId.equals(NONE)) {
            mDividerColor = QBResource.getColor(mDividerColorId);
            mAttatchedView.invalidate();
        }
   }

    public void onPreDraw(Canvas canvas) {
        if (mDrawListener != null) {
            mDrawListener.onPreDraw(canvas);
        }
    }

    public void onPostDraw(Canvas canvas) {
        if (mDrawListener != null) {
            mDrawListener.onPostDraw(canvas);
        }
    }
    /**
     * 确定Bg是否有右上角icon
     */
    public void setNeedtopRightIcon(boolean need, String iconResId, int watermarkWidth, int watermarkheight, int position)
    {
        // setWillNotDraw(false) makes the view run its draw pass so the icon can be painted;
        // clearing the helper leaves that flag as it is.
        if (need) {
            mUpdateIconHelper = new QBUpdateIconHelper(iconResId, watermarkWidth, watermarkheight);
            mUpdateIconHelper.setPosition(position);
            mAttatchedView.setWillNotDraw(false);
        } else {
            mUpdateIconHelper = null;
        }

        mAttatchedView.invalidate();
    }

    /**
     * 设置背景掩盖的颜色
     * @param maskColor
     */
    public void setMaskColor(int maskColor) {
        // Stored so that recreateStateListDrawable applies it again; SRC_ATOP tints only the
        // pixels the background already covers.
        mMaskColor = maskColor;
        if (mBackgroundStateListDrawable != null) {
            if (mMaskColor == Integer.MAX_VALUE) {
                // now maskcolor is max,so we clear the colorfilter
                mBackgroundStateListDrawable.clearColorFilter();
            } else {
                mBackgroundStateListDrawable.setColorFilter(mMaskColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * 设置背景的透明度 
     * @param alpha
     */
    public void setBackgroundAlpha(int alpha) {
        // Kept so each rebuilt drawable starts at this alpha; the drawable's own setAlpha also
        // records it as the value restored after the disabled state ends.
        mBackgroundAlpha = alpha;
        if (mBackgroundStateListDrawable != null) {
            mBackgroundStateListDrawable.setAlpha(alpha);
        }
    }

    /**
     * 设置正常和按下状态的背景ID;
     * @param pressedColorId 按下态背景颜色ID
     */
    public void setBackgroundNormalPressIntIds(int mNormalId, int mPressId, String pressedColorId) 
    {
        // Int ids take priority over string ids in buildNormal and buildSelectedAndPressed, so
        // these apply even when string ids are set.
        mBackgroundNormalIntId = mNormalId;
        mBackgroundPressIntId = mPressId;
        mBackgroundPressColorId = pressedColorId;
        buildBackgroundStateListDrawable();
    }

    /**
     * 设置状态背景ID
     * @param disableId Disable态背景
     * @param disableAlpha Disable态背景透明度
     */
    public void setBackgroundNormalPressDisableIds(String normalId, String normalColorId, String pressedId, String pressedColorId, String disableId, int disableAlpha) 
    {
        mBackgroundNormalId = normalId;
        mBackgroundNormalColorId = normalColorId;
        mBackgroundPressId = pressedId;
        mBackgroundPressColorId = pressedColorId;
        // This setter clears any mask ids left by the mask variant.
        mPressedSelectedMaskId = NONE;
        mPressedSelectedMaskColorId = NONE;
        mBackgroundDisableId = disableId;
        mBackgroundDisableAlpha = disableAlpha;
        buildBackgroundStateListDrawable();
    }

    /**
     * 支持添加Disable态背景
     * @param pressedSelectedMaskId 在state_pressed 或者 state_selected 状态下遮罩图
     * @param pressedSelectedMaskColorId 在state_pressed 或者 state_selected 状态下遮罩颜色
     * @param disableId Disable态背景
     * @param disableAlpha Disable态背景透明度
     */
    public void setBackgroundNormalPressMaskDisableIds(String normalId, String normalColorId, String pressedId, String pressedColorId, String pressedSelectedMaskId, String pressedSelectedMaskColorId, String disableId, int disableAlpha)
    {
        mBackgroundNormalId = normalId;
        mBackgroundNormalColorId = normalColorId;
        mBackgroundPressId = pressedId;
        mBackgroundPressColorId = pressedColorId;
        mPressedSelectedMaskId = pressedSelectedMaskId;
        mPressedSelectedMaskColorId = pressedSelectedMaskColorId;
        mBackgroundDisableId = disableId;
        mBackgroundDisableAlpha = disableAlpha;
        buildBackgroundStateListDrawable();
    }

    /**
     * Uses the same colors for the pressed state.
     */
    public void setBackgroundNormalGradientColorIds(String[] normalColor) {
        setBackgroundNormalGradientColorIds(normalColor, normalColor);
    }

   /**
    * 设置GradientDrawable的背景
    */
    public void setBackgroundNormalGradientColorIds(String[] normalColor, String[] pressedColor) {
        mBackgroundNormalGradientColorIds = normalColor;
        mBackgroundPressGradientColorIds = pressedColor;
        buildBackgroundStateListDrawable();
    }

    /**
     * Only stored here; the background drawable reads it on its next state change.
     */
    public void enablePressGradient(boolean enablePressGradient){
        mEnablePressGradient = enablePressGradient;
    }

    /**
     * Full rebuild: clears the cached drawables and mask, loads the normal drawable, loads the
     * pressed and disabled drawables only if the view is already in those states, and then
     * installs a new state-list drawable.
     */
    public void buildBackgroundStateListDrawable() 
    {
        mHasBuildPressSelectedBackGround = false;
        mHasBuildEnabledBackGround = false;

        normal = null;
        press = null;
        disable = null;
        mPressedSelectedMask = null;
        mPressedSelectedMaskColor = Integer.MAX_VALUE;

        buildNormal();

        if (mAttatchedView.isPressed() || mAttatchedView.isSelected()) {
            buildSelectedAndPressed();
        }
        if (!mAttatchedView.isEnabled()) {
            buildDisable();
        }
        
        recreateStateListDrawable();
    }

    /**
     * True when any id, or the disable alpha, differs from its default; gradient ids are not
     * checked.
     */
    public boolean hasStandardBackground() {
        return mBackgroundNormalIntId != 0
                || mBackgroundPressIntId != 0
                || mBackgroundNormalId != NONE
                || mBackgroundNormalColorId != NONE
                || mBackgroundPressId != NONE
                || mBackgroundPressColorId != NONE
                || mPressedSelectedMaskId != NONE
                || mPressedSelectedMaskColorId != NONE
                || mBackgroundDisableId != NONE
                || mBackgroundDisableAlpha != 255;
    }

    /**
     * Maps an item type to a preset of normal, pressed and disabled ids with full disabled alpha;
     * card types reuse the normal id for the disabled state, and an unmatched type changes
     * nothing.
     */
    public void setCardBackground(int itemType) {
        switch (itemType) {
            case QBViewResourceManager.DEFAULT_ITEM:
                setBackgroundNormalPressDisableIds(NONE, "uifw_theme_list_item_bg_normal", NONE, "uifw_theme_list_item_bg_pressed", NONE, 0xff);
                break;
            case QBViewResourceManager.CARD_ITEM_TYPE_FULL:
                setBackgroundNormalPressDisableIds("uifw_card_recycler_item_full_bg", NONE, "uifw_card_recycler_item_full_bg_press", NONE, "uifw_card_recycler_item_full_bg", 0xff);
                break;
            case QBViewResourceManager.CARD_ITEM_TYPE_TOP:
                setBackgroundNormalPressDisableIds("uifw_card_recycler_item_top_bg", NONE, "uifw_card_recycler_item_top_bg_press", NONE, "uifw_card_recycler_item_top_bg", 0xff);
                break;
            case QBViewResourceManager.CARD_ITEM_TYPE_MIDDLE:
                setBackgroundNormalPressDisableIds("uifw_card_recycler_item_mid_bg", NONE, "uifw_card_recycler_item_mid_bg_press", NONE, "uifw_card_recycler_item_mid_bg", 0xff);
                break;
            case QBViewResourceManager.CARD_ITEM_TYPE_BOTTOM:
                setBackgroundNormalPressDisableIds("uifw_card_recycler_item_bottom_bg", NONE, "uifw_card_recycler_item_bottom_bg_press", NONE, "uifw_card_recycler_item_bottom_bg", 0xff);
                break;
            case QBViewResourceManager.CARD_ITEM_TYPE_CUSTOM:
                setBackgroundNormalPressDisableIds(NONE, "uifw_theme_list_item_bg_custom_normal", NONE, "uifw_theme_list_item_bg_custom_pressed", NONE, 0xff);
                break;
        }
    }

    /**
     * Item types accepted by setCardBackground.
     */
    public static final int DEFAULT_ITEM              = 0x7FFFFF97;
    public static final int CARD_ITEM_TYPE_FULL       = 0x7FFFFF98;
    public static final int CARD_ITEM_TYPE_BOTTOM     = 0x7FFFFF99;
    public static final int CARD_ITEM_TYPE_MIDDLE     = 0x7FFFFF9A;
    public static final int CARD_ITEM_TYPE_TOP        = 0x7FFFFF9B;
    public static final int CARD_ITEM_TYPE_CUSTOM     = 0x7FFFFF96;

    /**
     * Paints over the background in a fixed order: pressed mask, selected mask (drawn twice if
     * both states hold), focus highlight, update icon, divider, then the fading cover.
     */
    public void drawDecorations(Canvas canvas) {
        if (mAttatchedView.isPressed()) {
            if (mPressedSelectedMask != null) {
                mPressedSelectedMask.setBounds(0, 0, mAttatchedView.getWidth(), mAttatchedView.getHeight());
                mPressedSelectedMask.draw(canvas);
            } else if (mPressedSelectedMaskColor != Integer.MAX_VALUE) {
                canvas.drawColor(mPressedSelectedMaskColor);
            }
        } 

        if (mAttatchedView.isSelected()) {
            if (mPressedSelectedMask != null) {
                mPressedSelectedMask.setBounds(0, 0, mAttatchedView.getWidth(), mAttatchedView.getHeight());
                mPressedSelectedMask.draw(canvas);
            } else if (mPressedSelectedMaskColor != Integer.MAX_VALUE) {
                canvas.drawColor(mPressedSelectedMaskColor);
            }
        } 

        if (mAttatchedView.isFocused() == true && UIDeviceUtils.isSupportFocusUI()) {
            if (mFocusBgDrawable == null) {
                mFocusBgDrawable = QBResource.getDrawable("focus_bg");
            }
            
            mFocusBgDrawable.setBounds(0, 0, mAttatchedView.getWidth(), mAttatchedView.getHeight());
            mFocusBgDrawable.draw(canvas);
        }

        if (mUpdateIconHelper != null) {
            mUpdateIconHelper.draw(mAttatchedView, canvas);
        }

        // The divider sits inside the left, right and bottom padding; with height 100, bottom
        // padding 10 and divider height 1, it covers y 89 to 90.
        if (mDividerDrawable != null) {
            mDividerDrawable.setBounds(mAttatchedView.getPaddingLeft(),
                                       mAttatchedView.getHeight()-mAttatchedView.getPaddingBottom() - mDividerHeight,
                                       mAttatchedView.getWidth() - mAttatchedView.getPaddingRight(), mAttatchedView.getHeight() -mAttatchedView.getPaddingBottom());
            mDividerDrawable.draw(canvas);
        }

        if (mDividerColor != 0) {
            mPaint.setColor(mDividerColor);
            canvas.drawRect(mAttatchedView.getPaddingLeft(),
                    mAttatchedView.getHeight()-mAttatchedView.getPaddingBottom() - mDividerHeight,
                    mAttatchedView.getWidth() - mAttatchedView.getPaddingRight(),
                    mAttatchedView.getHeight() -mAttatchedView.getPaddingBottom(),
                    mPaint);
        }

        // The animator starts here during a draw, not in startShowAnimation, and the cover is
        // drawn in each later frame until the end listener clears mNeedShowColor.
        if(mNeedStartAnim) {
            mNeedStartAnim=false;
            mColorAnimator.start();
        }
        if(mNeedShowColor){
            canvas.drawColor(mCoverColor);                
        }
    }
    
    /**
     * Backgrounds are not rebuilt here; only the decoration resources are reloaded from the
     * current skin.
     */
    public void decorationsSwitchSkin() {
        //清除上次缓存的drawable,重新从皮肤中获取
        mFocusBgDrawable= null;

        if (mUpdateIconHelper !=null) {
            mUpdateIconHelper.onSwitchSkin();
            mAttatchedView.invalidate();
        }

        buildDivider();
    }
    
    /**
     * Each call creates a new 150 ms animator from 255 to 0 that shares the same listeners; it
     * starts on the next drawDecorations.
     */
    public void startShowAnimation() {
        mNeedShowColor=true;
        mColorAnimator = QBValueAnimator.ofInt(255, 0);
        mColorAnimator.addUpdateListener(mUpdateListener);
        mColorAnimator.addListener(mAnimatorListenerAdapter);
        mColorAnimator.setDuration(150);
        mNeedStartAnim=true;
    }

    /**
     * Loads the disabled drawable at most once per full rebuild and reinstalls the background only
     * when such a drawable exists, restoring the padding afterwards.
     */
    public void setEnabled(boolean enabled) {
        buildDisable();
        if (disable != null) {
            // 重设背景会改变padding，这里保留原来的padding
            int paddingLeft = mAttatchedView.getPaddingLeft();
            int paddingTop = mAttatchedView.getPaddingTop();
            int paddingRight = mAttatchedView.getPaddingRight();
            int paddingBottom = mAttatchedView.getPaddingBottom();
            recreateStateListDrawable();
            mAttatchedView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Same pattern as setEnabled, for the pressed drawable; if only a mask was loaded, press stays
     * null, nothing is reinstalled, and drawDecorations draws the mask.
     */
    public void setPressedAndSelected(boolean pressedOrSelected) {
        buildSelectedAndPressed();
        if (press != null) {
            int paddingLeft = mAttatchedView.getPaddingLeft();
            int paddingTop = mAttatchedView.getPaddingTop();
            int paddingRight = mAttatchedView.getPaddingRight();
            int paddingBottom = mAttatchedView.getPaddingBottom();
            recreateStateListDrawable();
            mAttatchedView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Keeps the alpha set from outside in mAlphaBackup; onStateChange calls super.setAlpha, which
     * bypasses it, so the outside value can be restored.
     */
    public class BackgoundStateListDrawable extends StateListDrawable {
        int mAlphaBackup = 255;

        @Override
        public void setAlpha(int alpha) {
            super.setAlpha(alpha);
            mAlphaBackup = alpha;
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            // Restore first so that leaving the disabled state undoes its dimming: with outside
            // alpha 200 and disable alpha 100, the disabled view shows 100 and the re-enabled view
            // shows 200 again.
            super.setAlpha(mAlphaBackup);
            if (stateSet != null && stateSet.length > 0 && StateSet.stateSetMatches(QBViewResourceManager.mPressState, stateSet)) {
                if (mEnablePressGradient) {
                    // Fade durations are set only on SDK 11 and up.
                    if (UIDeviceUtils.getSdkVersion() >= 11) {
                        setExitFadeDuration(200);
                    }
                }
            } else if (stateSet != null && stateSet.length > 0 && StateSet.stateSetMatches(QBViewResourceManager.mDisableState, stateSet)) {
                if (mBackgroundDisableAlpha != 255) {
                    super.setAlpha(mBackgroundDisableAlpha);
                }
            } else {
                // Other states switch in with no fade.
                if (UIDeviceUtils.getSdkVersion() >= 11) {
                    setEnterFadeDuration(0);
                }
            }
            return super.onStateChange(stateSet);
        }
    };

    /**
     * Entry order matters because the first matching spec wins: pressed and selected first, then
     * disabled, then the empty normal spec, which matches anything and so must come last.
     */
    private void recreateStateListDrawable() 
    {
        // With no drawables at all, the view's background is removed.
        if (normal == null && press == null && disable == null) {
            mBackgroundStateListDrawable = null;
            mAttatchedView.setBackgroundDrawable(null);
            return;
        }
        
        mBackgroundStateListDrawable = new BackgoundStateListDrawable();
        mBackgroundStateListDrawable.setAlpha(mBackgroundAlpha);
        if(press != null)
        {
            mBackgroundStateListDrawable.addState(mPressState, press);
            if(mNeedSelectedBg)
            {
                mBackgroundStateListDrawable.addState(mSelectedState, press);
            }
        }
        if (disable != null) {
            mBackgroundStateListDrawable.addState(mDisableState, disable);
        }
        if (normal != null) {
            mBackgroundStateListDrawable.addState(mNormalState, normal);
        }
        
        if (mMaskColor == Integer.MAX_VALUE) {
            mBackgroundStateListDrawable.clearColorFilter();
        } else {
            mBackgroundStateListDrawable.setColorFilter(mMaskColor, PorterDuff.Mode.SRC_ATOP);
        }
        
        mAttatchedView.setBackgroundDrawable(mBackgroundStateListDrawable);
    }

    /**
     * The first source that is set wins; with none set, normal stays null.
     */
    private void buildNormal()
    {
        if (mBackgroundNormalIntId != 0) {
            normal = QBResource.getDrawable(mBackgroundNormalIntId);
            return;
        }
        
        if (!mBackgroundNormalId.equals(NONE)) {
            normal = QBResource.getDrawable(mBackgroundNormalId);
            return;
        }
        
        if (!mBackgroundNormalColorId.equals(NONE)) {
            normal = new ColorDrawable(QBResource.getColor(mBackgroundNormalColorId));
            return;
        }

        if (mBackgroundNormalGradientColorIds != null && mBackgroundNormalGradientColorIds.length > 0) {
            int[] colors = new int[mBackgroundNormalGradientColorIds.length];
            for (int i = 0; i < mBackgroundNormalGradientColorIds.length; ++i) {
                colors[i] = QBResource.getColor(mBackgroundNormalGradientColorIds[i]);
            }
            normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            return;
        }
    }

    /**
     * Runs once per full rebuild; the mask drawable and mask color are loaded only when no pressed
     * source is set.
     */
    private void buildSelectedAndPressed() {
        if (mHasBuildPressSelectedBackGround) {
            return;
        }

        if (mBackgroundPressIntId != 0) {
            press = QBResource.getDrawable(mBackgroundPressIntId);
        } else if (!mBackgroundPressId.equals(NONE)) {
            press = QBResource.getDrawable(mBackgroundPressId);
        } else if (!mBackgroundPressColorId.equals(NONE)) {
            press = new ColorDrawable(QBResource.getColor(mBackgroundPressColorId));
        } else if (mBackgroundPressGradientColorIds != null && mBackgroundPressGradientColorIds.length > 0) {
            int[] colors = new int[mBackgroundPressGradientColorIds.length];
            for (int i = 0; i < mBackgroundPressGradientColorIds.length; ++i) {
                colors[i] = QBResource.getColor(mBackgroundPressGradientColorIds[i]);
            }
            press = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        } else if (!mPressedSelectedMaskId.equals(NONE)) {
            mPressedSelectedMask = QBResource.getDrawable(mPressedSelectedMaskId);
        } else if (!mPressedSelectedMaskColorId.equals(NONE)) {
            mPressedSelectedMaskColor = QBResource.getColor(mPressedSelectedMaskColorId);
        }
        
        mHasBuildPressSelectedBackGround = true;
    }

    /**
     * Runs once per full rebuild; with no disabled id, disable stays null.
     */
    private void buildDisable() {
        if (mHasBuildEnabledBackGround) {
            return;
        }
        
        if (mBackgroundDisableId != NONE) {
            disable = QBResource.getDrawable(mBackgroundDisableId);
        }
        
        mHasBuildEnabledBackGround = true;
    }
    
    /**
     * Acts only below SDK 11.
     */
    public void onVisibilityChanged(int visibility) {
        if (Build.VERSION.SDK_INT < 11) {
            // Let the parent ViewGroup draw itself.
            if (mAttatchedView.getParent() != null && mAttatchedView.getParent() instanceof ViewGroup) {
                 ((ViewGroup)mAttatchedView.getParent()).setWillNotDraw(false);
            }
            
            // Restore the cached animation when visible, otherwise cache and clear it.
            if (visibility == View.VISIBLE) {
                if (mCachedAnimator != null) {
                    mAttatchedView.setAnimation(mCachedAnimator);
                    mCachedAnimator = null;
                }
            } else {
                mCachedAnimator = mAttatchedView.getAnimation();
                mAttatchedView.clearAnimation();
            }
        }
    }
}
