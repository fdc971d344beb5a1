/*
 * Interface for objects that handle touch events and decide whether to intercept them.
 */
package com.ixrera.bbplayer.home.view;

import android.view.MotionEvent;

public abstract interface TouchInterceptor
{
	public boolean onTouchEvent(MotionEvent event);

	public boolean onInterceptTouchEvent(MotionEvent event);
}
