/*
 * Handles edit events from the directory list. Entering a mode sets the EditableLayout's view mode
 * and posts an adapter refresh. Checking or unchecking a video entry decides whether the edit
 * footer can be clicked.
 */
package com.ixrera.bbplayer.home.dir;

import android.view.View;

import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.bbplayer.home.view.EditableItemListener;

class DirectoryEventListener implements EditableItemListener {
	final DirectoryGroupView directoryView;
	
	DirectoryEventListener(DirectoryGroupView directoryView) {
		this.directoryView = directoryView;
	}
	
	@Override
	public void onItemViewClicked(View v, int clickType) {
	}
	@Override
	public void onEnterModeStart(int viewMode) {
		// Mode 0 is replaced by 10, the same value showFiles passes to setFooterMode. Any other
		// mode is passed on unchanged.
		if (viewMode == 0) {
			directoryView.footerListView.setViewMode(10);
		} else {
			directoryView.footerListView.setViewMode(viewMode);
		}
		// Posting defers notifyDataSetChanged until the current event has finished and the
		// handler's queue reaches the task.
		directoryView.mHandler.post(new RefreshTask(this));
	}

	@Override
	public void onItemChecked(BaseFileItem item, int position, boolean isChecked) {
        if (item instanceof FileVideoEntry) {
            FileVideoEntry videoEntry = (FileVideoEntry) item;
            // The footer becomes unclickable when updateCheckState returns true and clickable when
            // it returns false. Items that are not FileVideoEntry leave the footer as it is.
            if (directoryView.adapter.updateCheckState(videoEntry, isChecked)) {
            	directoryView.footerListView.getEditableFooter().setClickable(false);
            } else {
            	directoryView.footerListView.getEditableFooter().setClickable(true);
            }
        }
	}

}
