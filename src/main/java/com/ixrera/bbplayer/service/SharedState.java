/*
 * Lazily creates one process-wide instance, using double-checked locking on the class object.
 */
package com.ixrera.bbplayer.service;

public class SharedState {
	private static SharedState instance = null;

	public static SharedState getInstance() {
		if (instance == null) {
			synchronized (SharedState.class) {
				if (instance == null) {
					instance = new SharedState();
				}
			}
		}
		return instance;
	}
}
