/*
 * Click handler that copies a contact number string resource to the clipboard and then shows a
 * "copied" toast.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixrera.bbplayer.R;

class FeedbackQqClickListener implements View.OnClickListener {
	
	final SettingItemPageFeedbackView owner;

	FeedbackQqClickListener(SettingItemPageFeedbackView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		 
		 ClipboardManager clipboardManager = (ClipboardManager)owner.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		 // If the clipboard service is unavailable nothing is copied, but the toast below still
		 // appears.
		 if(clipboardManager != null){
			 String number = owner.getContext().getString(R.string.string_title_feedback_qq_number);
			 clipboardManager.setText(number);
		 }
		 Toast.makeText(owner.getContext(), R.string.string_hint_feedback_number_copied,Toast.LENGTH_SHORT).show();
		 
		
	}

}
