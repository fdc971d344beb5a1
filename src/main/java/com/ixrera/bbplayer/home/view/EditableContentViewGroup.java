/*
 * RelativeLayout that lets an external TouchInterceptor take over both touch interception and
 * touch handling. While an interceptor is set, its results replace the RelativeLayout behavior
 * entirely; with none set, both calls fall back to the superclass.
 */
package com.ixrera.bbplayer.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class EditableContentViewGroup extends RelativeLayout {

	private TouchInterceptor interceptListener;

	public EditableContentViewGroup(Context context) {
		super(context);
	}

	public EditableContentViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditableContentViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Passing null restores the default touch handling.
	 */
	public void setOnInterceptTouchEventListener(TouchInterceptor listener) {
		this.interceptListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptListener != null ? interceptListener
				.onInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return interceptListener != null ? interceptListener
				.onTouchEvent(event) : super.onTouchEvent(event);
	}
}
