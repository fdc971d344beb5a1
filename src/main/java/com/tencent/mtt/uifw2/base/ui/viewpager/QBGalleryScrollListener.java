/*
 * Callbacks for scroll progress and for the start and end of scrolling.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

public interface QBGalleryScrollListener {
	public void onScrolled(int pos, float p, int offset);
	public void onStartScroll(int lastPos);
	public void onScrollEnd(int scrollX);
}
