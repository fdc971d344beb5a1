/*
 * Receives each newer VersionInfo after a check handler has saved it.
 */
package com.ixrera.bbplayer.update;

import com.ixrera.bbplayer.update.VersionChecker.VersionInfo;

public interface UpdateListener {
	public void onVersionChanged(VersionInfo newVersion);
}
