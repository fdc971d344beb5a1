/*
 * Decoding-mode page with three choices. initViews gives each choice view its mode code, sets its
 * texts and makes this page its click listener, then marks the mode that AppEngine reports. A
 * click changes only the local mode field and the marks. The choice is written back to AppEngine
 * when closeMenu runs.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.base.BaseSlidingPageView;
import com.ixrera.bbplayer.home.view.DrawableUtils;

/**
 * 当前显示模式
 * 1200	硬解
 * 1202	普通
 * 1201	软解
 * */
public class SettingItemPageModeView extends BaseSlidingPageView implements View.OnClickListener{
	

		
	/**
	 * Found by id in initViews without null checks, and setModeItemSelected uses all three.
	 */
	private SettingPageModeItemsView hwItem;
	private SettingPageModeItemsView sfItem;
	private SettingPageModeItemsView smtItem;

	/**
	 * The local selection, 1202 until initViews reads AppEngine, and saved to AppEngine only when
	 * the page closes.
	 */
	private int mode = 1202;
	
	public SettingItemPageModeView(Context context) {
		super(context);
	}

	public SettingItemPageModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingItemPageModeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	

	@Override
	protected void initViews() {
		super.initViews();
		
		hwItem = (SettingPageModeItemsView) findViewById(R.id.setting_page_content_mode_id_hw);
		hwItem.mode= 1200;
        // The hardware title joins two strings, a name and a suffix.
        bindItem(hwItem, getContext().getString(R.string.string_title_mode_hw)+getContext().getString(R.string.string_title_mode_hw_suffix), getContext().getString(R.string.string_title_mode_hw_desc));
        
        sfItem = (SettingPageModeItemsView) findViewById(R.id.setting_page_content_mode_id_sf);
        sfItem.mode= 1201;
        bindItem(sfItem, getContext().getString(R.string.string_title_mode_sf), getContext().getString(R.string.string_title_mode_sf_desc));
        
        smtItem = (SettingPageModeItemsView) findViewById(R.id.setting_page_content_mode_id_smt);
        smtItem.mode= 1202;
        bindItem(smtItem, getContext().getString(R.string.string_title_mode_smt), getContext().getString(R.string.string_title_mode_smt_desc));
        
		// The initial selection comes from the value read through AppEngine getMode.
		// closeMenu writes the chosen mode back with setMode.
		setModeItemSelected(AppEngine.getInstance().getMode());
		
		
		
		// pageTitleView comes from the base page. It gets a pressed-state back icon on its left
		// side.
		pageTitleView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.createPressedDrawable(getContext(),R.drawable.back,true),null,null,null);
		
	}
	
	private void bindItem(SettingPageModeItemsView item,String title,String desc){
		if (item != null) {
			item.setTexts(title,desc);
			item.setOnClickListener(this);
		}
	}

	/**
	 * 1200	硬解
	 * 1201	软解
	 * 1202	流畅
	 * */
	public void setModeItemSelected(int selectedMode) {
		// The value is stored even when it matches no case. For example, 1203 is kept with the
		// marks unchanged, and closeMenu still saves it.
		mode = selectedMode;
		switch (mode) {
		case 1200:
			hwItem.setSelected(true);
			sfItem.setSelected(false);
			smtItem.setSelected(false);
			break;
		case 1201:
			hwItem.setSelected(false);
			sfItem.setSelected(true);
			smtItem.setSelected(false);
			break;
		case 1202:
			hwItem.setSelected(false);
			sfItem.setSelected(false);
			smtItem.setSelected(true);
			break;
		}
	}

	@Override
	protected void closeMenu() {
		// The mode is saved before the base class closes the page.
		AppEngine.getInstance().setMode(mode);
		super.closeMenu();
	}

	@Override
	public void onClick(View view) {
		// Other views are ignored. The clicked item's own mode code decides the selection, so an
		// item holding 1201 marks the software item.
		if (view instanceof SettingPageModeItemsView) {
			SettingPageModeItemsView mView = (SettingPageModeItemsView) view;
			setModeItemSelected(mView.mode);
		}
		
	}
	

}
