/*
 * Base class for footer edit views. Its initViews hook runs once inflation finishes, and
 * footerEditListener holds the FooterEditListener set through setOnFooterEditListener, for
 * subclasses to call.
 */
package com.ixrera.bbplayer.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FooterLayoutBase extends RelativeLayout{
	
	public FooterEditListener footerEditListener;
	
	public FooterLayoutBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FooterLayoutBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FooterLayoutBase(Context context) {
		super(context);
	}
	
	/**
	 * Initiate All of VIEWs inside this content group
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	/**
	 * Empty hook; since it is only called from onFinishInflate, a view built in code without
	 * inflation never runs it.
	 */
	protected void initViews(){
		
	}
	
	public void setOnFooterEditListener(FooterEditListener l){
		this.footerEditListener = l;
	}

}
