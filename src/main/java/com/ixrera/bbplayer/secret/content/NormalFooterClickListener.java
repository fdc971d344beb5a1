/*
 * Relays a click on the normal footer to its externally set listener, and ignores the click while
 * none is set.
 */
package com.ixrera.bbplayer.secret.content;

import android.view.View;

class NormalFooterClickListener implements View.OnClickListener{

	final SecretFooterNormalView footer;
	
	NormalFooterClickListener(SecretFooterNormalView view){
		footer = view;
	}
	@Override
	public void onClick(View v) {
		if(footer.externalListener != null){
			footer.externalListener.onClick(v);
		}
	}
	
}
