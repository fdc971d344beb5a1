/*
 * Contract for views with skinnable backgrounds. Such a view exposes its QBViewResourceManager and
 * accepts background resources by name or int id for normal, pressed, disabled and
 * disabled-pressed states. It also responds to skin switches, a show animation and the night-mode
 * mask choice.
 */
package com.tencent.mtt.uifw2.base.resource;

import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

public interface QBViewInterface {

	public QBViewResourceManager getQBViewResourceManager();

	public void setBackgroundNormalIds(String normalResName,
			String disableResName);

    /**
     * This is the only setter that takes int ids, and even here the disabled state is given by
     * name.
     */
    public void setBackgroundNormalPressIntIds(int normalResID,
                                               int pressResID, String disableResName);

	public void setBackgroundNormalPressIds(String normalResName,
			String pressResName, String disableResName, String prefixName);

	public void setBackgroundNormalPressDisableIds(String normalResName,
			String pressResName, String disableResName,
			String disablePressResName, String prefixName, int shadowColor);

	/**
	 * 切换皮肤时处理必须
	 */
	public void switchSkin();

	/**
	 * 给view加一个弹出的动画效果调必须
	 */
	public void startShowAnimation();

	/**
	 * 设置一个view在夜间模式下是否加Mask，例如图片可以不加
	 */
	public void setUseMaskForNightMode(boolean b);
}
