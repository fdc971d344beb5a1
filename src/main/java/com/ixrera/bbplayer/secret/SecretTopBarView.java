/*
 * Top bar with a close button on the left and a text button on the right, both bound after
 * inflation. The left button shows a pressed-state close icon and the page title, and its clicks
 * go through a ForwardingClickListener. closeMenu calls the external listener directly, with the
 * left button as the clicked view.
 */
package com.ixrera.bbplayer.secret;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.view.DrawableUtils;

public class SecretTopBarView extends LinearLayout {

    private TextView leftButton;
    private TextView rightButton;
    /**
     * Null until setOnExternalClickListener is called; while it is null, closeMenu does nothing.
     */
    protected OnClickListener externalClickListener;

	public SecretTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public SecretTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SecretTopBarView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
    
    /**
     * Subclasses override this and must call super so that the bar buttons are bound; missing
     * buttons are skipped.
     */
    protected void bindViews(){
		leftButton = (TextView)findViewById(R.id.secret_topbar_text_button_id_left);
		if (leftButton != null) {
			leftButton
					.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils
							.createPressedDrawable(getContext(),R.drawable.close, true),null, null, null);
			leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			leftButton.setOnClickListener(new ForwardingClickListener(this));
		}
		rightButton = (TextView)findViewById(R.id.secret_topbar_text_button_id_right);
		if (rightButton != null) {
			rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}
	}
    
    /**
     * The title is the left button's text, shown beside its close icon.
     */
    public void setPageTitle(String title){
    	if(leftButton != null){
    		leftButton.setText(title);
    	}
    }
    
    public void setOnExternalClickListener(OnClickListener listener) {
        this.externalClickListener = listener;
    }
    
    public void closeMenu() {
    	if (externalClickListener != null) {
			externalClickListener.onClick(leftButton);
		}
	}
}
