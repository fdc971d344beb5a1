/*
 * Runnable that switches the player's screen to the mode captured at construction, but only if the
 * player has not been released by the time it runs.
 */
package com.ixrera.bbplayer.player.video;

class DelayedPlayerAction implements Runnable {
   final H5VideoPlayer player;
   private final int value;

   DelayedPlayerAction(H5VideoPlayer videoPlayer, int eventValue) {
      super();
      this.player = videoPlayer;
      this.value = eventValue;
   }

   @Override
   public void run() {
      if(!player.released) {
         player.switchScreenFromMode(this.value);
      }
   }
}
