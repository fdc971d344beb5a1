/*
 * Shows a list of menu items as a dialog placed at a chosen point measured from the window's
 * top-left corner. The constructor builds a PopupMenuList from parallel text and id lists, marks
 * the initial selection and installs it as content. Callers then set position, width and animation
 * style. show copies these into the window attributes, and Back dismisses the menu.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixrera.bbplayer.R;

import java.util.ArrayList;

public class H5VideoMenuDialog extends VideoDialogBase {
   public static final int MAIN_MENU_STYLE = 0;
   public static final int SUB_MENU_STYLE = 1;
   private static final String TAG = "H5VideoMenuDialog";
   /**
    * 1 (SUB_MENU_STYLE) selects the sub-menu animations; any other value selects the main-menu
    * ones.
    */
   public int animationStyle = 0;
   /**
    * 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so position.x and position.y are offsets from the
    * top-left corner.
    */
   public int gravity = 51;
   private Context mContext;
   public int mID = -1;
   private PopupMenuList menuList;
   public Point position = new Point(0, 0);
   private int mWidth = 0;

   public H5VideoMenuDialog(H5MediaControllerView controllerView, Context context, int selectedIndex, ArrayList<String> items,
                            ArrayList<Integer> itemIds, View.OnClickListener itemClickListener,
                            int maxHeight) {

      super(controllerView, context);
      this.mContext = context;
      // Default width from resources, kept until setMenuWidth replaces it.
      this.mWidth = this.mContext.getResources().getDimensionPixelSize(R.dimen.video_menu_item_width);
      this.menuList = new PopupMenuList(context, items,  itemIds, itemClickListener, maxHeight);
      // The list compares this value with item view ids, not list positions.
      this.menuList.setSelectItem(selectedIndex);
      this.menuList.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.video_pop_menu_bg));
      // Width here is only a placeholder; show overwrites the window width with mWidth.
      this.setContentView(this.menuList, new ViewGroup.LayoutParams(-1, -2));
   }

   public void setMenuWidth(int width) {
      // The attributes are updated now, and mWidth is stored as well, because show rewrites the
      // width from mWidth each time.
      this.getAttributes().width = width;
      this.mWidth = width;
   }

   public void setPosition(Point pos) {
      this.position = pos;
   }

   @Override
   public void show() {
      // Gravity, position and width are applied on every show, so changes made after construction
      // take effect on the next show.
      WindowManager.LayoutParams attributes = this.getAttributes();
      attributes.gravity = 51;
      attributes.x = this.position.x;
      attributes.y = this.position.y;
      attributes.width = this.mWidth;
      super.show();
   }

   public int getContentHeight() {
      return this.menuList.getTotalHeight();
   }

   public int getMenuWidth() {
      return this.mWidth;
   }

   public void setSelectItem(int itemId) {
      this.menuList.setSelectItem(itemId);
   }

   public void setAnimationStyle(int style) {
      this.animationStyle = style;
      // Both animations are reloaded from resources for the new style.
      this.setAnimations(this.createShowAnimation(), this.createHideAnimation());
   }

   private Animation createShowAnimation() {
      int animRes = this.animationStyle == 1 ? R.anim.video_sub_menu_showing_enter_anim : R.anim.video_menu_showing_enter_anim;
      Animation animation = AnimationUtils.loadAnimation(this.mContext, animRes);
      // Each animation plays once.
      animation.setRepeatCount(0);
      return animation;
   }

   private Animation createHideAnimation() {
      int animRes = this.animationStyle == 1 ? R.anim.video_sub_menu_showing_exit_anim : R.anim.video_menu_showing_exit_anim;
      Animation animation = AnimationUtils.loadAnimation(this.mContext, animRes);
      animation.setRepeatCount(0);
      return animation;
   }

   @Override
   protected void doDismiss() {
      super.doDismiss();
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      boolean handled = true;
      // Back closes this menu and is reported as handled; other keys go to the base class.
      if((keyCode == KeyEvent.KEYCODE_BACK)) {
         this.dismiss();
      } else {
         handled = super.onKey(dialog, keyCode, event);
      }

      return handled;
   }
}
