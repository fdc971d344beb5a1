/*
 * Callback interface that reports a new mode as a plain int value.
 */
package com.ixrera.bbplayer.home.view;

public interface ModeChangeListener {
	public void onModeChanged(int mode);
}
