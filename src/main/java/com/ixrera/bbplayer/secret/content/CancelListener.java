/*
 * Dismisses the confirmation dialog when its negative button is pressed and does nothing else; the
 * controller it holds is never read.
 */
package com.ixrera.bbplayer.secret.content;

import android.content.DialogInterface;

//取消点击
class CancelListener implements DialogInterface.OnClickListener {
    final SecretContentController controller;
    
    CancelListener(SecretContentController controller) {
        this.controller = controller;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
