/*
 * About page. initViews fills five fixed rows with icon, title and description resources, styles
 * the share button and wires it to AboutClickListener. playEntranceAnimation pops the logo from
 * near zero to 1.1 scale over 500 ms, and AboutLogoRunnable then settles it at 1.0. The logo field
 * is package-visible so that runnable can reach it.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.base.BaseSlidingPageView;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

public class SettingItemPageAboutView extends BaseSlidingPageView{
		
	/**
	 * Set in initViews and read by playEntranceAnimation and AboutLogoRunnable, so initViews must
	 * have found it before either runs.
	 */
	ImageView logoView;
	
	public SettingItemPageAboutView(Context context) {
		super(context);
	}

	public SettingItemPageAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingItemPageAboutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void initViews() {
		super.initViews();
		
		// Each row is optional: a missing id leaves that row unfilled instead of failing.
		SettingAboutItem aboutItem1 = (SettingAboutItem) findViewById(R.id.setting_page_content_about_id_1);
		if(aboutItem1 != null)
			aboutItem1.setContent(R.drawable.about_icon_1, R.string.string_title_about_item_1, R.string.string_desc_about_item_1);

		SettingAboutItem aboutItem2 = (SettingAboutItem) findViewById(R.id.setting_page_content_about_id_2);
		if(aboutItem2 != null)
			aboutItem2.setContent(R.drawable.about_icon_2, R.string.string_title_about_item_2, R.string.string_desc_about_item_2);
		
		SettingAboutItem aboutItem3 = (SettingAboutItem) findViewById(R.id.setting_page_content_about_id_3);
		if(aboutItem3 != null)
			aboutItem3.setContent(R.drawable.about_icon_3, R.string.string_title_about_item_3, R.string.string_desc_about_item_3);
		
		SettingAboutItem aboutItem4 = (SettingAboutItem) findViewById(R.id.setting_page_content_about_id_4);
		if(aboutItem4 != null)
			aboutItem4.setContent(R.drawable.about_icon_4, R.string.string_title_about_item_4, R.string.string_desc_about_item_4);
		
		SettingAboutItem aboutItem5 = (SettingAboutItem) findViewById(R.id.setting_page_content_about_id_5);
		if(aboutItem5 != null)
			aboutItem5.setContent(R.drawable.about_icon_5, R.string.string_title_about_item_5, R.string.string_desc_about_item_5);
		
		logoView = (ImageView) findViewById(R.id.setting_page_content_about_id_logo);
		
		Button shareButton = (Button) findViewById(R.id.setting_page_content_about_id_share);
		if(shareButton != null){
			// The background is a pressed-state drawable built from the blue button image, and the
			// text colour comes from a selector resource, so the button reacts to presses.
			shareButton.setBackgroundDrawable(DrawableUtils.createPressedDrawable(getContext(),R.drawable.bg_large_button_blue, true));
			shareButton.setTextColor(getContext().getResources().getColorStateList(R.drawable.selector_color_version_has_new));
			
			shareButton.setOnClickListener(new AboutClickListener(this));
					
		}
	}



	/**
	 * Scale is reset on every call, so a replay starts again from tiny. The 500 ms overshoot plus
	 * the 300 ms settle gives 800 ms in total.
	 */
	public void playEntranceAnimation() {
		logoView.setScaleX(0.01f);
		logoView.setScaleY(0.01f);
	
		QBViewPropertyAnimator.animate(logoView)
		  .scaleX(1.1f)
		  .scaleY(1.1f)
		  .setDuration(500)
		  .setInterpolator(new DecelerateInterpolator())
		  .withEndAction(new AboutLogoRunnable(this))
		  .start();
	}

}
