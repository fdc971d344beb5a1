/*
 * Callbacks for page selection, the end of a page change, and page readiness.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

public interface QBGalleryPageChangeListener {
	public void onPageChange(int oldPos, int newPos);
	public void onPageChangeEnd(int curPos, int lastPos);
	public void onPageReady(int pos);
}
