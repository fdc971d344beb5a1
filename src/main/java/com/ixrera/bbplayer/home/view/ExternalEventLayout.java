/*
 * RelativeLayout base whose initViews hook runs once inflation finishes, so subclasses can look up
 * their children there. It also holds a click listener, set from outside, for subclasses to use.
 */
package com.ixrera.bbplayer.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExternalEventLayout extends RelativeLayout{

	public ExternalEventLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ExternalEventLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ExternalEventLayout(Context context) {
		super(context);
	}

	public View.OnClickListener externalListener;
	/**
	 * Initiate All of VIEWs inside this content group
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	/**
	 * Empty here; it is called only from onFinishInflate, never from the constructors.
	 */
	protected void initViews(){
		
	}
	
	public void setOnExternalEventListener(View.OnClickListener l){
		this.externalListener = l;
	}
}
