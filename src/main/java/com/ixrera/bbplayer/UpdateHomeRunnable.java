/*
 * Runs on MainActivity's handler with loaded home data and puts the items into the home page. When
 * WelcomeGuideManager says the guide should show, it activates the guide and attaches the guide
 * view.
 */
package com.ixrera.bbplayer;

import android.widget.RelativeLayout;

import java.util.ArrayList;

class UpdateHomeRunnable implements Runnable {
	
	final MainActivity activity;
	private final Object data;

	UpdateHomeRunnable(MainActivity activity, Object data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		// data is cast to ArrayList unchecked; it comes from onContentLoaded.
		ArrayList homeItems = (ArrayList) data;
		activity.homePage.setItems(homeItems);
		if (WelcomeGuideManager.getInstance().shouldShowGuide() == true) {
			WelcomeGuideManager.getInstance().setActive(true);
			// The parent check means repeated loads add the guide view and its callbacks only
			// once.
			if (WelcomeGuideManager.getInstance().getGuideView().getParent() == null) {
				activity.homeContainer.addView(WelcomeGuideManager.getInstance().getGuideView(), 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				WelcomeGuideManager.getInstance().getGuideView().setWelcomePageGuideController(activity.welcomeGuideController);
				WelcomeGuideManager.getInstance().getGuideView().setFinishCallback(new EmptyRunnable(this));
			}
		}
		
	}
}
