/*
 * Version-update page. initViews finds the version label, progress bar, update button and logos,
 * wiring the button to UpdateButtonClickListener and a logo to VersionTapListener. A
 * LatestVersionPresenter, set through setLatestPageViewController, builds SettingItemData2 states
 * that bindData copies into the button. While work runs, showProgress swaps the button for the
 * progress bar, and onCheckResult swaps back with a success or failure state.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.update.VersionChecker;
import com.ixrera.bbplayer.home.base.BaseSlidingPageView;
import com.ixrera.bbplayer.home.setting.SettingItemData2;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

import java.io.File;

public class SettingItemPageLatestView extends BaseSlidingPageView {

	/**
	 * Button state codes, which bindData stores as the button's tag. The check-related codes start
	 * at 10, apart from idle at 0.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_CHECKING = 10;
	public static final int STATE_DOWNLOADING = 11;
	public static final int STATE_SUCCESS = 12;
	public static final int STATE_PENDING = 13;
	public static final int STATE_FAILURE = 14;

	
	private ViewGroup aboveGroup;
	private ViewGroup loadingView;
	private ViewGroup topGroup;
	/**
	 * Must be set before onCheckResult runs, because that method calls buildState on it.
	 */
	LatestVersionPresenter controller;
	private Button versionButton;
	private TextView versionText;
	private TextView versionInfoText;
	private ImageView rotatableLogo;
	private ImageView quanLogo;
	
	/**
	 * Package-visible so helpers in this package can read and change it. This class only gives it
	 * its starting value of idle.
	 */
	int state = STATE_IDLE;
	ProgressBar progressBar;
	
	long startTime = 0;
	
	public SettingItemPageLatestView(Context context) {
		super(context);
	}

	public SettingItemPageLatestView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingItemPageLatestView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void initViews() {
		super.initViews();
		topGroup = (ViewGroup) findViewById(R.id.setting_page_content_latest_id_top_group);
		
		
		versionText = (TextView) findViewById(R.id.setting_page_content_latest_id_version);
		if(versionText != null){
			versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
		}
		progressBar = (ProgressBar)findViewById(R.id.setting_page_content_latest_id_progress_bar);
		// Progress runs from 0 to 100, so callers pass percentages. Unlike most other lookups this
		// one is not null-checked, so the layout must contain the bar.
		progressBar.setMax(100);
		versionButton = (Button)findViewById(R.id.setting_page_content_latest_id_version_button);
		if(versionButton != null){
			versionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
	        versionButton.setOnClickListener(new UpdateButtonClickListener(this));
		}

        versionInfoText = (TextView)findViewById(R.id.setting_page_content_latest_id_version_info);
        
        if(versionInfoText != null){
        	versionInfoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        }
        aboveGroup = (ViewGroup) findViewById(R.id.setting_page_content_latest_id_above_view_group);
        if(aboveGroup != null){
        	loadingView = (ViewGroup) aboveGroup.findViewById(R.id.sliding_setting_page_id_loading);
        	
        }
        rotatableLogo = (ImageView) findViewById(R.id.latest_logo_bg_id_rotatable);
        quanLogo = (ImageView)findViewById(R.id.setting_page_content_latest_id_quan2);
        if(quanLogo != null){
        	quanLogo.setOnClickListener(new VersionTapListener(this));
        }
	}


	/**
	 * Resets the rotation to 0, turns the logo to the given absolute angle over 1.5 s, then runs
	 * the callback. For example, degree 360 gives one full turn.
	 */
	public void rotateLogo(Runnable runnable,int degree) {
		rotatableLogo.setRotation(0.0f);
		
		QBViewPropertyAnimator.animate(rotatableLogo).rotation(degree).setDuration(1500).withEndAction(runnable).start();
	}

	/**
	 * The button is set to GONE, so it keeps no space and the bar shows in its place.
	 */
	final void showProgress() {
		versionButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * On success the state is built from VersionChecker's cached version, so a check must already
	 * have stored it. On failure no version info is passed, which leaves the label texts as they
	 * were. The bar is then hidden and reset to 0 for the next run.
	 */
	final void onCheckResult(boolean success) {
		VersionChecker.VersionInfo version;
		if(success){
			version = VersionChecker.getInstance().getCachedVersion();
			bindData(controller.buildState(STATE_SUCCESS, version));
		}else{
			bindData(controller.buildState(STATE_FAILURE, null));
		}
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(0);
	}

	final void installApk(File apk) {
		
		// A null file is ignored. NEW_TASK lets the installer start from the view's context even
		// when that context is not an activity.
		if(apk != null){
			Uri uri= Uri.fromFile(apk);
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			getContext().startActivity(intent);
		}
	}

	public void setLatestPageViewController(LatestVersionPresenter presenter) {
		controller = presenter;
	}

	/**
	 * Needs both aboveGroup and its loading child to have been found in initViews, otherwise
	 * loadingView is null.
	 */
	public void setLoadingVisible(boolean show) {
		loadingView.setVisibility(show?View.VISIBLE:View.GONE);
	}

	/**
	 * Null data leaves the page untouched. Otherwise the button comes back, the bar hides, and the
	 * state is kept as the button's tag for its click handler. The version texts change only when
	 * updateInfo is present; the label becomes "v" followed by versionName.
	 */
	public void bindData(SettingItemData2 data) {
		if(data != null){
			versionButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			
			versionButton.setTag(data.state);
			versionButton.setBackgroundDrawable(data.backgroundDrawable);
			versionButton.setTextColor(data.textColor);
			versionButton.setText(data.title);
			versionButton.setEnabled(data.enabled);
			if(data.updateInfo != null){
				versionInfoText.setText(data.updateInfo.versionMessage);
				versionText.setText("v"+data.updateInfo.versionName);
			}
		}
	}

	/**
	 * Every key release first clears VersionChecker's download flag, then goes through the base
	 * handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		VersionChecker.getInstance().consumeDownloadFlag();
		
		return super.onKeyUp(keyCode, event);
	}


}
