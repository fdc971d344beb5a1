/*
 * Plain holder for a setting row's type, background color, height and title; the title starts
 * empty rather than null. The ITEM_TYPE constants are distinct type values.
 */
package com.ixrera.bbplayer.home.setting;

public class SettingItemData {

	public int type;
	public int bgColor;
	public int height;

	public String title = "";

	public static final int ITEM_TYPE_FOLDER	= 1011;
	public static final int ITEM_TYPE_VIDEO		= 1012;
	public static final int ITEM_TYPE_TEXT		= 1013;
	public static final int ITEM_TYPE_IMAGE		= 1014;
	public static final int ITEM_TYPE_AUDIO		= 1015;
	public static final int ITEM_TYPE_OTHER		= 1016;
}
