/*
 * Click handler that forwards a tap on a page's title view to that page's closeMenu.
 */
package com.ixrera.bbplayer.home.base;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final BaseSlidingPageView page;
	
	BackButtonListener(BaseSlidingPageView page) {
		this.page = page;
	}
	
	public void onClick(View v) {
		this.page.closeMenu();		
	}
}
