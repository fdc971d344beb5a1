/*
 * Callback with one method that receives a single String id and returns nothing.
 */
package com.ixrera.bbplayer.database;

public interface DataChangeListener {
	public void onDataChanged(String id);
}
