/*
 * Collects per-plugin behavior statistics as one growing string and sends it through
 * QBServiceProxy. Only addBehavior creates an entry; every other recorder does nothing for a
 * plugin name that has no entry. Calls append tokens for behavior codes, error codes, elapsed
 * times and download progress. report then appends the time since the last start mark, sends
 * "name:value" and removes the entry. All map access is synchronized on the map itself.
 */
package com.tencent.common.plugin;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.wup.QBServiceProxy;

import java.util.HashMap;

// QBPlugin行为上报
public class QBPluginStatBehavior {
	
	/**
	 * Behavior codes that addBehavior appends to the stat string. Only
	 * SOPLUGIN_STAT_LOAD_SUCCESSED is formatted differently there.
	 */
	public static final int SOPLUGIN_STAT_START_PREPARE					= 20;
	public static final int SOPLUGIN_STAT_DOWNLOAD_START				= 21;
	public static final int SOPLUGIN_STAT_DOWNLOAD_START1				= 22;
	
	public static final int SOPLUGIN_STAT_DOWNLOAD_WAIT					= 23;
	public static final int SOPLUGIN_STAT_WUPREQUEST_FAILED				= 24;
	public static final int SOPLUGIN_STAT_WUPREQUEST_FAILED1			= 25;
	public static final int SOPLUGIN_STAT_LOAD_LOCAL					= 26;
	public static final int SOPLUGIN_STAT_LOAD_LOCAL1					= 27;
	public static final int SOPLUGIN_STAT_START_DOWNLOADPLUGIN			= 28;
	public static final int SOPLUGIN_STAT_DOWNLOAD_SUCCESSED			= 29;
	public static final int SOPLUGIN_STAT_GET_WUPREQ_RESULT				= 30;
	public static final int SOPLUGIN_STAT_CHECKPLUGIN_IN				= 31;
	public static final int SOPLUGIN_STAT_INSTALL_SUCCESSED				= 32;
	public static final int SOPLUGIN_STAT_INSTALL_FAILED				= 33;
	public static final int SOPLUGIN_STAT_LOAD_SUCCESSED				= 34;
	public static final int SOPLUGIN_STAT_LOAD_FAILED					= 35;
	public static final int SOPLUGIN_STAT_USER_STOP						= 36;
	public static final int SOPLUGIN_STAT_LOAD_PLUGINSO					= 37;
	public static final int SOPLUGIN_STAT_PREPARE1						= 38;
	public static final int SOPLUGIN_STAT_PREPARE2						= 39;
	public static final int SOPLUGIN_STAT_DOWNLOAD_FAILED				= 40;
	
	
	
	/**
	 * Service-level codes, kept in a range separate from the SO plugin codes above.
	 */
	public static final int PLUGIN_STAT_SERVICE_START = 50;
	public static final int PLUGIN_STAT_SERVICE_CONNECTED = 51;
	public static final int PLUGIN_STAT_SERVICE_DISCONNECTED = 52;
	public static final int PLUGIN_STAT_SERVICE_CONNECTED_ERROR = 53;
	public static final int PLUGIN_STAT_NOTIFY_DOWNLOAD_START = 54;
	public static final int PLUGIN_STAT_NOTIFY_DOWNLOAD_FAILED = 55;
	public static final int PLUGIN_STAT_NOTIFY_DOWNLOAD_SUCESSED = 56;
	public static final int PLUGIN_STAT_NOTIFY_INSTALL_COMPLETE = 57;
	public static final int PLUGIN_STAT_NOTIFY_INSTALL_FAILED = 58;
	
	
	/**
	 * Per-plugin record. Both timers start at construction from elapsedRealtime, which counts from
	 * boot and does not change when the wall clock is changed.
	 */
	public class QBPluginStatBehaviorInfo
	{
		public long mStatStartTime = 0;
		public long mStatDownloadProgressTime = 0;
		public int mStatDownloadProgressCount = 0;
		public int mStatDownloadProgress = 0;
		public String mStatValue ="";
		/**
		 * Set by the first stopRecProgressRates, so the progress summary is appended at most once
		 * per entry.
		 */
		public boolean mStopedRecDownloadProgress = false;
		public QBPluginStatBehaviorInfo(){
			mStatStartTime = SystemClock.elapsedRealtime();
			mStatDownloadProgressTime = mStatStartTime ;
		}
	}
	
	/**
	 * Keyed by plugin name. It is also the lock used by every recorder method.
	 */
	HashMap<String,QBPluginStatBehaviorInfo> behaviorInfos = new HashMap<String,QBPluginStatBehaviorInfo>();
	
	static private QBPluginStatBehavior instance = null;
	
    private Context context = null;
	
	/**
	 * Creates the shared instance on first use. Once an instance exists, the context passed on
	 * later calls is ignored.
	 */
	public static QBPluginStatBehavior getInstance( Context context )
	{
		if ( instance == null ){
			instance = new QBPluginStatBehavior(context);
		}
		
		return instance;
	}
	
	public QBPluginStatBehavior(Context context) {
		// Keeps the application context, which report later hands to QBServiceProxy.
		this.context = context.getApplicationContext();
	}

	
	public void addPluginErrorCode(String pluginname,int errcode){
		synchronized (behaviorInfos) {
			if ( behaviorInfos.containsKey(pluginname) ){
				QBPluginStatBehaviorInfo info = behaviorInfos.get(pluginname) ;
				// Example: the value "20" with errcode 7 becomes "20_EC7".
				info.mStatValue += "_EC"+errcode;
				behaviorInfos.put(pluginname, info);
			}
		}
	}
	
	public void startRecProgressRates(String pluginname){
		synchronized (behaviorInfos) {
			if ( behaviorInfos.containsKey(pluginname) ){
				QBPluginStatBehaviorInfo info = behaviorInfos.get(pluginname) ;
				info.mStatDownloadProgressTime = SystemClock.elapsedRealtime();
				// Resetting the counter makes each progress window count only its own
				// recProgressRates calls.
				info.mStatDownloadProgressCount = 0 ;
				behaviorInfos.put(pluginname, info);
			}
		}
		
	}
	
	public void recProgressRates(String pluginname,int progress){
		synchronized (behaviorInfos) {
			if ( behaviorInfos.containsKey(pluginname) ){
				QBPluginStatBehaviorInfo info = behaviorInfos.get(pluginname) ;
				// Counts progress callbacks rather than percent. Only the most recent progress
				// value is kept.
				info.mStatDownloadProgressCount++;
				info.mStatDownloadProgress = progress;
				behaviorInfos.put(pluginname, info);
			}
		}
		
	}

	public void stopRecProgressRates(String pluginname,boolean finish){
		synchronized (behaviorInfos) {
			if ( behaviorInfos.containsKey(pluginname) ){
				long endTime = SystemClock.elapsedRealtime();
				QBPluginStatBehaviorInfo info = behaviorInfos.get(pluginname) ;
				if ( info.mStopedRecDownloadProgress == false ){
					if ( finish ){
						// A finished download is written as 100, whatever the last progress call
						// reported.
						info.mStatDownloadProgress = 100;
					}
					
					info.mStopedRecDownloadProgress = true;
					// Example: a window started at 1000 ms and stopped at 4000 ms, after 12
					// callbacks ending at 85 with finish true, appends
					// "_Ptime_3000_Pcount_12_Prg_100".
					info.mStatValue += "_Ptime_"+(endTime-info.mStatDownloadProgressTime);
					info.mStatValue += "_Pcount_"+info.mStatDownloadProgressCount+"_Prg_"+info.mStatDownloadProgress;
					
					behaviorInfos.put(pluginname, info);
				}
			}
		}
		
	}
	
	public void setStartTime(String pluginname){
		synchronized (behaviorInfos) {
			if ( behaviorInfos.containsKey(pluginname) ){
				QBPluginStatBehaviorInfo info = behaviorInfos.get(pluginname) ;
				info.mStatStartTime = SystemClock.elapsedRealtime();
				behaviorInfos.put(pluginname, info);
			}
		}
		
	}
	public void endStartTime(String pluginname){
		synchronized (behaviorInfos) {
			if ( behaviorInfos.containsKey(pluginname) ){
				QBPluginStatBehaviorInfo info = behaviorInfos.get(pluginname) ;
				long startTime = SystemClock.elapsedRealtime();
				// Appends the time since the last start mark, then restarts the mark, so
				// back-to-back calls time consecutive phases. Example: a mark at 1000 and a call
				// at 1500 appends "_time_500".
				info.mStatValue += "_time_"+(startTime - info.mStatStartTime);
				info.mStatStartTime = SystemClock.elapsedRealtime();
				behaviorInfos.put(pluginname, info);
			}
		}
	}
	
	public void addBehavior(String pluginname,int behavior){
		synchronized (behaviorInfos) {
			if ( behaviorInfos.containsKey(pluginname) ){
				QBPluginStatBehaviorInfo info = behaviorInfos.get(pluginname) ;
				info.mStatValue += "_";
				// Load success gets a "SUC" prefix, so code 34 is written as "_SUC34". Any other
				// code is written as "_" plus the number, for example "_21".
				if ( behavior == SOPLUGIN_STAT_LOAD_SUCCESSED ){
					info.mStatValue += "SUC";
				}
				info.mStatValue += behavior;
				behaviorInfos.put(pluginname, info);
			}else{
				// The first behavior for a plugin creates the entry and starts its clock. The
				// value begins with the bare code, for example "20", with no leading underscore.
				QBPluginStatBehaviorInfo info = new QBPluginStatBehaviorInfo();
				info.mStatValue = ""+behavior;
				behaviorInfos.put(pluginname, info);
			}
		}
	}
	
	public void clearBehavior(String pluginname){
		synchronized (behaviorInfos) {
			behaviorInfos.remove(pluginname);
		}
	}
	
	public void report(String pluginname){
		synchronized (behaviorInfos) {
			if ( behaviorInfos.containsKey(pluginname) ){
				QBPluginStatBehaviorInfo info = behaviorInfos.get(pluginname) ;
				long startTime = SystemClock.elapsedRealtime();
				// Unlike endStartTime, the start mark is not reset, because the entry is removed
				// right after sending.
				info.mStatValue += "_time_"+(startTime - info.mStatStartTime);
				
				LogUtils.d("StatTTT", info.mStatValue);
				 // Example payload: "x:20_21_time_350" for plugin name "x".
				 QBServiceProxy.getInstance(context).statBehavior(pluginname+":"+ info.mStatValue);
				// After removal, a later addBehavior starts a fresh record with a new start time.
				behaviorInfos.remove(pluginname);
			}
		}
	}
}
