/*
 * Edit-mode footer that shows a delete label. Its clickable state also sets the label colour, and
 * a tap anywhere on the footer goes through DeleteClickListener to the footer edit listener's
 * onItemsDelete.
 */
package com.ixrera.bbplayer.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.view.FooterLayoutBase;

public class HomeFooterEditView extends FooterLayoutBase {
	
	private TextView deleteText;

	public HomeFooterEditView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	public HomeFooterEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeFooterEditView(Context context) {
		super(context);
	}

	/**
	 * Relies on initViews having found deleteText. When clickable the label uses the white text
	 * selector; otherwise it gets a fixed dimmed colour.
	 */
	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		
		if (clickable) {
			deleteText.setTextColor(getContext()
					.getResources()
					.getColorStateList(R.drawable.selector_bg_text_white));
		} else {
			deleteText.setTextColor(Color.parseColor("#4dffffff"));
		}
	}
	
	public void setTitle(String title) {
		if (deleteText != null) {
			deleteText.setText(title);
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// This can be null if the layout lacks the id, which is why setTitle checks it.
		deleteText = (TextView)findViewById(R.id.bottom_group_view_delete_item_id_text);
		if (deleteText != null)
			deleteText.setTextSize( TypedValue.COMPLEX_UNIT_DIP , 18 );
		// Registered on the footer view itself, so any tap on the footer counts as a delete
		// request.
		this.setOnClickListener(new DeleteClickListener(this));
	}
}
