/*
 * Handles taps on a row's check box by flipping that row's entry in the activity's checked array
 * through toggleItem.
 */
package com.ixrera.bbplayer.setting.managespace;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener 
{
	final ManageSpaceActivity.ItemAdapter adapter;

	private final int position;
	private final CheckBox checkBox;

	CheckBoxClickListener(ManageSpaceActivity.ItemAdapter adapter, int position, CheckBox cb) 
	{
		this.adapter = adapter;
		this.position = position;
		this.checkBox = cb;
	}

	@Override
	public void onClick(View v) 
	{
		adapter.activity.toggleItem(position);

		// Setting the box from the array keeps the view and the stored flags in step, whatever
		// state the click left it in.
		if(adapter.activity.checked[position] == true)
			checkBox.setChecked(true);
		else
			checkBox.setChecked(false);
	}
}
