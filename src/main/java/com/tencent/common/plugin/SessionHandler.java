/*
 * Drives a QBZipPluginSession's plugin preparation from messages on the given looper. Download
 * start and progress notify listeners, and download success hands the downloaded file path to the
 * plugin proxy for install. Install success loads the libraries, and failures end preparation
 * through finishPrepare. Each step also records a behavior code under the session's stat tag. Two
 * self-rescheduling watchdogs run here: message 11 cancels preparation after 20 s with no download
 * activity, and message 10 holds a plugin check until 10 s after checkStartTime.
 */
package com.tencent.common.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.tencent.common.utils.LogUtils;

class SessionHandler extends Handler
{

    final QBZipPluginSession session;
    
    SessionHandler(QBZipPluginSession zipPluginSession,Looper looper)
    {
        super(looper);
        session  = zipPluginSession;
    }
    
    public void handleMessage(Message msg) {
        switch(msg.what)
        {
            case 1: // download start
            {
                //notify downloading
                QBPluginStatBehavior.getInstance(session.context).addBehavior(session.statTag, QBPluginStatBehavior.SOPLUGIN_STAT_DOWNLOAD_START);
                
                // Every listener callback runs while session.lock is held.
                session.lock.lock();
                for(IQBZipPluginSessionListener listener : session.listeners)
                {
                    if(listener != null)
                        listener.onDownloadStart(session.soTotalSize);

                }                
                session.lock.unlock();
               
                // spareTime is the last sign of download activity, which the message-11 watchdog
                // measures against.
                session.spareTime  = SystemClock.elapsedRealtime();
                
                // Removing first leaves only one pending watchdog message. It fires 5 s later, and
                // case 11 keeps re-posting itself every 5 s.
                session.handler.removeMessages(11);
                session.handler.sendEmptyMessageDelayed(11, 1000*5 );
                
            }
            break;
            case 2: // download progress
            {
                LogUtils.d("QBZipPluginSession", "onDownloadProgress progress = " + msg.arg1);    
                
                    
                session.lock.lock();
                for(IQBZipPluginSessionListener listener : session.listeners)
                {
                    if(listener != null)
                        listener.onDownloadProgress(msg.arg1);
                }
                
                session.lock.unlock();
                

                session.spareTime  = SystemClock.elapsedRealtime();
                session.handler.removeMessages(11);
                session.handler.sendEmptyMessageDelayed(11, 1000*5 );
            }
            break;
            case 3: // download success
            {
                // The download is over, so the progress watchdog is stopped.
                session.handler.removeMessages(11);
                
                QBPluginStatBehavior.getInstance(session.context).addBehavior(session.statTag, QBPluginStatBehavior.SOPLUGIN_STAT_DOWNLOAD_SUCCESSED);
                
                try
                {
                    if(session.pluginProxy != null)
                    {
                        // msg.obj carries the downloaded file path. Install type 1 is passed to
                        // the service unchanged.
                        session.pluginProxy.installPlugin(
                                session.pluginName,(String) msg.obj,
                                1);
                              // The status is set only when installPlugin returns without
                              // throwing. With no proxy, or when the call throws, preparation ends
                              // with code 15.
                              session.sessionStatus = 5;
                    }
                    else
                    {
                        session.finishPrepare(15, 0);
                    }
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                    session.finishPrepare(15, 0);
                }
                
                
                
            }
            break;
            case 4: // download failed
            {
                session.handler.removeMessages(11);
                
                // arg1 and arg2 go to finishPrepare unchanged as its two arguments.
                int ret = msg.arg1;
                int cur = msg.arg2;
                
                QBPluginStatBehavior.getInstance(session.context).addBehavior(session.statTag, QBPluginStatBehavior.SOPLUGIN_STAT_DOWNLOAD_FAILED);
                
                session.finishPrepare(ret,cur);
            }
            break;
            case 5: // install success
            {
                QBPluginStatBehavior.getInstance(session.context).addBehavior(session.statTag, QBPluginStatBehavior.SOPLUGIN_STAT_INSTALL_SUCCESSED);

                // Preparation completes with 0 only if the libraries load. Otherwise it ends with
                // 15, the same code used when the install call fails.
                if(!session.loadLibs(QBZipPluginSessionManager.DecodeType.UNKNOW,false))
                    session.finishPrepare(15, 0);
                else
                    session.finishPrepare(0, 0);
        
            }
            break;
            case 6: // install failed
            {
                int ret = msg.arg1;
                int cur = msg.arg2;
                
                QBPluginStatBehavior.getInstance(session.context).addBehavior(session.statTag, QBPluginStatBehavior.SOPLUGIN_STAT_INSTALL_FAILED);

                session.finishPrepare(ret, cur);
            }
            break;
            case 7:
            {
                QBPluginStatBehavior.getInstance(session.context).addBehavior(session.statTag, QBPluginStatBehavior.SOPLUGIN_STAT_GET_WUPREQ_RESULT);

                // run a pending plugin check now
                synchronized (session.syncLock) {
                    // The flag is cleared inside syncLock, so a pending check sends message 8 only
                    // once, even if message 7 arrives twice.
                    if(session.checkingPlugin){
                        session.checkingPlugin = false;
                        session.handler.sendEmptyMessage(8);
                    }
                }
            }
            break;
            case 8: // check plugin
            {
                synchronized (session.syncLock) {
                    // Drops any pending timeout poll, so the watchdog does not start the check a
                    // second time.
                    session.handler.removeMessages(10);
                    // The check runs on a new thread so it does not block this looper.
                    // waitForDownload is read under syncLock when the task is created.
                    new Thread(new CheckPluginTask(this,session.waitForDownload),"checkPlugin").start();
                }
            }
            break;
            case 9: // retry download
            {
                session.pendingDownload = true;
                // An arg1 of 1 becomes true for notifyNeedDownload; any other value becomes false.
                session.notifyNeedDownload( msg.arg1 == 1);
            }
            break;
            case 10: // check plugin timeout
            {
                synchronized (session.syncLock) {
                    long timeInterval = SystemClock.elapsedRealtime()-session.checkStartTime;
                    LogUtils.d("QBZipPluginSession", "MSG_SO_CHECK_PLUGIN_CHECKTIME timeInterval = "+timeInterval);
                    // Example: if checkStartTime was 4 s ago, the handler polls again in 3 s. At
                    // 10 s or more, it starts the check through message 8.
                    if(timeInterval<1000*10)
                        session.handler.sendEmptyMessageDelayed(10, 3000);
                    else
                        session.handler.sendEmptyMessage(8);
                }
                break;
            }
            case 11: // download progress timeout
            {
                long timeInterval = SystemClock.elapsedRealtime()-session.spareTime;
                LogUtils.d("QBZipPluginSession", "MSG_SO_DOWNLOAD_PROGRESS_CHECKTIME timeInterval = "+timeInterval);
                // Example: after the last progress at t=0, the polls at 5, 10 and 15 s see less
                // than 20 s and re-post. The poll at about 20 s cancels preparation.
                if(timeInterval<1000*20)
                    session.handler.sendEmptyMessageDelayed(11, 5000);
                else
                {
                    //长时间没有下载进度, 则重置这个so
                    session.cancelPrepare( false );
                }
                break;
            }
            
            default:
                break;
        }
    }



}
