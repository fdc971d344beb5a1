/*
 * The footer shown outside edit mode: a single add entry with an add icon. A click anywhere on the
 * footer goes through NormalFooterClickListener to the external listener, which the content view
 * sets to the controller. The base setup runs before the title is styled.
 */
package com.ixrera.bbplayer.secret.content;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.ixrera.bbplayer.home.view.ExternalEventLayout;

public class SecretFooterNormalView extends ExternalEventLayout {
   

    public SecretFooterNormalView(Context context) {
        super(context);
    }

    public SecretFooterNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecretFooterNormalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
    	super.initViews();
        // The title gets an 18dip size and a pressed-state add icon on its left; a missing title
        // is skipped.
        TextView addButton = (TextView) findViewById(R.id.secret_footer_normal_view_id_title);
        if(addButton!=null){
        	addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        	addButton.setCompoundDrawablesWithIntrinsicBounds(
        			DrawableUtils.createPressedDrawable(getContext(), R.drawable.add, true), null, null, null);
        }
        // The listener is set on the whole footer, not just the title, so a tap anywhere on it
        // counts.
        this.setOnClickListener(new NormalFooterClickListener(this));
    }
}
