/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.ixrera.bbplayer.database;

public interface ChangeListener {
	public void onChanged();
}
