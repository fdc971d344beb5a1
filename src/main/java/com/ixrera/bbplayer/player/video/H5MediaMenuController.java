/*
 * Builds and shows the player's popup menus (top bar, frame mode, subtitle, audio track) and
 * handles clicks on their items, where each item's view ID is one of the constants below or an
 * offset from a base ID. createMenu fills parallel title and ID lists and marks a selected ID.
 * showMenu places the dialog and keeps it as the single currentMenu, and onDismiss clears that
 * reference. Clicks that open a further menu post MSG_MENU_ACTION to the handler with the menu
 * type, selected item and current position, then dismiss the current menu. Other clicks apply a
 * frame ratio, subtitle or audio track on the controller.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixrera.bbplayer.R;

import java.util.ArrayList;

public class H5MediaMenuController implements DialogInterface.OnDismissListener, View.OnClickListener {

    public static final int ID_TOPBAR_RESERVED_1 = -64768;
    public static final int ID_TOPBAR_RESERVED_2 = -64767;
	public static final int ID_TOPBAR_SCREEN_MODE = -64766;
    public static final int ID_TOPBAR_TV_PLAY = -64765;

    ///< Frame mode
    public static final int ID_SUBTITLE_ADAPT_SCREEN = -64512;
    public static final int ID_SUBTITLE_FULLSCREEN = -64511;
	public static final int ID_SUBTITLE_CROP = -64510;
    public static final int ID_SUBTITLE_ORIGINAL = -64509;
	public final static int MSG_MENU_ACTION = -64256;
    public static final int ID_RESERVED_3 = -64255;
    public static final int ID_MENU_ITEM_4 = -64000;
    ///< Subtitle
    public static final int ID_SUBTITLE_OFF = -63744;
    public static final int ID_RESERVED_4 = -63488;
    public static final int ID_RESERVED_5 = -63232;
    public static final int ID_MENU_ITEM_5 = -61440;
	/**
	 * Audio track items use IDs from this base upward, one per track index.
	 */
	public final static int ID_AUDIO_TRACK_BASE = -61184;
	public final static int ID_FAST_SETTING = -57344;
    public static final int ID_RESERVED_6 = -57088;

	public final static int MENU_TYPE_TOP_BAR = 0;
	public final static int MENU_TYPE_FRAME_MODE = 1;
    public final static int MENU_TYPE_2 = 2;
    public final static int MENU_TYPE_3 = 3;
	public final static int MENU_TYPE_SUBTITLE = 4;
	public final static int MENU_TYPE_AUDIO_TRACK = 5;
    public final static int MENU_TYPE_6 = 6;

	/**
	 * Each click restarts the controller's auto-hide with this delay in milliseconds.
	 */
	public final int hideDelayMs = 5000;
	/**
	 * Only one menu is tracked at a time, and showMenu overwrites it without dismissing the
	 * previous dialog.
	 */
	public H5VideoMenuDialog currentMenu = null;
	H5MediaControllerView controller;
	private Handler mHandler = new VideoMenuMessageHandler(this);

	private Context mContext;

	public H5MediaMenuController(Context context, H5MediaControllerView controller) {
		mContext = context;
		this.controller = controller;
	}

	public void showMenu(int menuType, Point pos, int landscapeRight,
						 int landscapeTop) {

        // For the frame-mode menu, the selected item comes from the controller's current frame
        // mode (argument 1 equals MENU_TYPE_FRAME_MODE). For other types, landscapeTop is used as
        // the selected ID.
        currentMenu = createMenu(menuType,
                (menuType == MENU_TYPE_FRAME_MODE ? getFrameModeItemId(1)
                     : landscapeTop));
		if (currentMenu != null) {
			currentMenu.setPosition(computeMenuPosition(menuType, pos,
					currentMenu));
			currentMenu.mID = menuType;
			currentMenu.setOnDismissListener(this);
			currentMenu.show();
		}
	}

	public void dismissMenu(int menuType) {
		if ((currentMenu != null) && (currentMenu.mID == menuType)) {
			currentMenu.dismiss();
		}
	}

	public void dismissCurrentMenu()
	{
		if((currentMenu!=null)&&(currentMenu.isShowing())){
			currentMenu.dismiss();
		}
	}

	private Point computeMenuPosition(int menuType, Point landscapeRightBottom,
			H5VideoMenuDialog menu) {
		// Side menus are lifted by their content height into a new Point, e.g. (800, 600) with
		// height 200 gives (800, 400). Other types shift the caller's own Point left by the menu
		// width in place.
		if ((menuType == MENU_TYPE_FRAME_MODE) || (menuType == MENU_TYPE_SUBTITLE) || (menuType == MENU_TYPE_AUDIO_TRACK))
			landscapeRightBottom = new Point(landscapeRightBottom.x,
					landscapeRightBottom.y - menu.getContentHeight());
		else
			landscapeRightBottom.x -= menu.getMenuWidth();
		return landscapeRightBottom;
	}

	public boolean isMenuShowing(int menuType) {
		return ((currentMenu != null) && (currentMenu.mID == menuType) && (currentMenu
				.isShowing()));
	}

	@Override
	public void onClick(View v) {
		controller.delayedHide(hideDelayMs);
		int id = v.getId();
		switch (id) {
		// Reopens as the frame-mode menu through the handler, passing the current frame item and
		// position before this menu is dismissed.
		case ID_TOPBAR_SCREEN_MODE:
            if (currentMenu != null) {
                Message msg = mHandler.obtainMessage(MSG_MENU_ACTION);
                msg.arg1 = MENU_TYPE_FRAME_MODE;
                msg.arg2 = getFrameModeItemId(1);
                msg.obj = currentMenu.position;
                mHandler.sendMessage(msg);
                currentMenu.dismiss();
            }
			break;
        case ID_TOPBAR_TV_PLAY:
            if (currentMenu != null)
				currentMenu.dismiss();
			controller.showDlnaMenu();
            break;
        ///< Frame mode
        case ID_SUBTITLE_ADAPT_SCREEN:
            controller.setVideoRatio(2);
			selectItem(id);
            break;
        case ID_SUBTITLE_FULLSCREEN:
            ///< Fullscreen
            controller.setVideoRatio(3);
            selectItem(id);
            break;
        case ID_SUBTITLE_CROP:
            ///< Cut
            controller.setVideoRatio(4);
			selectItem(id);
			break;
        case ID_SUBTITLE_ORIGINAL:
            controller.setVideoRatio(1);
			selectItem(id);
            break;
		case ID_MENU_ITEM_4:
			if (currentMenu != null) {
				Message msg = mHandler.obtainMessage(MSG_MENU_ACTION);
				msg.arg1 = MENU_TYPE_SUBTITLE;
				msg.obj = currentMenu.position;
				mHandler.sendMessage(msg);
				currentMenu.dismiss();
			}
            break;
		case ID_MENU_ITEM_5:
			if (currentMenu != null) {
				Message msg = mHandler.obtainMessage(MSG_MENU_ACTION);
				msg.arg1 = MENU_TYPE_AUDIO_TRACK;
				msg.obj = currentMenu.position;
				mHandler.sendMessage(msg);
				currentMenu.dismiss();
			}
            break;
		case ID_FAST_SETTING:
			if (currentMenu != null)
				currentMenu.dismiss();
			H5FastSettingPopup popup = new H5FastSettingPopup(mContext,
					controller);
			controller.hideForPopup();
			// The popup's height is used to centre it vertically: with a controller height of 720
			// and a popup height of 320, y is 200. The x position comes from the current menu.
			int poplocationx = popup.getContentHeight();
			int poplocationy = (controller.getHeight() - poplocationx) / 2;
			int actionbarright = currentMenu.position.x;
			popup.setPosition(new Point(actionbarright, poplocationy));
			popup.show();

			break;
		default:
			// The subtitle range is inclusive because ID_SUBTITLE_OFF itself is index 0 (off).
			// With 3 subtitles, IDs from OFF to OFF+3 map to setSubtitle(0) through
			// setSubtitle(3).
			if ((id >= ID_SUBTITLE_OFF)
					&& (id <= ID_SUBTITLE_OFF + controller.getTotalSubtitles())) {
				controller.setSubtitle(id - ID_SUBTITLE_OFF);
				selectItem(id);
			} else if ((id >= ID_AUDIO_TRACK_BASE)
					&& (id < ID_AUDIO_TRACK_BASE
							+ controller.getValidAudioTrackTitles().length)) {
				controller.setAudioTrack(id - ID_AUDIO_TRACK_BASE);
				selectItem(id);
			}
			break;
		}
	}

	protected void selectItem(int selectedItem) {
		if (currentMenu != null) {
			currentMenu.setSelectItem(selectedItem);
		}
	}

	/**
	 * Both lists are filled in the same order, so titles.get(i) labels listIDs.get(i). The
	 * selected ID defaults to the passed value unless a case overrides it. An unknown type yields
	 * a dialog with empty lists.
	 */
	public H5VideoMenuDialog createMenu(int menuType, int landscapeTopIndex) {
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<Integer> listIDs = new ArrayList<Integer>();
		int selectedID = landscapeTopIndex;
		switch (menuType) {
		case MENU_TYPE_TOP_BAR:
        	titles.add(mContext.getResources().getString(
					R.string.video_topbar_menu_item_tv_play));
			listIDs.add(ID_TOPBAR_TV_PLAY);
			titles.add(mContext.getResources().getString(
					R.string.video_menu_item_fast_setting));
			listIDs.add(ID_FAST_SETTING);
			break;
		case MENU_TYPE_FRAME_MODE:
            ///< Frame mode
            listIDs.add(H5MediaMenuController.ID_SUBTITLE_ADAPT_SCREEN);
			titles.add(mContext.getResources().getString(
                R.string.video_menu_item_sub_title_adapt_screen));

            listIDs.add(H5MediaMenuController.ID_SUBTITLE_FULLSCREEN);
            titles.add(mContext.getResources()
                .getString(R.string.video_menu_item_sub_title_fullscreen));

            listIDs.add(H5MediaMenuController.ID_SUBTITLE_CROP);
            titles.add(mContext.getResources()
                .getString(R.string.video_menu_item_sub_title_crop));

            listIDs.add(H5MediaMenuController.ID_SUBTITLE_ORIGINAL);
            titles.add(mContext.getResources()
                .getString(R.string.video_menu_item_sub_title_original));
            break;
        case MENU_TYPE_SUBTITLE:
			int total = controller.getTotalSubtitles();
			int totalInner = controller.getInTotalSubtitles();
			listIDs.add(ID_SUBTITLE_OFF);
			titles.add(mContext.getResources().getString(
					R.string.video_menu_subtitle_off));
			// Embedded subtitles are numbered 1..totalInner and the rest continue the count, e.g.
			// total 3 and inner 1 gives Off, inner 1, subtitle 2, subtitle 3.
			int unit=1;
			while(unit<=totalInner){
				listIDs.add(ID_SUBTITLE_OFF+unit);
				titles.add(mContext.getResources().getString(R.string.video_menu_in_subtitle)+" "+unit);
                unit++;
			}
			unit=totalInner+1;
			while(unit<=total){
				listIDs.add(ID_SUBTITLE_OFF+unit);
				titles.add(mContext.getResources().getString(R.string.video_menu_subtitle)+" "+unit);
				unit++;
			}
            selectedID = controller.getCurSubtitle() + ID_SUBTITLE_OFF;
			break;
        case MENU_TYPE_AUDIO_TRACK:
			String[] names = controller.getValidAudioTrackTitles();
			// The track list is filled only when there are at least two tracks, and it is capped
			// at 5 entries. An empty name becomes the button label plus its 1-based index. With
			// one track or none the dialog has no items, and the passed selection is kept.
			if ((names != null) && (names.length > 1)) {
				for (int i = 0; i < names.length && i < 5; ++i) {
					if (TextUtils.isEmpty(names[i])) {
						titles.add(mContext.getResources().getString(
								R.string.video_language_button_text)
								+ (i + 1));
					} else
						titles.add(names[i]);
					listIDs.add(ID_AUDIO_TRACK_BASE + i);
				}
                selectedID = controller.getCurAudioTrackIdx() + ID_AUDIO_TRACK_BASE;
            }
            break;
		default:
			break;
		}
		// Prefers the controller's activity context for the dialog and falls back to the stored
		// context when that is null.
		Context mono = controller.getActivityContext();
		if (mono == null) {
			mono = mContext;
		}
		H5VideoMenuDialog adialog = new H5VideoMenuDialog(controller, mono,
				selectedID, titles, listIDs, this, controller.getHeight());
		adialog.setAnimationStyle(0);
		return adialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
        // Clears only if the dismissed dialog is still the current one, so a late dismiss of an
        // older dialog does not drop a newer menu.
        if (currentMenu == dialog) {
			currentMenu = null;
		}
	}

    /**
     * Maps the controller frame modes 1 to 4 to their item IDs, the same values onClick passes to
     * setVideoRatio. Any other mode argument or ratio returns -1, which matches no item.
     */
    private int getFrameModeItemId(int mode)
    {
        int topItem = -1;
        if (MENU_TYPE_FRAME_MODE == mode) {
            int ratio = controller.getVideoFrameMode();
            switch (ratio) {
                case 2:
                    topItem = ID_SUBTITLE_ADAPT_SCREEN;
                    break;

                case 3:
                    topItem = ID_SUBTITLE_FULLSCREEN;
                    break;

                case 4:
                    topItem = ID_SUBTITLE_CROP;
                    break;

                case 1:
                    topItem = ID_SUBTITLE_ORIGINAL;
                    break;

                default:
                    break;
            }
        }
        return topItem;
    }
}
