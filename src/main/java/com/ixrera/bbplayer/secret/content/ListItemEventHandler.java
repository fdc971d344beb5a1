/*
 * Handles item events from the secret list adapter. Entering a mode switches the list group's view
 * mode, and each check toggle updates the adapter and then the edit footer's buttons. Plain item
 * clicks are ignored.
 */
package com.ixrera.bbplayer.secret.content;

import android.view.View;

import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.bbplayer.home.view.EditableItemListener;

class ListItemEventHandler implements EditableItemListener {
	final SecretContentView contentView;
	ListItemEventHandler(SecretContentView view){
		contentView = view;
	}
    @Override
    public void onItemViewClicked(View v, int modeId) {
    }

    @Override
    public void onEnterModeStart(int modeId) {
    	contentView.listViewGroup.setViewMode(modeId);
    }

    @Override
    public void onItemChecked(BaseFileItem item, int position, boolean isChecked) {
    	 // The cast assumes every item in this list is a FileVideoEntry. When updateCheckState
    	 // returns false, the whole footer, both buttons included, is made clickable.
    	 if (!contentView.adapter.updateCheckState((FileVideoEntry)item, isChecked)) {
    		 contentView.listViewGroup.getEditableFooter().setClickable(true);
         } else {
             // With at least one index still checked, remove is enabled and delete greyed out;
             // with none checked, the whole footer is disabled.
             if (!contentView.adapter.getCurrentCheckedItemIndexs().isEmpty()) {
            	((SecretFooterEditView)contentView.listViewGroup.getEditableFooter().getEditView()).setRemoveClickable(true);
            	((SecretFooterEditView)contentView.listViewGroup.getEditableFooter().getEditView()).setDeleteClickable(false);
             } else {
            	 contentView.listViewGroup.getEditableFooter().setClickable(false);
             }
         }
    }
}
