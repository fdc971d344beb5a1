/*
 * Closes the manage-space screen without clearing anything when the cancel button is pressed.
 */
package com.ixrera.bbplayer.setting.managespace;

import android.view.View;

class CancelClickListener implements View.OnClickListener 
{
	final ManageSpaceActivity activity;

	CancelClickListener(ManageSpaceActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
