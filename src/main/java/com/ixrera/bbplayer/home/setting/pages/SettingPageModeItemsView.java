/*
 * One selectable row of the mode page, with a title, a description and a mark shown when selected.
 * After inflation it finds its children and fixes their text sizes in dip. mode holds the code the
 * page reads when the row is clicked.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

public class SettingPageModeItemsView extends LinearLayout {
	
	/**
	 * Defaults to 1202; the page sets each item's own code in its initViews.
	 */
	public int mode = 1202;
	
	private ImageView selectedMark;
	
	private SettingItemPageModeView modeContainer;

	private TextView titleView;

	private TextView descView;
	
    public SettingPageModeItemsView(Context context) {
        super(context);
    }

    public SettingPageModeItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingPageModeItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }


	private void initViews() {
		titleView = (TextView) findViewById(R.id.setting_page_content_mode_id_title);
		if(titleView != null){
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		}
		
		descView = (TextView) findViewById(R.id.setting_page_content_mode_id_desc);
		if(descView != null){
			descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
		}
		
		
		selectedMark = (ImageView)findViewById(R.id.setting_page_mode_item_id_selected_mark);
	}

	@Override
	public void setSelected(boolean selected) {
		if (selectedMark != null) {
			selectedMark.setVisibility(selected?View.VISIBLE:View.GONE);
		}
	}

	public void setModeContainer(SettingItemPageModeView modeContainer) {
		this.modeContainer = modeContainer;
	}
	


	/**
	 * A null or empty string keeps the current text. titleView and descView are used unchecked, so
	 * both must exist in the layout.
	 */
	public void setTexts(String title, String desc) {
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
		if(!TextUtils.isEmpty(desc)){
			descView.setText(desc);
		}
		
	};

}
