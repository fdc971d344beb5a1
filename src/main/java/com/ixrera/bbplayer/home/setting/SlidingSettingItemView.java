/*
 * Setting row with a title and an optional extra line. After inflation both text views are looked
 * up and sized at 16 and 13 dip; the setters skip a view the layout lacks. The extra view hides
 * when both text and icon are null, and otherwise shows the text with the icon on its left.
 */
package com.ixrera.bbplayer.home.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

/**
 * 布局中的ID <br />
 * sliding_setting_page_item_id_title <br />
 * sliding_setting_page_item_id_extra <br />
 */
public class SlidingSettingItemView extends RelativeLayout {

	private TextView titleView;
	private TextView extraView;

	public int itemMode;

	public SlidingSettingItemView(Context context) {
		super(context);
	}
	public SlidingSettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SlidingSettingItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	private void bindViews() {
		titleView = (TextView)findViewById(R.id.sliding_setting_page_item_id_title);
		if (titleView != null) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		
		extraView = (TextView)findViewById(R.id.sliding_setting_page_item_id_extra);
		if (extraView != null) {
			extraView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}
	}
	
	public void setTitle(String title, Object titleColor) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	public void setExtra(String extra, Drawable drawable) {
		if (extraView != null) {
			
			// Null text with an icon still shows the view, carrying only the icon.
			if (extra == null && drawable == null) {
				extraView.setVisibility(View.GONE);
			} else  {
				extraView.setVisibility(View.VISIBLE);
				extraView.setText(extra);
				extraView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
		}
	}
	
	/**
	 * Requires the title view; SlidingSettingPage uses this text as the title of the page it
	 * opens.
	 */
	public String getItemTitle() {
		return titleView.getText().toString();
	}
}
