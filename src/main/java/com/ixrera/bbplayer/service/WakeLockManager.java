/*
 * Counts keep-awake requests by owner object, in two separate lists. Foreground owners keep the
 * current activity's window flagged to stay on: the flag is set for each new owner and cleared
 * when the last one leaves. Background owners share one screen-bright PowerManager wake lock,
 * acquired for the first owner and released after the last.
 */
package com.ixrera.bbplayer.service;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager.LayoutParams;

import com.ixrera.bbplayer.ActivityHandler;
import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;

public class WakeLockManager
{
	private static WakeLockManager instance;
	
	
	/**
	 * Owners are compared with equals, so adding the same object twice counts once.
	 */
	ArrayList<Object> foregroundUsers = new ArrayList<Object>();
	ArrayList<Object> backgroundUsers = new ArrayList<Object>();
	
	private WakeLockManager()
	{
		PowerManager pm = (PowerManager) AppEngine.getInstance().getApplicationContext().getSystemService(
	            Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "QQBrowserBackGround");
	}
	
	public static WakeLockManager getInstance()
	{
		if(instance == null)
		{
			instance = new WakeLockManager();
		}

		return instance;
	}
	
	/**
	 * Created once in the constructor and shared by all background owners; the first-owner and
	 * last-owner checks below keep each acquire paired with one release.
	 */
	PowerManager.WakeLock wakeLock = null;
	
	
	public void acquireForeground(Object who)
	{
		if(who != null && !foregroundUsers.contains(who))
		{
			foregroundUsers.add(who);

			keepScreenOn();
		}
	
		LogUtils.d("WakeLock", "Forgruond wakeLock  acquire user count = " + foregroundUsers.size());
		
	}
	
	public void releaseForeground(Object who)
	{
		if(who != null && foregroundUsers.contains(who))
		{
			foregroundUsers.remove(who);
		
			if(foregroundUsers.size() == 0)
			{
				allowScreenOff();
			}
		}
		
		LogUtils.d("WakeLock", "Forgruond wakeLock release user count = " + foregroundUsers.size());
		
	}
	
	private Activity getActivity()
	{
		return ActivityHandler.getInstance().getCurrentActivity();
	}
	
	private void keepScreenOn()
	{
		LogUtils.d("WakeLock", "wakeLock acquire");
		Activity act = getActivity();
		// With no current activity the flag is not set, but the owner still counts.
		if(act != null)
			act.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	private void allowScreenOff()
	{
		LogUtils.d("WakeLock", "wakeLock release");
		Activity act = getActivity();
		if(act != null)
			act.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	
	
	public void acquireBackground(Object who)
	{
		if(who != null && !backgroundUsers.contains(who))
		{
			backgroundUsers.add(who);
			
			// Example: owners A then B give sizes 1 and 2, so only A's call acquires; releasing B
			// then A leaves 1 then 0, so only the last release frees the lock.
			if(backgroundUsers.size() == 1)
				wakeLock.acquire();
		}
		LogUtils.d("WakeLock", "BackgroundWakeLock acquire user count = " + backgroundUsers.size());
		
	}
	
	public void releaseBackground(Object who)
	{
		if(who != null && backgroundUsers.contains(who))
		{
			backgroundUsers.remove(who);
			
			if(backgroundUsers.size() == 0)
				wakeLock.release();
		}
		LogUtils.d("WakeLock", "BackgroundWakeLock release user count = " + backgroundUsers.size());
		
	}
	
	
	
	
}
