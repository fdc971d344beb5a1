/*
 * Menu panel for the settings page. After inflation it finds the mode, about, latest-version and
 * feedback rows, sets their titles and sends their clicks to a single
 * SlidingMenuItemClickListener. It listens to VersionChecker and, on the latest-version row, shows
 * a new-version hint with an icon when a newer version is known, hiding the hint otherwise.
 */
package com.ixrera.bbplayer.home.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.SlidingMenuItemClickListener;
import com.ixrera.bbplayer.update.UpdateListener;
import com.ixrera.bbplayer.update.VersionChecker;

public class SettingPageMenuViewGroup extends LinearLayout implements
		View.OnClickListener, UpdateListener {
	
	/**
	 * setModeSummary, updateLatestVersion and onVersionChanged use these rows directly, so the
	 * inflated layout must contain both.
	 */
	private SlidingSettingItemView modeItem;
	private SlidingSettingItemView latestItem;
	
	/**
	 * Receives every row click; clicks that come before it is set are ignored.
	 */
	private SlidingMenuItemClickListener menuListener;

    /**
     * Every constructor registers this view with VersionChecker for version changes. It is
     * registered again when attached to a window, and removed when detached.
     */
    public SettingPageMenuViewGroup(Context context) {
		super(context);
		VersionChecker.getInstance().addListener(this);
	}
    public SettingPageMenuViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		VersionChecker.getInstance().addListener(this);
	}

    public SettingPageMenuViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		VersionChecker.getInstance().addListener(this);
	}
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	VersionChecker.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	VersionChecker.getInstance().removeListener(this);
    }

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
    	// Rows can only be found once the children are inflated, so binding happens here and not
    	// in the constructors.
    	bindItems();
    }

	private void bindItems() {
		ViewGroup group = (ViewGroup)findViewById(R.id.sliding_setting_page_id_item_list_group);
		// Without the list group no row is bound, even if the rows themselves exist.
		if (group == null) {
			return;
		}

		modeItem = (SlidingSettingItemView)findViewById(R.id.sliding_setting_page_item_id_mode);
		if (modeItem != null) {
			modeItem.setOnClickListener(this);
			modeItem.setTitle(getContext().getString(R.string.string_title_setting_item_mode), null);
		}
		
		/** 关于 **/
		SlidingSettingItemView item = (SlidingSettingItemView)findViewById(R.id.sliding_setting_page_item_id_about);
		if (item != null) {
			item.setOnClickListener(this);
			item.setTitle(getContext().getString(R.string.string_title_setting_item_about), null);
		}
		
		/** 检查新版本 **/
		latestItem = (SlidingSettingItemView)findViewById(R.id.sliding_setting_page_item_id_latest);
		if (latestItem != null) {
			latestItem.setOnClickListener(this);
			latestItem.setTitle(getContext().getString(R.string.string_title_setting_item_latest), null);
		}
		
		/** 反馈 **/
		item = (SlidingSettingItemView)findViewById(R.id.sliding_setting_page_item_id_feedback);
		if (item != null) {
			item.setOnClickListener(this);
			item.setTitle(getContext().getString(R.string.string_title_setting_item_feedback), null);
		}
	}
	
	public void setModeSummary(String summary, Drawable icon) {
		modeItem.setExtra(summary, icon);
	}
	
	public void setOnSlidingMenuItemClickListener(SlidingMenuItemClickListener l) {
		menuListener = l;
	}
	
	/**
	 * Shows the cached update when there is one, otherwise hides the extra text; a cached update
	 * with a null version leaves the row as it was.
	 */
	public void updateLatestVersion() {
		if (VersionChecker.getInstance().hasCachedUpdate()) {
			showNewVersion(VersionChecker.getInstance().getCachedVersion());
		} else {
			latestItem.setExtra(null, null);
		}
	}
	
	/**
	 * Puts the version name into the hint string and shows it with the tips icon; a null version
	 * changes nothing.
	 */
	private void showNewVersion(VersionChecker.VersionInfo version) {
		if (version != null) {
			String updateText = getContext().getString(R.string.string_hint_new_version, version.versionName);
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.tips);
			latestItem.setExtra(updateText, drawable);
		}
	}

	@Override
	public void onClick(View v) {
		if (menuListener != null) {
			menuListener.onItemClick(v);
		}
	}

	/**
	 * The hint appears only when the reported version is newer than the installed one; any other
	 * version clears the row's extra text.
	 */
	@Override
	public void onVersionChanged(VersionChecker.VersionInfo version) {
		if (VersionChecker.getInstance().isNewerThanInstalled(version)) {
			showNewVersion(version);
		} else {
			latestItem.setExtra(null, null);
		}
	}
}
