/*
 * Settings page built around a SlidingMenu: the menu panel lists setting rows, and picking one
 * inflates that row's content page on first use, caches it and shows it as the menu content.
 * Opening the menu refreshes the mode summary, takes focus from the current page and clears
 * currentPage; closing restores the earlier page if no row was picked meanwhile and gives it focus
 * back. Each content page gets the SlidingMenu as its controller, and creating any page sets the
 * above-touch mode to margin.
 */
package com.ixrera.bbplayer.home.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.SlidingMenuItemClickListener;
import com.ixrera.bbplayer.home.base.BaseSlidingPageView;
import com.ixrera.bbplayer.home.setting.pages.LatestVersionPresenter;
import com.ixrera.bbplayer.home.setting.pages.SettingItemPageAboutView;
import com.ixrera.bbplayer.home.setting.pages.SettingItemPageFeedbackView;
import com.ixrera.bbplayer.home.setting.pages.SettingItemPageLatestView;
import com.ixrera.bbplayer.home.setting.pages.SettingItemPageModeView;
import com.ixrera.bbplayer.home.view.DrawableUtils;

/**
 * 布局中的ID <br />
 * sliding_setting_page_id_slidingmenu <br />
 * 
 * 文件ID <br />
 * R.layout.setting_page_sliding_menu <br />
 * R.layout.setting_page_content_mode <br />
 * R.layout.setting_page_content_latest <br />
 * R.layout.setting_page_content_about <br />
 * R.layout.setting_page_content_feedback <br />
 */
public class SlidingSettingPage extends BaseSlidingPageView implements
		SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener, SlidingMenuItemClickListener {

	/**
	 * Null if the layout has no sliding menu, in which case initSlidingMenu builds no menu panel
	 * either.
	 */
	private SlidingMenu slidingMenu;
	private SettingPageMenuViewGroup menuView;

	private SettingItemPageModeView modePage;
	private SettingItemPageLatestView latestPage;
	private SettingItemPageAboutView aboutPage;
	private SettingItemPageFeedbackView feedbackPage;

	/**
	 * Page now set as the menu content; onOpen clears it and uses it to toggle focus.
	 */
	private BaseSlidingPageView currentPage;
	/**
	 * Page that was shown when the menu opened; onClose restores it if no item was picked.
	 */
	private BaseSlidingPageView pageBeforeOpen;
	private LatestVersionPresenter latestController = new LatestVersionPresenter();

	public SlidingSettingPage(Context context) {
		super(context);
	}
	public SlidingSettingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SlidingSettingPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates the menu panel, routes its row clicks and the menu's open and close events to this
	 * page, then shows the menu so the page starts on the row list.
	 */
	private void initSlidingMenu() {
		/** 初始化SlidingMenu **/
		slidingMenu = (SlidingMenu) findViewById(R.id.sliding_setting_page_id_slidingmenu);
		if (slidingMenu != null) {

			menuView = (SettingPageMenuViewGroup) LayoutInflater.from(getContext()).inflate(
					R.layout.setting_page_sliding_menu, null);
			menuView.setOnSlidingMenuItemClickListener(this);

			slidingMenu.setOnOpenListener(this);
			slidingMenu.setOnCloseListener(this);

			slidingMenu.setMenu(menuView);
			slidingMenu.showMenu();
		}
	}

	/**
	 * Indexed by the value selectMode computes, 0 to 2.
	 */
	private String[] modeTitles = {
		getContext().getString(R.string.string_title_mode_hw),
		getContext().getString(R.string.string_title_mode_sf),
		getContext().getString(R.string.string_title_mode_smt),
	};

	private void selectMode(int mode) {
		// XOR with 1200 maps modes 1200, 1201 and 1202 to indexes 0, 1 and 2; any result of 3 or
		// more leaves the summary unchanged.
		int index = 1200 ^ mode;
		if (index < modeTitles.length) {
			String title = modeTitles[index];
			menuView.setModeSummary(title, null);
		}
	}

	@Override
	protected void initViews() {

		// Runs before super.initViews(); selectMode below needs the menuView this creates.
		initSlidingMenu();

		super.initViews();

		// The value from getMode is used as the mode here and in onOpen.
		selectMode(AppEngine.getInstance().getMode());

		pageTitleView.setCompoundDrawablesWithIntrinsicBounds(
				DrawableUtils.createPressedDrawable(getContext(), R.drawable.back, true), null, null, null);
	}

	/**
	 * Re-reads the cached version state into the latest-version row.
	 */
	public void refreshMenu() {
		menuView.updateLatestVersion();
	}

	/**
	 * Does nothing when there is no sliding menu.
	 */
	private void setSlidingTouchMode(int mode) {
		if (slidingMenu != null) {
			slidingMenu.setTouchModeAbove(mode);
		}
	}

	/**
	 * Each branch inflates its page once and reuses it later; the title is set only at creation,
	 * so later calls with another title leave it unchanged.
	 */
	private void showPage(int id, String title) {

		switch (id) {
		case R.id.sliding_setting_page_item_id_mode:
			if (modePage == null) {
				modePage = (SettingItemPageModeView) LayoutInflater.from(getContext()).inflate(
						R.layout.setting_page_content_mode, null);

				modePage.setPageTitle(title);
				modePage.setMenuController(slidingMenu);

				setSlidingTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			}

			currentPage = modePage;
			break;

		case R.id.sliding_setting_page_item_id_latest:
			if (latestPage == null) {
				latestPage = (SettingItemPageLatestView) LayoutInflater.from(getContext()).inflate(
						R.layout.setting_page_content_latest, null);

				latestPage.setPageTitle(title);
				latestPage.setMenuController(slidingMenu);

				latestPage.setLatestPageViewController(latestController);
				latestController.setPageView(latestPage);

				setSlidingTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			}
			// Runs on every visit to the latest page, not only the first.
			latestController.postCheckStart();
			currentPage = latestPage;
			break;

		case R.id.sliding_setting_page_item_id_about:
			if (aboutPage == null) {
				aboutPage = (SettingItemPageAboutView) LayoutInflater.from(getContext()).inflate(
						R.layout.setting_page_content_about, null);

				aboutPage.setPageTitle(title);
				aboutPage.setMenuController(slidingMenu);

				setSlidingTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			}
			// The about and feedback pages replay their entrance animation on every visit.
			aboutPage.playEntranceAnimation();

			currentPage = aboutPage;
			break;

		case R.id.sliding_setting_page_item_id_feedback:
			if (feedbackPage == null) {
				feedbackPage = (SettingItemPageFeedbackView) LayoutInflater.from(getContext()).inflate(
						R.layout.setting_page_content_feedback, null);

				feedbackPage.setPageTitle(title);
				feedbackPage.setMenuController(slidingMenu);
				setSlidingTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
			}
			feedbackPage.playEntranceAnimation();
			currentPage = feedbackPage;
			break;
		}

		// An unknown id keeps the previous page, or shows nothing after onOpen cleared it.
		if (currentPage != null) {
			slidingMenu.setContent(currentPage);
			slidingMenu.showContent();
		}
	}

	@Override
	public void onOpen() {
		// Refreshed on every open so the summary follows the current getMode value.
		selectMode(AppEngine.getInstance().getMode());

		if (currentPage != null)
			currentPage.disableFocus();

		// Clearing currentPage lets onClose tell whether a row was picked while the menu was open.
		pageBeforeOpen = currentPage;
		currentPage = null;
	}

	@Override
	public void onClose() {
		// No pick means falling back; for example, open the menu on the about page, close without
		// picking, and the about page gets focus again.
		if (currentPage == null)
			currentPage = pageBeforeOpen;
		if (currentPage != null)
			currentPage.enableFocus();
	}

	@Override
	public void onItemClick(View v) {

		// Views that are not SlidingSettingItemView pass an empty title to showPage.
		String title = "";
		if (v instanceof SlidingSettingItemView) {
			title = ((SlidingSettingItemView)v).getItemTitle();
		}
		showPage(v.getId(), title);
	}
}
