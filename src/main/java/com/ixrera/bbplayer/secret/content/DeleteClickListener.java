/*
 * Forwards a click on the edit footer's delete button to the footer's edit listener, passing the
 * view unchanged so the receiver can tell it by id.
 */
package com.ixrera.bbplayer.secret.content;

import android.view.View;

class DeleteClickListener implements View.OnClickListener{

	final SecretFooterEditView footer;
	
	DeleteClickListener(SecretFooterEditView view){
		footer = view;
	}
	@Override
	public void onClick(View v) {
		footer.footerEditListener.onExtraClick(v);
	}
	
}
