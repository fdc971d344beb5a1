/*
 * Checks near the end of playback whether to announce the next local video. While the player is
 * playing and more than 10 seconds remain, it reposts the player's progressTask after 5000 ms.
 * Once inside the final 10 seconds, it shows a toast with the next file's name.
 */
package com.ixrera.bbplayer.player.video;

import com.ixrera.bbplayer.R;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.toast.Toaster;

class NextLocalVideoChecker implements Runnable {
   final H5VideoPlayer player;

   NextLocalVideoChecker(H5VideoPlayer videoPlayer) {
      super();
      this.player = videoPlayer;
   }

   @Override
   public void run() {
      if(player.isPlaying()) {
         // Example: with a 600000 ms duration, this branch is taken once the position passes
         // 590000.
         if(player.getDuration() - 10000 < player.getCurrentPosition()) {
            if(player.playMode != 101 && player.isSameAsCurrentFile()) {
               String fileName = player.nextFileInfo.fileName;
               // Keeps only the part after the last slash; if there is no slash, lastIndexOf gives
               // -1 and the whole name is kept.
               fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
               if(fileName != null) {
                  Toaster.showText(ResourceCache.getString(R.string.video_hint_to_play_next_local_video) + " " + fileName, 1);
               }
            }
         }
         else {
            player.mHandler.postDelayed(player.progressTask, 5000);
         }
      }
   }
}
