/*
 * Handles taps anywhere on a row and does the same as the check box listener: it toggles that
 * position through the activity, then sets the row's box to the stored flag so both agree.
 */
package com.ixrera.bbplayer.setting.managespace;

import android.view.View;
import android.widget.CheckBox;

class ItemRowClickListener implements View.OnClickListener 
{
	private final int position;
	final ManageSpaceActivity.ItemAdapter adapter;
	private final CheckBox checkBox;

	ItemRowClickListener(ManageSpaceActivity.ItemAdapter adapter, int position, CheckBox cb) 
	{
		this.adapter = adapter;
		this.position = position;
		this.checkBox = cb;
	}

	@Override
	public void onClick(View v) 
	{
		adapter.activity.toggleItem(position);

		if(adapter.activity.checked[position] == true)
			checkBox.setChecked(true);
		else
			checkBox.setChecked(false);
	}
}
