/*
 * At process start, calls f.ay and then sets AppEngine's application context before initEngine,
 * which ActivityHandler's constructor later relies on.
 */
package com.ixrera.bbplayer;

import android.app.Application;

import com.ixrera.bbplayer.app.AppEngine;
import com.umeng.a.f;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		f.ay(this);
		super.onCreate();
		AppEngine.getInstance().setApplicationContext(this);
		AppEngine.initEngine(this);
		AppEngine.getInstance().getTipsHelper();
	}
}
