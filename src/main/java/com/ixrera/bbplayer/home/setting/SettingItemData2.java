/*
 * Plain holder for what the version page's update button shows: a state code, title, enabled flag,
 * background, text colours and optional version info.
 */
package com.ixrera.bbplayer.home.setting;

import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;

import com.ixrera.bbplayer.update.VersionChecker;

public class SettingItemData2 {

	/**
	 * 绑定状态
	 */
	public int state;

	/**
	 * 绑定文字标题
	 */
	public String title;

	/**
	 * 是否可用
	 */
	public boolean enabled = false;

	/**
	 * 绑定背景图
	 */
	public StateListDrawable backgroundDrawable;

	/**
	 * 绑定文字颜色
	 */
	public ColorStateList textColor;

	/**
	 * 版本信息
	 */
	public VersionChecker.VersionInfo updateInfo;
}
