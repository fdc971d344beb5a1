/*
 * A list row that shows one renderer's name and colors it as the selected device or not. Its
 * TextView is looked up only once inflation finishes, and bindDevice then fills it from a
 * DlnaDeviceInfo.
 */
package com.ixrera.bbplayer.player.dlna;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

public class DlnaDeviceListItem extends LinearLayout {
	/**
	 * 内容
	 */
	TextView nameView;
	/**
	 * 上下文
	 */
	Context mContext;

	/**
	 * The last device bound to this row; it is kept here but not read in this class.
	 */
	DlnaDeviceInfo deviceInfo;
	
	public DlnaDeviceListItem(Context context) {
		super(context);
		mContext = context;
	}

	public DlnaDeviceListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public DlnaDeviceListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * nameView stays null until this runs, so bindDevice must only be called after the row is
	 * inflated.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	private void findViews() {
		nameView = (TextView) findViewById(R.id.video_tv_dlna_device_name);
	}
	
	public void bindDevice(DlnaDeviceInfo deviceInfo, boolean select) {
		// A null device leaves the row's text, color and stored device unchanged.
		if (deviceInfo != null) {
			this.deviceInfo = deviceInfo;
			nameView.setText(deviceInfo.deviceName);
			if (select) {
				nameView.setTextColor(mContext.getResources().getColor(R.color.video_episode_list_item_text_playing));
			} else {
				nameView.setTextColor(mContext.getResources().getColor(R.color.video_custom_dialog_title_item_color));
			}
		}
	}

}
