/*
 * Shows a centred text button whose background, text colours and size come from one of a fixed set
 * of integer style ids. setStyle stores the id and runs loadRes, which maps it through inherited
 * QBTextView setters to resource ids and then applies uniform padding. The two progress styles
 * also load a foreground drawable that onDraw stretches from the left edge in proportion to
 * mProgress, which is clamped to 0–100, before the text is drawn over it. switchSkin reapplies the
 * padding and reloads that foreground from its stored id.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;

/**
 * StyledButtonView 统一风格标准组件。
 */
public class QBStyledButtonView extends QBTextView
{
    //蓝色文字，透明背景
    public static final int STYLE_WORD_BLUE = 1;
    //红色文字，透明背景
    public static final int STYLE_WORD_RED = 2;
    //白色文字，透明背景
    public static final int STYLE_WORD_WHITE = 3;
    //蓝色字，透明背景，蓝色边框
    public static final int STYLE_BLUE = 4;
    //红色字，透明背景，红色边框
    public static final int STYLE_RED = 5;
    //白色字，透明背景，白色边框
    public static final int STYLE_WHITE = 6;

    //蓝色背景，白色文字，无边框
    public static final int STYLE_SOLID_BLUE = 12;
    //蓝色背景，白色文字，无边框，带进度
    public static final int STYLE_SOLID_BLUE_PROGRESS = 13;
    //灰色背景，白色文字，无边框
    public static final int STYLE_SOLID_GRAY = 14;
    //黄色背景，白色文字，无边框
    public static final int STYLE_SOLID_YELLOW = 15;
    //绿色背景，白色文字，无边框
    public static final int STYLE_SOLID_GREEN = 16;


    //蓝色边框，透明背景，蓝色字
    public static final int STYLE_HOLLOW_BLUE = 7;
    //灰色边框，透明背景，灰色字
    public static final int STYLE_HOLLOW_GRAY = 8;
    //黄色边框，透明背景，黄色字
    public static final int STYLE_HOLLOW_YELLOW = 9;
    //绿色边框，透明背景，绿色字
    public static final int STYLE_HOLLOW_GREEN = 10;
    //蓝色边框，透明背景，蓝色字，蓝色背景带进度
    public static final int STYLE_HOLLOW_BLUE_PROGRESS = 11;

    /**
     * -1 matches no style. Because setStyle skips equal ids, constructing with -1 never runs
     * loadRes, so no resources or padding are applied until another style is set.
     */
    private int mStyleID = -1;

    /**
     * Percent in the range 0 to 100, enforced by setProgress. onDraw only draws the foreground
     * when it is above 0.
     */
    private int mProgress = 0;
    /**
     * Resource id of the progress foreground. It is kept so switchSkin can reload the drawable,
     * and the progress styles and several others reset it to NONE.
     */
    private String mLoadingFgId = QBViewResourceManager.NONE;

    /**
     * Can hold a drawable left over from an earlier progress style after switching to a style that
     * does not clear it, but onDraw also checks the style id, so it is not drawn then.
     */
    private Drawable mLoadingFg;

    /**
     * Reused on every onDraw to avoid allocating a Rect per frame.
     */
    protected Rect mRefreshRect = new Rect();

    public QBStyledButtonView(Context context, int styleId)
    {
        super(context);
        // Set before setStyle so the text is centred whatever style loads.
        setGravity(Gravity.CENTER);
        setStyle(styleId);
    }

    public QBStyledButtonView(Context context)
    {
        this(context, -1);
    }

    /**
     * 设置 StyledButtonView 的类型。
     *
     * @param style 可以设置成以下类型：<br>
     *              STYLE_WORD_BLUE <br>
     *              STYLE_WORD_RED <br>
     *              STYLE_WORD_WHITE <br>
     *              STYLE_BLUE <br>
     *              STYLE_RED <br>
     *              STYLE_WHITE <br>
     */
    public void setStyle(int style)
    {
        // Setting the current style again does not reload; call loadRes directly to reapply the
        // resources.
        if (mStyleID != style)
        {
            this.mStyleID = style;
            loadRes();
        }
    }

    public void setProgress(int progress)
    {
        // Out-of-range values are clamped. setProgress(150) stores 100, and -5 stores 0.
        if (progress < 0)
        {
            progress = 0;
        } else if (progress > 100)
        {
            progress = 100;
        }
        this.mProgress = progress;
        // postInvalidate is used so this can be called from a non-UI thread.
        postInvalidate();
    }

    //加载样式。
    public void loadRes()
    {
        // Each case sets the background, the text colours and mostly the text size. Ids that match
        // no case fall through to the padding below with nothing else changed.
        switch (mStyleID)
        {
            case STYLE_WORD_WHITE:
            {
                // The word-only styles fill only the pressed-mask slot, so only the pressed state
                // gets a background. The three of them differ only in the text colour ids.
                this.setBackgroundNormalPressIds(
                        QBViewResourceManager.NONE,
                        QBViewResourceManager.NONE,
                        QBViewResourceManager.NONE,
                        "theme_dialog_btn_pressed"
                );
                this.setTextColorNormalPressDisableIds(
                        "uifw_theme_common_color_a2",
                        "uifw_theme_common_color_a2",
                        "uifw_theme_common_color_a4",
                        255
                );
            }
            break;
            case STYLE_WHITE:
            {
                // The bordered variants reuse the normal background id for the disabled state,
                // and, like the word styles, they keep the current text size.
                this.setBackgroundNormalPressDisableIds(
                        "theme_item_bg_normal",
                        QBViewResourceManager.NONE,
                        "uifw_theme_styledbtn_bg_pressed",
                        QBViewResourceManager.NONE,
                        "theme_item_bg_normal",
                        255
                );
                this.setTextColorNormalPressDisableIds(
                        "uifw_theme_common_color_a2",
                        "uifw_theme_common_color_a2",
                        "uifw_theme_common_color_a4",
                        255
                );
            }
            break;
            case STYLE_WORD_BLUE:
            {
                this.setBackgroundNormalPressIds(
                        QBViewResourceManager.NONE,
                        QBViewResourceManager.NONE,
                        QBViewResourceManager.NONE,
                        "theme_dialog_btn_pressed"
                );
                this.setTextColorNormalPressDisableIds(
                        "uifw_theme_common_color_b1",
                        "uifw_theme_common_color_b1",
                        "uifw_theme_common_color_a4",
                        255
                );
            }
            break;
            case STYLE_BLUE:
            {
                this.setBackgroundNormalPressDisableIds(
                        "theme_item_bg_normal",
                        QBViewResourceManager.NONE,
                        "uifw_theme_styledbtn_bg_pressed",
                        QBViewResourceManager.NONE,
                        "theme_item_bg_normal",
                        255
                );
                this.setTextColorNormalPressDisableIds(
                        "uifw_theme_common_color_b1",
                        "uifw_theme_common_color_b1",
                        "uifw_theme_common_color_a4",
                        255
                );
            }
            break;
            case STYLE_WORD_RED:
            {
                this.setBackgroundNormalPressIds(
                        QBViewResourceManager.NONE,
                        QBViewResourceManager.NONE,
                        QBViewResourceManager.NONE,
                        "theme_dialog_btn_pressed"
                );
                this.setTextColorNormalPressDisableIds(
                        "uifw_theme_common_color_c1",
                        "uifw_theme_common_color_c1",
                        "uifw_theme_common_color_a4",
                        255
                );
            }
            break;
            case STYLE_RED:
            {
                this.setBackgroundNormalPressDisableIds(
                        "theme_item_bg_normal",
                        QBViewResourceManager.NONE,
                        "uifw_theme_styledbtn_bg_pressed",
                        QBViewResourceManager.NONE,
                        "theme_item_bg_normal",
                        255
                );
                this.setTextColorNormalPressDisableIds(
                        "uifw_theme_common_color_c1",
                        "uifw_theme_common_color_c1",
                        "uifw_theme_common_color_a4",
                        255
                );
            }
            break;
            case STYLE_SOLID_GRAY:
            {
                // The only solid style that sets a disabled background. Like the yellow style, it
                // leaves the loading-foreground fields untouched.
                setBackgroundNormalPressDisableIds(
                        "uifw_solid_grey_button_bg",
                        QBViewResourceManager.NONE,
                        "uifw_solid_grey_button_press_bg",
                        QBViewResourceManager.NONE,
                        "uifw_theme_styledbtn_bg_disable",
                        255);
                setTextColorNormalIds("uifw_theme_common_color_a5");
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            }
            break;
            case STYLE_SOLID_BLUE:
            {
                // Clears any progress foreground left by an earlier progress style.
                this.mLoadingFgId = QBViewResourceManager.NONE;
                this.mLoadingFg = null;
                setBackgroundNormalPressIds("uifw_solid_blue_button_bg", QBViewResourceManager.NONE, "uifw_solid_blue_button_press_bg", QBViewResourceManager.NONE);
                setTextColorNormalIds("uifw_theme_common_color_a5");
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            }
            break;

            case STYLE_SOLID_BLUE_PROGRESS:
            {
                this.mLoadingFgId = "uifw_solid_blue_button_progress_fg";
                // Loaded once here and again on each switchSkin; onDraw draws it only when this is
                // non-null.
                this.mLoadingFg = QBResource.getDrawable(mLoadingFgId);
                setTextColorNormalIds("uifw_theme_common_color_a5");
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
                // Only a normal background is set, so this style has no pressed background.
                setBackgroundNormalIds("uifw_solid_blue_button_progress_bg", QBViewResourceManager.NONE);
            }
            break;

            case STYLE_SOLID_YELLOW:
            {
                setBackgroundNormalPressIds("uifw_solid_yellow_button_bg", QBViewResourceManager.NONE, "uifw_solid_yellow_button_press_bg", QBViewResourceManager.NONE);
                setTextColorNormalIds("uifw_theme_common_color_a5");
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            }
            break;

            case STYLE_SOLID_GREEN:
            {
                this.mLoadingFgId = QBViewResourceManager.NONE;
                this.mLoadingFg = null;
                // Green uses the mask-press setter rather than a separate pressed background.
                setBackgroundNormalMaskPressIds("theme_common_btn_green", QBViewResourceManager.NONE,
                        "theme_common_btn_pressed_mask", QBViewResourceManager.NONE);
                setTextColorNormalIds("uifw_theme_common_color_a5");
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            }
            break;

            case STYLE_HOLLOW_BLUE:
            {
                this.mLoadingFgId = QBViewResourceManager.NONE;
                this.mLoadingFg = null;
                // The hollow blue, yellow and green styles pass alpha 128 for both background and
                // text, where the other styles use 255. Hollow gray keeps a 255 background with
                // 128 text.
                setBackgroundNormalPressDisableIds(
                        "uifw_hollow_blue_button_bg",
                        QBViewResourceManager.NONE,
                        "uifw_hollow_blue_button_press_bg",
                        QBViewResourceManager.NONE,
                        QBViewResourceManager.NONE,
                        128);
                setTextColorNormalPressDisableIds("uifw_theme_common_color_b1", "uifw_theme_common_color_a5", QBViewResourceManager.NONE, 128);
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            }
            break;
            case STYLE_HOLLOW_GRAY:
            {
                setBackgroundNormalPressIds(
                        "uifw_hollow_grey_button_bg",
                        QBViewResourceManager.NONE,
                        "uifw_hollow_grey_button_press_bg",
                        QBViewResourceManager.NONE);
                setTextColorNormalPressDisableIds(
                        "uifw_hollow_grey_button_text_color_normal",
                        "uifw_theme_common_color_a5",
                        QBViewResourceManager.NONE,
                        128);
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            }
            break;
            case STYLE_HOLLOW_YELLOW:
            {
                this.mLoadingFgId = QBViewResourceManager.NONE;
                this.mLoadingFg = null;
                setBackgroundNormalPressDisableIds(
                        "uifw_hollow_yellow_button_bg",
                        QBViewResourceManager.NONE,
                        "uifw_hollow_yellow_button_press_bg",
                        QBViewResourceManager.NONE,
                        QBViewResourceManager.NONE, 128);
                setTextColorNormalPressDisableIds(
                        "uifw_hollow_yellow_button_text_color_normal",
                        "uifw_theme_common_color_a5",
                        QBViewResourceManager.NONE,
                        128);
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            }
            break;
            case STYLE_HOLLOW_GREEN:
            {
                this.mLoadingFgId = QBViewResourceManager.NONE;
                this.mLoadingFg = null;
                setBackgroundNormalPressDisableIds(
                        "uifw_hollow_green_button_bg",
                        QBViewResourceManager.NONE,
                        "uifw_hollow_green_button_press_bg",
                        QBViewResourceManager.NONE,
                        QBViewResourceManager.NONE, 128);
                setTextColorNormalPressDisableIds(
                        "uifw_hollow_green_button_text_color_normal",
                        "uifw_theme_common_color_a5",
                        QBViewResourceManager.NONE,
                        128);
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            }
            break;

            case STYLE_HOLLOW_BLUE_PROGRESS:
            {
                this.mLoadingFgId = "uifw_hollow_blue_button_progress_fg";
                this.mLoadingFg = QBResource.getDrawable(mLoadingFgId);
                // Like the solid progress style, this sets only a normal background and a single
                // text colour.
                setBackgroundNormalIds("uifw_hollow_blue_button_bg", QBViewResourceManager.NONE);
                setTextColorNormalIds("uifw_theme_common_color_b1");
                setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            }
        }

        // Runs after every case, including ids matched by no case, so every style shares the same
        // padding.
        setPadding(UIResourceDefine.dimen.uifw_style_btn_hollow_padding,
                UIResourceDefine.dimen.uifw_style_btn_hollow_padding,
                UIResourceDefine.dimen.uifw_style_btn_hollow_padding,
                UIResourceDefine.dimen.uifw_style_btn_hollow_padding);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The foreground is drawn only for the two progress styles, with a loaded drawable and
        // progress above zero.
        if ((mStyleID == STYLE_SOLID_BLUE_PROGRESS || mStyleID == STYLE_HOLLOW_BLUE_PROGRESS) && mLoadingFg != null && mProgress > 0)
        {
            int lastLeft = getPaddingLeft();
            // The span the foreground can grow across beyond its intrinsic width. Example: width
            // 200, horizontal padding 10 each side, intrinsic width 20 gives 200-20-10-10 = 160.
            int lastRight = getWidth() - mLoadingFg.getIntrinsicWidth() - getPaddingLeft() - getPaddingRight();
            int lastTop = getPaddingTop();
            int lastBottom = getHeight() - getPaddingBottom();

            // foreground width grows with progress, never narrower than its intrinsic width
            int realRight = lastLeft + (int) (lastRight * (mProgress / 100.0F)) + mLoadingFg.getIntrinsicWidth();
            // Continuing that example, progress 50 gives right = 10 + 80 + 20 = 110, and progress
            // 100 gives 10 + 160 + 20 = 190, the inner edge of the right padding.
            mRefreshRect.set(lastLeft, lastTop, realRight, lastBottom);

            mLoadingFg.setBounds(mRefreshRect);
            mLoadingFg.draw(canvas);
            // Afterwards mRefreshRect holds the full padded content box, not the foreground
            // bounds.
            mRefreshRect.set(lastLeft, lastTop, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }

        // Text is drawn after the foreground so it sits on top of the progress fill.
        super.onDraw(canvas);
    }

    @Override
    public void switchSkin()
    {
        super.switchSkin();
        // Padding is applied again after the superclass skin switch.
        setPadding(UIResourceDefine.dimen.uifw_style_btn_hollow_padding,
                UIResourceDefine.dimen.uifw_style_btn_hollow_padding,
                UIResourceDefine.dimen.uifw_style_btn_hollow_padding,
                UIResourceDefine.dimen.uifw_style_btn_hollow_padding);
        // Reloads from the stored id for every style, including ids left at NONE; non-progress
        // styles never draw the result.
        mLoadingFg = QBResource.getDrawable(mLoadingFgId);
    }
}
