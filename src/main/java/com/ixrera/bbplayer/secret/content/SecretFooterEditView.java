/*
 * The edit-mode footer of the secret list, with remove and delete buttons. Each button forwards
 * its clicks to the footer edit listener through a small click listener class. Enabling a button
 * makes it clickable and gives it the white selector text color; disabling it greys the text to a
 * fixed translucent color. setClickable applies one state to the footer and both buttons, while
 * the per-button setters let the check handler set each button on its own.
 */
package com.ixrera.bbplayer.secret.content;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.view.FooterLayoutBase;

public class SecretFooterEditView extends FooterLayoutBase{

    private TextView removeButton,deleteButton;

    public SecretFooterEditView(Context context) {
        super(context);
    }

    public SecretFooterEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecretFooterEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Changes clickability and text color together, so a greyed button also ignores taps; a null
     * button is skipped.
     */
    private void setButtonClickable(TextView textView,boolean clickable){
    	if(textView!=null){
	    	textView.setClickable(clickable);
			if(clickable){
				textView.setTextColor(getContext().getResources().getColorStateList(R.drawable.selector_bg_text_white));
			}else{
				textView.setTextColor(Color.parseColor("#4dffffff"));//30%
			}
    	}
    }
    
	public void setRemoveClickable(boolean clickable) {
		setButtonClickable(removeButton,clickable);
	}
	
	public void setDeleteClickable(boolean clickable) {
		setButtonClickable(deleteButton,clickable);
	}
	@Override
    public void setClickable(boolean clickable) {
		// The footer itself and both buttons take the same state, and per-button setters can
		// override it afterwards.
		super.setClickable(clickable);
		setButtonClickable(removeButton,clickable);
		setButtonClickable(deleteButton,clickable);
    }

    @Override
    protected void initViews() {
    	// The base setup runs first, then the buttons are looked up. A missing button is left
    	// unset, and the setters later skip it.
    	super.initViews();
        removeButton = (TextView) findViewById(R.id.secret_footer_edit_view_id_remove);
        if(removeButton!=null){
        	removeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        	removeButton.setOnClickListener(new RemoveClickListener(this));
        }
        deleteButton = (TextView) findViewById(R.id.secret_footer_edit_view_id_delete);
        if(deleteButton!=null){
        	deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        	deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
    }
}
