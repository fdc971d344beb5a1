/*
 * Ends the manage-space flow on any message: it finishes only this screen when AppEngine reports a
 * main activity, and otherwise kills the whole app process.
 */
package com.ixrera.bbplayer.setting.managespace;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.ixrera.bbplayer.app.AppEngine;

class ExitHandler extends Handler 
{
	final ManageSpaceActivity activity;

	ExitHandler(ManageSpaceActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		if(AppEngine.getInstance().getMainActivity() != null)
		{
			activity.finish();
		}
		else
		{
			Process.killProcess(Process.myPid());
		}
	}
}
