/*
 * Callback that receives the tapped view from CustomDialog's OK and Cancel listeners.
 */
package com.ixrera.bbplayer.player.video;

public interface OnDialogClickListener {

	public void onButtonClick(Object button);
}
