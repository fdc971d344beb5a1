/*
 * Lets any thread ask for a NotifyToast by posting a Message to the main looper, where the toast
 * is configured and shown. Each static show method builds a new Toaster and packs the resource id
 * or text, plus the duration, into a Message for that Toaster's handler. handleMessage unpacks it
 * and calls showRes or showTextMessage. These set the position, text and duration and then call
 * show().
 */
package com.ixrera.third.qb.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.toast.notify.NotifyToast;

public class Toaster {
	
	private static final String TAG = "MttToaster";
	/**
	 * Built per instance and bound to the main looper, so each Toaster handles just the one
	 * message its factory sent.
	 */
	private ToastHandler handler = new ToastHandler();
	public static final int MSG_SHOW_BOTTOM_RES = 1;
	public static final int MSG_SHOW_TEXT = 2;
	public static final int MSG_SHOW_CENTER_RES = 3;
	private NotifyToast toast;
	
	private Toaster(){		
	}
	
	public static Toaster showBottomRes(int resId, int duration){
		Toaster tr = new Toaster();
		Message msg = tr.handler.obtainMessage(MSG_SHOW_BOTTOM_RES);
		msg.arg1 = resId;
		msg.arg2 = duration;
		msg.sendToTarget();
		return tr;
	}
	
	public static Toaster showCenterRes(int resId, int duration){
		Toaster tr = new Toaster();
		Message msg = tr.handler.obtainMessage(MSG_SHOW_CENTER_RES);
		msg.arg1 = resId;
		msg.arg2 = duration;
		msg.sendToTarget();
		return tr;
	}
	
	/**
	 * The text travels in msg.obj and the duration in arg2; arg1 is left unset.
	 */
	public static Toaster showText(String text, int duration){
		Toaster tr = new Toaster();
		Message msg = tr.handler.obtainMessage(MSG_SHOW_TEXT);
		msg.obj = text;
		msg.arg2 = duration;
		msg.sendToTarget();
		return tr;
	}
	
	public class ToastHandler extends Handler{	
		public ToastHandler(){
			super(Looper.getMainLooper());
		}
		@Override
		public void handleMessage(Message msg) {
			int duration; 
			switch(msg.what){
			case MSG_SHOW_BOTTOM_RES:
				int resId = msg.arg1;
				duration = msg.arg2;
				showRes(resId, duration, false);
				break;
			case MSG_SHOW_CENTER_RES:
				resId = msg.arg1;
				duration = msg.arg2;
				showRes(resId, duration, true);
				break;
			case MSG_SHOW_TEXT:
				String text = (String)msg.obj;
				duration = msg.arg2;
				showTextMessage(text, duration, false);
				break;
			default:
				break;
		}
		}
		
	}
	
	void showRes(int resId, int duration, boolean isCenter){
		try {
			if (toast == null) toast = new NotifyToast();
			if (isCenter) {
				toast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				// Bottom placement raises the toast by the toolbar height plus the push-tips
				// margin, for example 120 + 40 gives y = 160 pixels.
				toast.setGravity(Gravity.BOTTOM, 0, AppEngine.getInstance().getToolbarHeight()
						+ ResourceCache.getDimensionPixelSize(R.dimen.push_tips_bar_margine_bottom));
			}
			toast.setText(resId);
			toast.setDuration(duration);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void showTextMessage(String text, int duration, boolean isCenter){
		
		try {
			if (toast == null) toast = new NotifyToast();
			if (isCenter) {
				toast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				toast.setGravity(Gravity.BOTTOM, 0, AppEngine.getInstance().getToolbarHeight()
						+ ResourceCache.getDimensionPixelSize(R.dimen.push_tips_bar_margine_bottom));
			}
			toast.setText(text);
			toast.setDuration(duration);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	

}
