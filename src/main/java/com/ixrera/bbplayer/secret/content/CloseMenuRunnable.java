/*
 * Runs when a move into secret space completes, and shows the secret page's sliding menu again.
 */
package com.ixrera.bbplayer.secret.content;

class CloseMenuRunnable implements Runnable{
	final SecretContentController controller;
	
	CloseMenuRunnable(SecretContentController contentController){
		controller = contentController;
	}
	@Override
	public void run() {
		controller.page.getSlidingMenu().showMenu();
	}
}
