/*
 * A Runnable that does nothing and only keeps a reference to the UpdateHomeRunnable that made it.
 */
package com.ixrera.bbplayer;

class EmptyRunnable implements Runnable {
			
	final UpdateHomeRunnable parent;

	EmptyRunnable(UpdateHomeRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() { }
}
