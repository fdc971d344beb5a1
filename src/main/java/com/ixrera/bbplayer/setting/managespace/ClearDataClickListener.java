/*
 * Starts a fresh ClearDataThread on each click of the clear button, so the clearing runs off the
 * UI thread.
 */
package com.ixrera.bbplayer.setting.managespace;

import android.view.View;

class ClearDataClickListener implements View.OnClickListener 
{
	final ManageSpaceActivity activity;
	
	ClearDataClickListener(ManageSpaceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ClearDataThread(this).start();
	}
}
