/*
 * Central table of UI constants: literal texts, pixel dimensions, and string keys for drawables
 * and colors. Every dimen value is a dip count converted once to whole pixels through dip2px,
 * using the screen density read from the context held by QBUIAppEngine's singleton. That read
 * happens when this class is first initialized, which the nested dimen class also triggers.
 * QBUIAppEngine.setApplicationContext must therefore run first, or getApplicationContext returns
 * null and initialization fails with an exception. The string, drawable and color classes hold
 * only compile-time String constants and need no density.
 */
package com.tencent.mtt.uifw2.base.resource;

import com.tencent.mtt.uifw2.QBUIAppEngine;

public class UIResourceDefine
{
    /**
     * Read once at class initialization and never refreshed, so every dimen value reflects the
     * density at that moment and a later density change does not update them. For example, a
     * density of 2.0 makes each dip two pixels.
     */
    private static float mDensity = QBUIAppEngine.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;

    /**
     * Literal user-facing texts used as they are, unlike the drawable and color classes, whose
     * values are lookup keys.
     */
    public static class string
    {
        /**
         * Low-memory tip asking the user to close some windows.
         */
        public static final String uifw_oom_tip = "内存不足请关闭一些窗口"; 

        public static final String uifw_app_name = "UIFramework";
        
        /**
         * Loading-footer texts, in order: back to top, no more, load failed, load failed tap to
         * retry, pull up to load, and loading.
         */
        public static final String uifw_recycler_list_item_loading_clickbackwards = "回到顶部";
        public static final String uifw_recycler_list_item_loading_finish = "没有更多";
        public static final String uifw_recycler_list_item_loading_error = "加载失败";
        public static final String uifw_recycler_list_item_loading_retry = "加载失败，点击重试";
        public static final String uifw_recycler_list_item_loading_pullup = "上拉加载";
        public static final String uifw_recycler_list_item_loading = "正在加载...";

        /**
         * Text for the delete action on a list item.
         */
        public static final String uifw_recycler_list_item_delete = "删除";

        /**
         * Pull-to-refresh texts, in order: refresh succeeded, refresh failed, pull down to
         * refresh, release to refresh, and refreshing.
         */
        public static final String uifw_recycler_pull_down_refresh_suc = "刷新成功";
        public static final String uifw_recycler_pull_down_refresh_fail = "刷新失败";
        public static final String uifw_recycler_pull_down_refresh_pull = "下拉刷新";
        public static final String uifw_recycler_pull_down_refresh_release = "松开刷新";
        public static final String uifw_recycler_pull_down_refresh_ing = "正在刷新...";
    }

    /**
     * Pixel sizes, each computed by dip2px when this class initializes. The fields hold pixels,
     * not dips, so scaling them again by density would double the conversion. No field depends on
     * another, so their order does not matter.
     */
    public static class dimen
    {
        /**
         * For example, at density 1.5, 9 dip gives 9 × 1.5 + 0.5 = 14.0, which becomes 14 px, and
         * 48 dip gives 72.5, truncated to 72 px.
         */
        public static final int uifw_recycler_refresh_text_offset = dip2px(9);
        public static final int uifw_recycler_refresh_icon_offset = dip2px(48);
        public static final int uifw_recycler_refresh_icon_distance = dip2px(25);
        public static final int uifw_recycler_refresh_text_height = dip2px(50);
        public static final int uifw_recycler_refresh_text_width = dip2px(130);
        public static final int uifw_recycler_refresh_icon_distance_offset = dip2px(10);
        /**
         * This threshold is scaled by density like the sizes, so it grows on denser screens: 500
         * dip at density 3 gives 1500.5, truncated to 1500.
         */
        public static final int uifw_recycler_delete_velocity = dip2px(500);
        public static final int uifw_recycler_item_customerview_width = dip2px(38);
        public static final int uifw_recycler_refresh_icon_distance_between_icon_text = dip2px(8);
        /**
         * Stays at least 1 px for any density of 0.5 or more, since 1 × 0.5 + 0.5 = 1.0 still
         * casts to 1.
         */
        public static final int uifw_scroll_min_step = dip2px(1);
        /**
         * The input is 14 + 1 = 15 dip, so at density 2 it gives 30.5, truncated to 30 px.
         */
        public static final int uifw_recycler_item_checkbox_left_margin = dip2px(14 + 1);
        public static final int uifw_recycler_list_delete_button_width = dip2px(70); //60 + 10

        /**
         * At density 2 the checkbox width is 84 px and the item height is 240 px.
         */
        public static final int uifw_recycler_item_checkbox_width = dip2px(42);
        public static final int uifw_recycler_item_height = dip2px(120);
        public static final int uifw_mtt_app_indiator_bottom_margin = dip2px(6);
        public static final int uifw_mtt_app_list_adv_width_extenstin = dip2px(42);
        public static final int uifw_mtt_app_list_adv_dot_space = dip2px(5);
        public static final int uifw_gallery_dot_padding = dip2px(5);
        public static final int uifw_tab_scroll_bar_height = dip2px(3);
        public static final int uifw_text_paint_offset_y = dip2px(1);

        /**
         * Text sizes are converted with display density only, not a font scale, so a user's
         * font-size setting does not change these pixel values.
         */
        public static final int uifw_textsize_14 = dip2px(14);
        public static final int uifw_textsize_12 = dip2px(12);
        public static final int uifw_textsize_16 = dip2px(16);

        public static final int uifw_listitem_contentbase_marginleftandright = dip2px(16);
        public static final int uifw_listitem_contentbase_marginTopandBottom = dip2px(13);
        public static final int uifw_listitem_contentbase_marginbetweenchilds = dip2px(8);
        public static final int uifw_listitem_custom_view_width = dip2px(40);
        public static final int uifw_listitem_custom_view_height = dip2px(40);

        /**
         * The address bar and the toolbar share the same 48 dip height.
         */
        public static final int uifw_addressbar_height = dip2px(48);
        public static final int uifw_toolbar_height = dip2px(48);

        public static final int uifw_control_scrollbar_min_height = dip2px(15);
        public static final int uifw_control_scrollbar_width = dip2px(6);
        /**
         * Zero dip stays 0 px, because 0 + 0.5 truncates to 0.
         */
        public static final int uifw_control_scrollbar_left_offset = dip2px(0);

        public static final int uifw_list_speedup_threshold = dip2px(50);

        public static final int uifw_control_textsize_default = dip2px(14);
        public static final int uifw_control_textspace_default = dip2px(2);

        public static final int uifw_control_loading_default = dip2px(5);
        public static final int uifw_control_loading_icon_width = dip2px(24);
        public static final int uifw_control_loading_icon_height = dip2px(24);
        
        /**
         * Two loading heights that differ by 4 dip, 50 and 54, so they are not interchangeable.
         */
        public static final int uifw_reader_thdcall_loading_height = dip2px( 50 );

        public static final int uifw_list_loading_height = dip2px( 54 );

        public static final int uifw_recycler_springback_max_distance = dip2px(40);
        public static final int uifw_radio_btn_height = dip2px(48);
        public static final int uifw_radio_btn_maigin = dip2px(16);
        public static final int uifw_radio_btn_text_left_maigin = dip2px(8);

        /**
         * The knob is square and as tall as the track. At density 2 the track is 106 × 54 px and
         * the knob is 54 × 54 px, since 27 × 2 + 0.5 = 54.5 truncates to 54.
         */
        public static final int uifw_control_switch_btn_width = dip2px(53);
        public static final int uifw_control_switch_btn_height = dip2px(27);
        public static final int uifw_control_switch_btn_button_width = dip2px(27);
        public static final int uifw_control_switch_btn_button_height = dip2px(27);
        
        public static final int uifw_textsize_11 = dip2px(11);
        
        public static final int uifw_menu_updateicon_right_margin = dip2px( 4 );
        public static final int uifw_menu_updateicon_top_margin = dip2px( 10 );
        
        public static final int uifw_style_btn_hollow_padding = dip2px( 1 );

        public static final int uifw_tabhost_tab_height = dip2px( 48 );
        
        public static final int list_watermark_distance = dip2px(28);
        
        /**
         * This is the only fractional input in the table. At density 3, 1.2 dip gives 3.6 + 0.5 =
         * 4.1, truncated to 4 px, while uifw_text_paint_offset_y gives 3.5, truncated to 3 px.
         */
        public static final int text_paint_offset_y = dip2px(1.2f);
        
        /**
         * The right and left mask widths differ, 16 against 7 dip, so swapping the two fields
         * changes the layout.
         */
        public static final int tab_mask_width_right = dip2px(16);
        public static final int tab_mask_width_left = dip2px(7);
        
        public static final int dr_tabhost_mask_margin_b = dip2px(3);
    }

    /**
     * Drawable lookup keys, not resource ids. Several values differ from their field names:
     * uifw_focus_background is "focus_bg" and uifw_tabhost_tab_bkg is "read_portal_title_bkg".
     * Search by value when tracing a key to its image.
     */
    public static class drawable
    {
        public static final String uifw_focus_background = "focus_bg";

        public static final String uifw_transparent = "uifw_transparent";

        public static final String uifw_tabhost_tab_bkg = "read_portal_title_bkg";

        public static final String uifw_tabhots_tabscroller_bkg = "read_tab_scrollbar_horizontal_fg_normal";


        public static final String theme_item_bg_normal = "theme_item_bg_normal";       // 普通列表标题条目背景

        public static final String theme_common_btn_pressed_mask = "theme_common_btn_pressed_mask";     // 普通按钮按下的遮罩

        public static final String theme_common_btn_green = "theme_common_btn_green";   // 绿色按钮背景

        public static final String theme_lowmemory_tabhost_gradient_mask = "theme_lowmemory_tabhost_gradient_mask";

        public static final String uifw_menu_intercalate_right_prompt = "menu_intercalate_right_prompt";  // 拼tab
                                                                                                         // 右侧提示箭头
        public static final String uifw_card_recycler_item_full_bg_press = "uifw_card_recycler_item_full_bg_press";

        public static final String uifw_card_recycler_item_full_bg = "uifw_card_recycler_item_full_bg";

        public static final String uifw_card_recycler_item_top_bg_press = "uifw_card_recycler_item_top_bg_press";

        public static final String uifw_card_recycler_item_top_bg = "uifw_card_recycler_item_top_bg";

        public static final String uifw_card_recycler_item_mid_bg_press = "uifw_card_recycler_item_mid_bg_press";

        public static final String uifw_card_recycler_item_mid_bg = "uifw_card_recycler_item_mid_bg";

        public static final String uifw_card_recycler_item_bottom_bg_press = "uifw_card_recycler_item_bottom_bg_press";

        public static final String uifw_card_recycler_item_bottom_bg = "uifw_card_recycler_item_bottom_bg";

        public static final String uifw_fast_scroller = "uifw_fast_scroller";
        
        /**
         * Each hollow button color has a normal and a press key. Only blue also has a progress
         * foreground key.
         */
        public static final String uifw_hollow_blue_button_bg = "uifw_hollow_blue_button_bg";
        public static final String uifw_hollow_blue_button_press_bg = "uifw_hollow_blue_button_press_bg";
        public static final String uifw_hollow_green_button_bg = "uifw_hollow_green_button_bg";
        public static final String uifw_hollow_green_button_press_bg = "uifw_hollow_green_button_press_bg";
        public static final String uifw_hollow_grey_button_bg = "uifw_hollow_grey_button_bg"; // 灰色镂空按钮
        public static final String uifw_hollow_grey_button_press_bg = "uifw_hollow_grey_button_press_bg"; // 灰色镂空按钮按下
        public static final String uifw_hollow_yellow_button_bg = "uifw_hollow_yellow_button_bg";
        public static final String uifw_hollow_yellow_button_press_bg = "uifw_hollow_yellow_button_press_bg";
        public static final String uifw_hollow_blue_button_progress_fg = "uifw_hollow_blue_button_progress_fg";

        /**
         * Only solid blue has progress foreground and background keys; white, grey and yellow have
         * just the normal and press pair.
         */
        public static final String uifw_solid_blue_button_bg = "uifw_solid_blue_button_bg"; // 实心蓝按钮
        public static final String uifw_solid_blue_button_press_bg = "uifw_solid_blue_button_press_bg"; // 实心蓝按钮按下
        public static final String uifw_solid_blue_button_progress_fg = "uifw_solid_blue_button_progress_fg";
        public static final String uifw_solid_blue_button_progress_bg = "uifw_solid_blue_button_progress_bg";
        public static final String uifw_solid_white_button_bg = "uifw_solid_white_button_bg"; // 实心白按钮
        public static final String uifw_solid_white_button_press_bg = "uifw_solid_white_button_press_bg"; // 实心白按钮按下
        public static final String uifw_solid_grey_button_bg = "uifw_solid_grey_button_bg";
        public static final String uifw_solid_grey_button_press_bg = "uifw_solid_grey_button_press_bg";
        public static final String uifw_solid_yellow_button_bg = "uifw_solid_yellow_button_bg";
        public static final String uifw_solid_yellow_button_press_bg = "uifw_solid_yellow_button_press_bg";

        public static final String uifw_read_summary_loading_icon = "uifw_read_summary_loading_icon";

        /**
         * This value has no uifw_ prefix even though the field name has one.
         */
        public static final String uifw_theme_icon_new_bkg_normal = "theme_icon_new_bkg_normal"; // “new”提示图标背景
        public static final String uifw_theme_styledbtn_bg_disable = "uifw_theme_styledbtn_bg_disable";
        public static final String uifw_theme_styledbtn_bg_normal = "uifw_theme_styledbtn_bg_normal";
        public static final String uifw_theme_styledbtn_bg_pressed = "uifw_theme_styledbtn_bg_pressed";
        public static final String uifw_theme_setting_switch_bkg_normal = "uifw_theme_setting_switch_bkg_normal";
        public static final String uifw_theme_setting_switch_front_normal = "uifw_theme_setting_switch_front_normal";
        public static final String uifw_theme_setting_switch_btn_normal = "uifw_theme_setting_switch_btn_normal";
        /**
         * The horizontal scrollbar value lacks the uifw_ prefix, while the vertical one on the
         * next entry keeps it.
         */
        public static final String uifw_theme_scrollbar_horizontal_fg_normal = "theme_scrollbar_horizontal_fg_normal"; // 滑动条水平滑块

        public static final String uifw_theme_scrollbar_vertical_fg_normal = "uifw_theme_scrollbar_vertical_fg_normal"; // 滑动条垂直滑块

        public static final String uifw_theme_indicator_checked_fg_normal = "uifw_theme_indicator_checked_fg_normal"; // 页面指示可见

        public static final String uifw_theme_indicator_unchecked_fg_normal = "uifw_theme_indicator_unchecked_fg_normal";// 页面指示不可见

        public static final String uifw_theme_checkbox_on_fg_normal = "uifw_theme_checkbox_on_fg_normal"; // 多选框选中

        public static final String uifw_theme_checkbox_on_disable_fg_normal = "uifw_theme_checkbox_on_disable_fg_normal";// 多选框禁用被选中

        public static final String uifw_theme_checkbox_off_fg_normal = "uifw_theme_checkbox_off_fg_normal"; // 多选框非选中

        public static final String uifw_theme_checkbox_off_disable_fg_normal = "uifw_theme_checkbox_off_disable_fg_normal";// 多选框禁用非选中

        /**
         * There is a key only for the checked radio button state; no unchecked radio key is
         * defined here.
         */
        public static final String uifw_theme_radiobutton_on_fg = "uifw_theme_radiobutton_on_fg";// 单选框选中
        
        /**
         * Four refresh-state icon keys whose values match their field names.
         */
        public static final String uifw_recycler_refresh_suc = "uifw_recycler_refresh_suc";
        public static final String uifw_recycler_refresh_fail = "uifw_recycler_refresh_fail";
        public static final String uifw_recycler_refresh_progress = "uifw_recycler_refresh_progress";
        public static final String uifw_recycler_refresh_arrow = "uifw_recycler_refresh_arrow";
    }

    /**
     * Color lookup keys: these are names, not ARGB values, so they must be resolved before being
     * used as colors.
     */
    public static class color
    {
        public static final String uifw_focus_ui_focused_color = "uifw_focus_ui_focused_color";

        public static final String theme_list_water_mark_color = "theme_list_water_mark_color";

        /**
         * Named as an alpha value but stored among the color keys, with the same String type as
         * the rest.
         */
        public static final String theme_list_water_mark_alpha = "theme_list_water_mark_alpha";

        public static final String theme_dialog_btn_pressed = "theme_dialog_btn_pressed";

        public static final String theme_color_setting_item_explain_text = "theme_color_setting_item_explain_text";


        /**
         * The value has no uifw_ prefix, so it differs from the field name.
         */
        public static final String uifw_new_icon_text_color = "new_icon_text_color";     // “new”提示文字颜色

        /**
         * The common colors are grouped by letter a to d. This class has no key for c3 or d1.
         */
        public static final String uifw_theme_common_color_a1 = "uifw_theme_common_color_a1"; // 普通文字1

        public static final String uifw_theme_common_color_a2 = "uifw_theme_common_color_a2";// 普通灰色文字1

        public static final String uifw_theme_common_color_a3 = "uifw_theme_common_color_a3";// 普通灰色文字2

        public static final String uifw_theme_common_color_a4 = "uifw_theme_common_color_a4";// 普通灰色文字3

        public static final String uifw_theme_common_color_a5 = "uifw_theme_common_color_a5";// 灰色辅助文字1

        public static final String uifw_theme_common_color_a6 = "uifw_theme_common_color_a6";// 灰色辅助文字2

        public static final String uifw_theme_common_color_b1 = "uifw_theme_common_color_b1";// 普通蓝色文字1

        public static final String uifw_theme_common_color_b2 = "uifw_theme_common_color_b2";// 普通蓝色文字2

        public static final String uifw_theme_common_color_c1 = "uifw_theme_common_color_c1";// 普通白色文字1(主要用于选项卡中选中状态的文字)

        public static final String uifw_theme_common_color_c2 = "uifw_theme_common_color_c2";// 普通白色文字2

        public static final String uifw_theme_common_color_c4 = "uifw_theme_common_color_c4";// 普通白色文字4

        public static final String uifw_theme_common_color_d2 = "uifw_theme_common_color_d2";// 普通红色文字2

        public static final String uifw_theme_common_color_d3 = "uifw_theme_common_color_d3";// 普通红色文字3

        public static final String uifw_theme_common_color_d4 = "uifw_theme_common_color_d4";// 普通黄色文字1

        /**
         * Hollow button text color keys exist for green, yellow and grey only; blue has none here.
         */
        public static final String uifw_hollow_green_button_text_color_normal = "uifw_hollow_green_button_text_color_normal";

        public static final String uifw_hollow_yellow_button_text_color_normal = "uifw_hollow_yellow_button_text_color_normal";

        public static final String uifw_hollow_grey_button_text_color_normal = "uifw_hollow_grey_button_text_color_normal";

        public static final String uifw_theme_recyclerview_refresh_text_color = "uifw_theme_recyclerview_refresh_text_color";
        
        /**
         * List item background keys sit in the color class, so they name colors rather than
         * drawables.
         */
        public static final String uifw_theme_list_item_bg_normal = "uifw_theme_list_item_bg_normal";  // 列表项背景
        
        public static final String uifw_theme_list_item_bg_pressed = "uifw_theme_list_item_bg_pressed";  // 列表项背景按下
        
        public static final String uifw_theme_list_item_bg_custom_normal = "uifw_theme_list_item_bg_custom_normal";  // 列表项自定义控件栏背景
        
        public static final String uifw_theme_list_item_bg_custom_pressed = "uifw_theme_list_item_bg_custom_pressed";  // 列表项自定义控件栏按下背景       
    }

    /**
     * Adding 0.5 before the truncating int cast rounds non-negative input to the nearest pixel: 13
     * dip at density 1.5 gives 19.5 + 0.5 = 20.0, which becomes 20. For negative input the cast
     * truncates toward zero, so -1 dip at density 2 gives -1.5, which becomes -1. Calling this
     * method initializes the class and so reads the density.
     */
    public static int dip2px(float dipValue)
    {
        return (int)(dipValue * mDensity + 0.5f);
    }

}
