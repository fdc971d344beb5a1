/*
 * One row of the about page, with an icon, a title and a description. After inflation it looks up
 * its child views and fixes their text sizes in dip. setContent then fills them from resource ids,
 * skipping any child the layout lacks.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

public class SettingAboutItem extends LinearLayout {

	private ImageView iconView;

	private TextView titleView;

	private TextView descView;

    public SettingAboutItem(Context context) {
        super(context);
    }

    public SettingAboutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingAboutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 初始化布局中的各个控件，设置文字大小
     */
    private void initViews() {
    	titleView = (TextView) findViewById(R.id.setting_about_item_id_title);
        if(titleView != null){
        	// Sizes are in dip, so they do not follow the system font-scale setting.
        	titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        }
        
        descView = (TextView) findViewById(R.id.setting_about_item_id_desc);
        if(descView != null){
        	descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        }
        
        iconView = (ImageView) findViewById(R.id.setting_about_item_id_icon);
    }
    
    /**
     * Takes resource ids, not strings. titleId and descId are resolved through the context, so an
     * id with no string resource throws.
     */
    public void setContent(int iconResId, int titleId, int descId) {
    	if (iconView != null) {
    		iconView.setImageResource(iconResId);
    	}
    	if (titleView != null) {
    		titleView.setText(getContext().getString(titleId));
    	}
    	if (descView != null) {
    		descView.setText(getContext().getString(descId));
    	}
    }

}
