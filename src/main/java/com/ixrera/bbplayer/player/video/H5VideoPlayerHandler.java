/*
 * Dispatches player messages on the given looper, turning message codes into state changes, UI
 * updates and error handling on the shared H5VideoPlayer. The cases read and write the player's
 * fields directly, so they take effect on this looper's thread. For cases 213 and 216, error
 * details travel in the message arguments to showErrorState.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.subtitle.SubtitleSurfaceView;
import com.tencent.common.plugin.QBZipPluginSessionManager.DecodeType;
import com.tencent.common.utils.LogUtils;

/**
 * Runs on the given looper. Once the player is destroyed, every message is dropped.
 */
class H5VideoPlayerHandler extends Handler {
   final H5VideoPlayer player;

   H5VideoPlayerHandler(H5VideoPlayer videoPlayer, Looper looper) {
      super(looper);
      this.player = videoPlayer;
   }

   @Override
   public void handleMessage(Message message) {
      if(!player.destroyed) {
         switch(message.what) {
         case 111:
            player.pendingState = 7;
            // The pending state is set first so that applyPendingState acts on state 7; case 113
            // does the same with 9.
            player.applyPendingState();
            break;
         case 113:
            player.pendingState = 9;
            player.applyPendingState();
            break;
         case 112:
            // progress tick of the play timer, every 250 ms while playing
            if(player.mediaController != null) {
               player.mediaController.updateProgress();
            }
            break;
         case 114:
            H5VideoPlayerManager.getInstance().requestActive(player);
            break;
         case 116:
            player.resumeIfPaused();
            break;
         case 211:
            LogUtils.d("H5VideoPlayer", "H5VideoPlayer::handleMessage(SHOWVIDEOVIEW)");
            WonderVideoView view = (WonderVideoView)message.obj;
            // For the Wonder player, a decode type is picked only while it is still UNKNOW and is
            // stored on the player, so later shows reuse it.
            if(player.mPlayerType == MediaPlayerApi.PlayerType.WONDER_PLAYER) {
               DecodeType decodeType = player.decodeType;
               if(decodeType == DecodeType.UNKNOW) {
                  decodeType = MediaPlayerImpl.getNextDecodeType();
                  player.decodeType = decodeType;
               }

               view.showVideo(decodeType);
            }
            else {
               // The system player is recorded as HARDWARE decoding but is shown with UNKNOW.
               player.decodeType = DecodeType.HARDWARE;
               view.showVideo(DecodeType.UNKNOW);
            }
            break;
         case 213:
            LogUtils.d("H5VideoPlayer", "H5VideoPlayer::handleMessage(SHOWPLAYERERROR)");
            // Only in play mode 1 with fallback allowed, a system-playable URL switches to the
            // system player and is shown again instead of reporting the error; errorCode becomes
            // -10300 on this path either way.
            if(player.videoView != null && player.playMode == 1 && !player.fallbackDisabled) {
               if(player.isSystemPlayable(player.videoUrl)) {
                  player.fallbackToSystemPlayer = true;
                  player.mPlayerType = MediaPlayerApi.PlayerType.SYSTEM_PLAYER;
                  player.videoView.showVideo(DecodeType.UNKNOW);
               }
               else {
                  player.errorOccurred = true;
                  player.showErrorState(message.arg1, message.arg2);
               }

               player.errorCode = -10300;
            }
            else {
               player.errorOccurred = true;
               player.showErrorState(message.arg1, message.arg2);
            }
            break;
         case 216:
            if(player.videoView != null) {
               player.videoView.resetView();
            }

            // The view is reset first, then the error state is shown with fixed arguments 201 and
            // 1.
            player.showErrorState(201, 1);
            player.errorOccurred = true;
            break;
         case 217:
            player.setUiUrl((String)message.obj);
            break;
         case 219:
            // Redraws only once the video is actually shown.
            if(player.videoView != null && player.videoView.videoShown) {
               player.videoView.invalidate();
            }

            break;
         case 220:
            // Uses the same released check as DelayedPlayerAction, with the mode taken from arg1.
            if(!player.released) {
               player.switchScreenFromMode(message.arg1);
            }

            break;
         case 221:
            player.moveLiteWindow(false, 0, 0);
            break;
         case 222:
            int result = 1;
            // The result stays 1 unless the system player is in use and the URL is
            // system-playable, in which case -10202 is passed on.
            if(player.mPlayerType == MediaPlayerApi.PlayerType.SYSTEM_PLAYER && (player.isSystemPlayable(player.videoUrl))) {
               result = -10202;
            }

            player.releaseWhenError(result);
            break;
         case 225:
            player.switchScreen(102, true);
            player.returnToApp = false;
            break;
         case 328:
            if(player.mediaController != null && message.obj != null && (message.obj instanceof String)) {
            }

            if(player.subtitleOverlay != null) {
               player.subtitleOverlay.showText(((String)message.obj));
            }

            break;
         case 329:
            // The overlay is created once, and the controller is then brought back to the front so
            // the newly added subtitle view does not cover it.
            if(player.subtitleOverlay == null) {
               player.subtitleOverlay = SubtitleSurfaceView.getInstance(AppEngine.getInstance().getApplicationContext());
               ((WonderVideoView)player.getPlayerView()).addView(player.subtitleOverlay);
               if(player.mediaController != null) {
                  ((WonderVideoView)player.getPlayerView()).bringChildToFront(player.mediaController);
               }
            }

            break;
         case 330:
            // Tips appear only while tipsEnabled is set.
            if(player.tipsEnabled && player.mediaController != null) {
               player.mediaController.showTip(((String)message.obj));
            }

            break;
         case 331:
            if(player.mediaController != null) {
               // The speed is stored on the player only when a controller exists to show it.
               player.mediaController.setPlaySpeed(((String)message.obj));
               player.playSpeed = ((String)message.obj);
            }

            break;
         default:
            break;
         }
      }

   }
}
