/*
 * Declares callbacks for visibility changes and start events.
 */
package com.ixrera.bbplayer;

public interface ActivityCallback {
	public void onVisibilityChanged(boolean visible);

	public void onStart();
}
