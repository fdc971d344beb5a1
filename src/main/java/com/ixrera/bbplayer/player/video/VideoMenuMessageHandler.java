/*
 * Handles show and dismiss requests for menus of an H5MediaMenuController. The menu is identified
 * by the id in arg1.
 */
package com.ixrera.bbplayer.player.video;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

class VideoMenuMessageHandler extends Handler {
   final H5MediaMenuController controller;

   VideoMenuMessageHandler(H5MediaMenuController menuController) {
      super();
      this.controller = menuController;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case -64256:
         // A show request for a menu that is already showing is ignored. Otherwise the outer
         // controller hides for the popup, and the menu opens at the Point in obj, with arg2
         // passed on.
         if(!this.controller.isMenuShowing(message.arg1)) {
            Point point = ((Point)message.obj);
            controller.controller.hideForPopup();
            this.controller.showMenu(message.arg1, point, 0, message.arg2);
         }
         break;
      case -64255:
         controller.dismissMenu(message.arg1);
         break;
      }
   }
}
