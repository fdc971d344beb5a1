/*
 * Hosts the home screen in a sliding menu: the menu side holds the home page, and the content side
 * shows a settings, history or directory page picked by clicks. When the version changed, onCreate
 * shows a player view from AppEngine and ReinitRunnable builds the main layout later; otherwise
 * the layout is built at once, and showingSplash records which case holds. The activity listens to
 * FileStore and rescans on resume while the home side is open. Loaded home content is posted
 * through mHandler to UpdateHomeRunnable, and onOpen and onClose pass focus between the home side
 * and the open page.
 */
package com.ixrera.bbplayer;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.ContentLoadListener;
import com.ixrera.bbplayer.home.HomeContentLoader;
import com.ixrera.bbplayer.home.HomeFooterEditView;
import com.ixrera.bbplayer.home.HomeFooterNormalView;
import com.ixrera.bbplayer.home.HomePage;
import com.ixrera.bbplayer.home.SlidingMenuItemClickListener;
import com.ixrera.bbplayer.home.base.BaseSlidingPageView;
import com.ixrera.bbplayer.home.dir.DirectoryGroupView;
import com.ixrera.bbplayer.home.file.FileVideoItemView;
import com.ixrera.bbplayer.home.histroy.HistroyGroupView;
import com.ixrera.bbplayer.home.setting.SlidingSettingPage;
import com.ixrera.bbplayer.home.view.FooterEditListener;
import com.ixrera.bbplayer.player.video.H5VideoPlayerManager;
import com.ixrera.bbplayer.secret.SecretDrawerController;
import com.ixrera.bbplayer.secret.SecretPage;
import com.ixrera.bbplayer.update.VersionChecker;
import com.ixrera.third.qb.file.FileSeriesUtils;
import com.ixrera.third.qb.file.store.FileStore;
import com.tencent.common.utils.LogUtils;
import com.umeng.a.f;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener, SlidingMenuItemClickListener, ContentLoadListener, FooterEditListener, FileStore.StoreListener {

	/**
	 * Holds the time of the back press that showed the exit toast. It starts at 0, so a first
	 * press shows the toast.
	 */
	private long lastBackPressTime = 0L;
	private SlidingMenu slidingMenu;
	private SecretPage secretPage;
	private SlidingSettingPage slidingSettingPage;
	private HistroyGroupView historyGroupView;
	private DirectoryGroupView directoryGroupView;
	private BaseSlidingPageView currentSlidingPage;
	/**
	 * Set true in onOpen() and false in onClose(); onResume rescans the file store only while it is
	 * true.
	 */
	private boolean homeVisible = true;
	private ViewGroup secretWelcomeGroup;
	
	/**
	 * True while the version-change player view is shown. onKeyUp and onResume skip their home
	 * logic then, and ReinitRunnable clears it.
	 */
	boolean showingSplash = false;
	ViewGroup homeContainer;
	HomePage homePage;
	private ViewGroup mainWrapper;
	/**
	 * Created with the activity, so posted runnables run on the activity's main looper.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Shared by the home content's touch interception, the secret page and the welcome guide view.
	 */
	SecretDrawerController welcomeGuideController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			int flags = getApplicationInfo().flags;
			// Turns logging off unless the app is built debuggable.
			if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
				LogUtils.setIsLogged(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both registrations are undone in onDestroy.
		AppEngine.getInstance().getNetworkHelper().registerActivity(this);
		FileStore.getInstance().addListener(this);
		
		welcomeGuideController = new SecretDrawerController(this);
		
		showingSplash = false;
		// When the version changed, the content view is AppEngine's player view, and the main
		// layout waits for ReinitRunnable.
		if (AppEngine.getInstance().checkVersionChanged() == true) {
			showingSplash = true;
			setContentView(AppEngine.getInstance().createPlayerView(this, new ReinitRunnable(this)));
		} else {
			initMainContent();
		}
		
	}
	
	private void showMainLayout() {
		setContentView(R.layout.main_container);
		setupViews();
	}
	
	
	/**
	 * Builds the sliding menu only once, making the inflated home container its menu side and
	 * showing that side first. The secret page is also looked up once; later calls only refresh
	 * mainWrapper.
	 */
	private void setupViews() {
		if (slidingMenu == null) {
			slidingMenu = createSlidingMenu();
			if (slidingMenu != null) {
				homeContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.home_page_container, null);
				if (homeContainer != null) {
					setupWelcomeGroup(homeContainer);
					homePage = (HomePage) homeContainer.findViewById(R.id.home_page_container_id_homepage);
					if (homePage != null) {
						HomeFooterEditView footerEdit = (HomeFooterEditView) LayoutInflater.from(this).inflate(R.layout.bottom_group_view_delete_item, null);
						homePage.setHeaderView(footerEdit);
						HomeFooterNormalView footerNormal = (HomeFooterNormalView) LayoutInflater.from(this).inflate(R.layout.bottom_group_view_info_item, null);
						homePage.setFooterNormalView(footerNormal);
						homePage.setOnFooterEditListener(this);
						homePage.setOnSlidingMenuItemClickListener(this);
						// Touches on the home content go to welcomeGuideController first.
						homePage.getHomeContent().setOnInterceptTouchEventListener(welcomeGuideController);
						slidingMenu.setMenu(homeContainer);
						slidingMenu.showMenu();
					}
				}
			}
			
			slidingMenu.setOnCloseListener(this);
			slidingMenu.setOnOpenListener(this);
		}
		
		if (secretPage == null) {
			secretPage = (SecretPage) this.findViewById(R.id.main_container_id_secret_view);
			secretPage.setOnExternalClickListener(welcomeGuideController);
		}
		
		mainWrapper = (ViewGroup) findViewById(R.id.main_container_id_wrapper);
	}
	
	private void setupWelcomeGroup(ViewGroup parent) {
		if (parent != null) {
			secretWelcomeGroup = (ViewGroup) parent.findViewById(R.id.home_page_container_id_secret_welcome_group);
			if (secretWelcomeGroup != null) {
				TextView messageTextView = (TextView) secretWelcomeGroup.findViewById(R.id.home_page_container_id_secret_welcome_text);
				if (messageTextView != null) {
					messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				}
				
			}
		}
	}
	
	public View getSecretWelcomeGroup() {
		return secretWelcomeGroup;
	}
	
	public SecretPage getSecretPage() {
		return secretPage;
	}
	
	public ViewGroup getHomeContainer() {
		return homeContainer;
	}
	
	public HomePage getHomePage() {
		return homePage;
	}
	
	public ViewGroup getMainWrapper() {
		return mainWrapper;
	}
	
	/**
	 * Starts in full-screen touch mode. openSlidingPage switches to none for settings and to margin
	 * for history and directories.
	 */
	private SlidingMenu createSlidingMenu() {
		SlidingMenu menu = (SlidingMenu) this.findViewById(R.id.main_container_id_slidingmenu);
		if (menu != null) {
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		return menu;
	}
	
	
	/**
	 * Package-visible so that ReinitRunnable can call it once the player view is done.
	 */
	final void initMainContent() {
		showMainLayout();
		FileStore.getInstance().rescan();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onResume() {
		// f.onResume runs before super.onResume, matching onPause, where f.onPause also runs
		// before super.
		f.onResume(this);
		super.onResume();
		VersionChecker.getInstance().checkUpdateDaily();
		
		// Rescans only once the main layout exists and the home side is open.
		if (showingSplash == false && homeVisible) {
			FileStore.getInstance().rescan();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppEngine.getInstance().getNetworkHelper().unregisterActivity(this);
		FileStore.getInstance().removeListener(this);
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (showingSplash == false) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				// The home page gets the back key first; when it consumes the key, the exit logic
				// is skipped.
				if (homePage.onKeyBack(keyCode) == true) {
					return true;
				}
				
				long current = System.currentTimeMillis();
				// A second press within 2000 ms exits. Example: a press at 10000 ms shows the
				// toast and stores 10000. A press at 11500 ms (1500 apart) exits, while a press at
				// 12500 ms would show the toast again.
				if (current - lastBackPressTime > 2000) {
					Toast.makeText(this, R.string.string_tips_reclick_to_exit, Toast.LENGTH_SHORT).show();
					lastBackPressTime = current;
				} else {
					// Kills the process when there is no small-window player or when closing the
					// small window on exit is set. Otherwise the task only moves to the back.
					if (H5VideoPlayerManager.getInstance().hasSmallWindowPlayer() == false || 
						AppEngine.getInstance().isCloseSmallWinExit() == true) {
						f.onKillProcess(this);
						Process.killProcess(Process.myPid());
					} else {
						moveTaskToBack(true);
					}
				}
			} else {
				handled = super.onKeyUp(keyCode, event);
			}
		}
		
		return handled;
	}
	
	private void setSlidingTouchMode(int mode) {
		if (slidingMenu != null) {
			slidingMenu.setTouchModeAbove(mode);
		}
	}
	
	/**
	 * Picks the content-side page from the clicked view's id and Byte tag, creates it on first use
	 * and sets the touch mode for it. When no branch matches, currentSlidingPage keeps its last
	 * value and is shown again.
	 */
	private void openSlidingPage(View view) {
		
		switch (view.getId()) {
		
			case R.id.sliding_setting_page_id_text_right: {
				// Opens settings only for tag 101. The page is created once and its menu is
				// refreshed on every open.
				Byte type = (Byte) view.getTag();
				if (type == 101) {
					if (slidingSettingPage == null) {
						slidingSettingPage = (SlidingSettingPage) LayoutInflater.from(this).inflate(R.layout.sliding_setting_page, null);
						if (slidingSettingPage != null) {
							slidingSettingPage.setMenuController(slidingMenu);
							slidingSettingPage.setPageTitle(getString(R.string.string_value_setting));
						}
					}
					setSlidingTouchMode(SlidingMenu.TOUCHMODE_NONE);
					slidingSettingPage.refreshMenu();
					currentSlidingPage = slidingSettingPage;
				}
				
			} break;
			
			case R.id.file_video_group_item_id_more: {
				Byte type = (Byte) view.getTag();
				// Opens history only for tag 100, and the history is reloaded on every open.
				if (type == 100) {
					if (historyGroupView == null) {
						historyGroupView = (HistroyGroupView) LayoutInflater.from(this).inflate(R.layout.histroy_group_view, null);
						historyGroupView.setMenuController(slidingMenu);
						historyGroupView.setPageTitle(getString(R.string.string_title_video_histroy));
					}
					setSlidingTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
					historyGroupView.loadHistory();
					currentSlidingPage = historyGroupView;
				}
			} break;
			
			default: {
				// Directory items reuse one DirectoryGroupView, which is retitled and refilled on
				// each click. Items that are not directories set no new page.
				if (view instanceof FileVideoItemView) {
					FileVideoItemView item = (FileVideoItemView) view;
					if (item.getFsInfo().isDirectory == true) {
						
						if (directoryGroupView == null) {
							directoryGroupView = (DirectoryGroupView) LayoutInflater.from(this).inflate(R.layout.directory_group_view, null);
							directoryGroupView.setMenuController(slidingMenu);
						}
						
						setSlidingTouchMode(SlidingMenu.TOUCHMODE_MARGIN);
						
						directoryGroupView.setPageTitle(item.getFsInfo().title);
						// The group's files are kept in its extras.
						directoryGroupView.showFiles(FileSeriesUtils.getChildren(item.getFsInfo()));
						currentSlidingPage = directoryGroupView;
					}
				}
			} break;
		}
		slidingMenu.setContent(currentSlidingPage);
		slidingMenu.showContent();
		
	}

	@Override
	public void onItemClick(View view) {
		openSlidingPage(view);
	}
	
	@Override
	protected void onPause() {
		f.onPause(this);
		super.onPause();
	}

	@Override
	public void onOpen() {
		homeVisible = true;
		if (currentSlidingPage != null) {
			currentSlidingPage.disableFocus();
		}
		currentSlidingPage = null;
	}

	/**
	 * The open page gets focus and is kept, so the next onOpen() can release it.
	 */
	@Override
	public void onClose() {
		homeVisible = false;
		if (currentSlidingPage != null) {
			currentSlidingPage.enableFocus();
		}
	}

	@Override
	public void onScanComplete() {
		if (homePage != null) {
			homePage.setTitle(getString(R.string.string_hint_scanning));
		}
	}

	/**
	 * Refreshes the footer and registers a new loader with this activity as its listener; the
	 * loaded data arrives through onContentLoaded.
	 */
	@Override
	public void onMediaStateChanged(boolean mediaOK) {
		if (homePage == null) {
			return;
		}
		homePage.refreshFooter();
		HomeContentLoader loader = new HomeContentLoader();
		loader.type = 121200;
		loader.loadListener = this;
		homePage.registerLoadCallback(loader);
	}

	@Override
	public void onStoreChanged(boolean storeOK) { }

	@Override
	public void onItemsDelete(View view) {
		if (homePage != null) {
			homePage.showDeleteConfirm();
		}
	}

	@Override
	public void onExtraClick(View view) { }
	
	
	/**
	 * Hands the data to mHandler, so UpdateHomeRunnable changes the views on the handler's looper
	 * thread.
	 */
	@Override
	public void onContentLoaded(int type, Object data) {
		if (homePage != null) {
			mHandler.post(new UpdateHomeRunnable(this, data));
		}
	}
	
	@Override
	public void onLoadFinished() {}

}
