/*
 * Confirm handler of the rename dialog: it dismisses the dialog and renames the file of the row at
 * the stored position to the text typed in. On success it updates the stored episode, the row's
 * file info and the list, then rescans the file store. A failed rename shows a toast and leaves
 * the row unchanged.
 */
package com.ixrera.bbplayer.home.view;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.store.FileStore;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerAdapter;

import java.io.File;

class RenameConfirmListener implements DialogInterface.OnClickListener {
	final EditableListViewAdapter adapter;
	private final EditText nameInput;
	private final int position;

	RenameConfirmListener(EditableListViewAdapter a , int pos, EditText input){
		this.adapter = a;
		this.position = pos;
		this.nameInput = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		QBRecyclerAdapter.DataHolder mHolder = adapter.getDataHolder(position);
		final BaseFileItem data = (BaseFileItem)mHolder.mData;
		FSFileInfo fileInfo = ((FileVideoEntry)data).fileInfo;
		File newFile = adapter.renameFile(fileInfo.filePath, nameInput.getText().toString());
		if(newFile != null){
			// Runs before fileInfo is changed, because the episode is looked up by the old path.
			adapter.updateVideoPlayInfo(fileInfo.filePath, newFile);
			fileInfo.fileName = newFile.getName();
			fileInfo.filePath = newFile.getPath();
			adapter.notifyDataSetChanged();
			FileStore.getInstance().rescan();
		}else{
			Toast.makeText(AppEngine.getInstance().getCurrentActivity(), R.string.string_title_rename_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
