/*
 * Three consecutive integer ids for the setting pages.
 */
package com.ixrera.bbplayer.home.setting;

public class SettingPageIds {

	public static final int PAGE_MODE = 0x4B0;
	public static final int PAGE_LATEST = 0x4B1;
	public static final int PAGE_FEEDBACK = 0x4B2;
}
