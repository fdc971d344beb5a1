/*
 * Holds a public static lookup table from uifw_-prefixed name strings to other name strings, which
 * the static initializer fills through init() before any outside code can read it. For most
 * entries the value is the key with its uifw_ prefix removed. Several entries point to differently
 * named values instead, such as uifw_theme_styledbtn_bg_normal, which maps to longtxt_bg.
 */
package com.ixrera.third.qb.resource;

import java.util.HashMap;

public class ThemeNameMap {
	/**
	 * Public and mutable, so any caller can add or replace pairs. Looking up a key that is not
	 * listed returns null, as HashMap.get does.
	 */
	static public HashMap<String, String> themeNames = new HashMap<String, String>();
	
	static {
		// Runs once, when the class is first used, so the table is already filled on the first
		// read of themeNames.
		init();
	}
	
	/**
	 * Public, so it can be called again. Each put then replaces an existing key with the same
	 * value, so the content stays the same.
	 */
	public static void init() {
		themeNames.put("uifw_theme_list_item_bg_normal", "theme_list_item_bg_normal");
		// Here the value drops the whole theme_recyclerview_ part, not just the prefix.
		themeNames.put("uifw_theme_recyclerview_refresh_text_color", "refresh_text_color");
		themeNames.put("uifw_focus_ui_focused_color", "focus_ui_focused_color");
		
		// 通用色值
		themeNames.put("uifw_theme_common_color_a1", "theme_common_color_a1");
		themeNames.put("uifw_theme_common_color_a2", "theme_common_color_a2");
		themeNames.put("uifw_theme_common_color_a3", "theme_common_color_a3");
		themeNames.put("uifw_theme_common_color_a4", "theme_common_color_a4");
		themeNames.put("uifw_theme_common_color_a5", "theme_common_color_a5");
		themeNames.put("uifw_theme_common_color_a6", "theme_common_color_a6");
		themeNames.put("uifw_theme_common_color_b1", "theme_common_color_b1");
		themeNames.put("uifw_theme_common_color_b2", "theme_common_color_b2");
		themeNames.put("uifw_theme_common_color_c1", "theme_common_color_c1");
		themeNames.put("uifw_theme_common_color_c2", "theme_common_color_c2");
		themeNames.put("uifw_theme_common_color_c4", "theme_common_color_c4");
		themeNames.put("uifw_theme_common_color_d2", "theme_common_color_d2");
		themeNames.put("uifw_theme_common_color_d3", "theme_common_color_d3");
		themeNames.put("uifw_theme_common_color_d4", "theme_common_color_d4");
		themeNames.put("uifw_transparent", "transparent");
		
		// All four refresh-indicator keys map to list_ or novel_nav_shelf_ names rather than to
		// their unprefixed form.
		themeNames.put("uifw_recycler_refresh_arrow", "list_refresh_arrow");
		themeNames.put("uifw_recycler_refresh_fail", "novel_nav_shelf_refresh_failed");
		themeNames.put("uifw_recycler_refresh_progress", "list_refresh_progress");
		themeNames.put("uifw_recycler_refresh_suc", "novel_nav_shelf_refresh_succ");
		
		/**
		 * CheckBox, RadioButton, styled button
		 */
		themeNames.put("uifw_theme_indicator_checked_fg_normal", "theme_indicator_checked_fg_normal");
		themeNames.put("uifw_theme_indicator_unchecked_fg_normal", "theme_indicator_unchecked_fg_normal");
		themeNames.put("uifw_theme_checkbox_off_fg_normal", "theme_checkbox_off_fg_normal");
		themeNames.put("uifw_theme_checkbox_on_fg_normal", "theme_checkbox_on_fg_normal");
		themeNames.put("uifw_theme_checkbox_off_disable_fg_normal", "theme_checkbox_off_disable_fg_normal");
		themeNames.put("uifw_theme_checkbox_on_disable_fg_normal", "theme_checkbox_on_disable_fg_normal");
		// These keys reuse general item and button entries rather than names of their own.
		themeNames.put("uifw_theme_radiobutton_on_fg", "theme_item_selected_normal");
		themeNames.put("uifw_theme_styledbtn_bg_pressed", "theme_item_bg_pressed");
		themeNames.put("uifw_theme_styledbtn_bg_normal", "longtxt_bg");
		themeNames.put("uifw_theme_styledbtn_bg_disable", "theme_common_button_unavailable");
		
		/**
		 * Fast Scroller
		 */
		themeNames.put("uifw_fast_scroller", "fast_scroller");
		
		/**
		 * Scroll Bar
		 */
		themeNames.put("uifw_theme_scrollbar_vertical_fg_normal", "theme_scrollbar_vertical_fg_normal");
		
		themeNames.put("uifw_read_summary_loading_icon", "read_summary_loading_icon");
		
		/**
		 * 设置项列表相关
		 */
		themeNames.put("uifw_theme_setting_switch_front_normal", "theme_setting_switch_front_normal");
		themeNames.put("uifw_theme_setting_switch_btn_normal", "theme_setting_switch_btn_normal");
		themeNames.put("uifw_theme_setting_switch_bkg_normal", "theme_setting_switch_bkg_normal");
	}
}
