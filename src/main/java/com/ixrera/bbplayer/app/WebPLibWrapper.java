/*
 * Gives the UI library a WebP implementation, created on first request and then reused through the
 * inherited field. AppEngine.initEngine installs this wrapper.
 */
package com.ixrera.bbplayer.app;

import com.tencent.mtt.uifw2.base.resource.LibWebPInterface;
import com.tencent.mtt.uifw2.base.resource.LibWrapper;

class WebPLibWrapper extends LibWrapper {
	@Override
	public LibWebPInterface getLibWebPInstance() {
		if (mLibWebPInstance == null) {
			mLibWebPInstance = new WebPLibImpl(this);
		}
		return mLibWebPInstance;
	}
}
