/*
 * A LinearLayout base page hosted by a SlidingMenu. On setup it takes focus and, if the layout has
 * a title view, makes that view act as a back button. Both a title tap and the release of the Back
 * key go to closeMenu. Subclasses extend initViews and closeMenu. closeMenu does nothing until a
 * controller has been passed to setMenuController.
 */
package com.ixrera.bbplayer.home.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixrera.bbplayer.R;

public class BaseSlidingPageView extends LinearLayout {
	
	protected SlidingMenu menuController;
	protected TextView pageTitleView;
	
	/**
	 * A view built in code is never inflated, so initViews runs here. The inflating constructors
	 * rely on onFinishInflate to run it instead.
	 */
	public BaseSlidingPageView(Context context) {
		super(context);
		initViews();
	}

	public BaseSlidingPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseSlidingPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	protected void initViews() {
		enableFocus();
		pageTitleView = (TextView) findViewById(R.id.sliding_setting_page_id_text_button);
		if (pageTitleView != null) {
			pageTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			pageTitleView.setOnClickListener(new BackButtonListener(this));
		}
	}
	
	public void setMenuController(SlidingMenu controller) {
		menuController = controller;
	}
	
	public SlidingMenu getMenuController() {
		return menuController;
	}
	
	/**
	 * A null or empty title is ignored and the current text stays. Any other title needs the
	 * layout to contain the title view that initViews looked up.
	 */
	public void setPageTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			pageTitleView.setText(title);
		}
	}
	
	
	public void enableFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
	}
	
	public void disableFocus() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
	}
	
	
	/**
	 * Acts only once setMenuController has supplied a controller, and then calls its showMenu.
	 */
	protected void closeMenu() {
		if (menuController != null) {
			menuController.showMenu();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Back is handled on key up: the press passes through to the default handling, and the release
	 * is consumed and closes the menu.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
