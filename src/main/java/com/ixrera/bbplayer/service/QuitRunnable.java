/*
 * Quits the given RoutineDaemon's looper when run, doing nothing while its looper field is null.
 */
package com.ixrera.bbplayer.service;

class QuitRunnable implements Runnable {
	final RoutineDaemon daemon;

	QuitRunnable(RoutineDaemon daemon_) {
		daemon = daemon_;
	}

	@Override
	public void run() {
		if (daemon.looper != null) {
			daemon.looper.quit();
		}
	}
}
