/*
 * Click handler for the about page's share button. It ignores the clicked view and opens the share
 * dialog over the activity that AppEngine reports as current.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.view.View;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.share.ShareManager;

class AboutClickListener implements View.OnClickListener {
	
	final SettingItemPageAboutView owner;

	AboutClickListener(SettingItemPageAboutView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		ShareManager.getInstance().showShareDialog(AppEngine.getInstance().getCurrentActivity());
		
	}

}
