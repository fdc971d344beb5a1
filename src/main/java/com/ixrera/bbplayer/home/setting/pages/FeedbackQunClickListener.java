/*
 * Handles the join-group entry on the feedback page. It first tries to open the group through
 * joinQqGroup using the group key resource. Only if that fails does it copy the group number to
 * the clipboard and show the copied toast.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixrera.bbplayer.R;

class FeedbackQunClickListener implements View.OnClickListener {
	
	final SettingItemPageFeedbackView owner;

	FeedbackQunClickListener(SettingItemPageFeedbackView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		 // joinQqGroup returns false when starting the activity throws, for example when no app
		 // handles the URI. On success nothing more happens here.
		 if(!owner.joinQqGroup(owner.getContext().getString(R.string.string_title_feedback_qun_key))){
			 ClipboardManager clipboardManager = (ClipboardManager)owner.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			 if(clipboardManager != null){
				 String number = owner.getContext().getString(R.string.string_title_feedback_qun_number);
				 clipboardManager.setText(number);
			 }
			 Toast.makeText(owner.getContext(), R.string.string_hint_feedback_number_copied,Toast.LENGTH_SHORT).show();
		 }
		
	}

}
