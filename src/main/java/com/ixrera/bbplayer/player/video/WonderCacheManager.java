/*
 * Static helpers that forward download, seek, buffer and info calls to a WonderPlayer. init guards
 * the native setup with a static flag, so repeated calls skip it. Each other method receives its
 * player as an Object holding a WeakReference, unwraps it and forwards the call. Each forwarder
 * catches any Throwable, including a failed cast or a cleared reference, logs it and returns a
 * fallback value instead of throwing.
 */
package com.ixrera.bbplayer.player.video;

import com.tencent.common.utils.LogUtils;

import java.lang.ref.WeakReference;

public class WonderCacheManager {
    private static WonderCacheManager instance = new WonderCacheManager();
    private static boolean hasInited = false;
    private static final String TAG = "WonderCacheManager";

    public static native void WonderCacheManagerInit();

    public static void init(){
        if(!hasInited){
            WonderCacheManagerInit();
            hasInited = true;
        }
    }

    public static WonderCacheManager getInstance() {

        return instance;
    }

    /**
     * Returns 0 on success and -1 when the player cannot be reached or throws; sizeTH is only
     * logged.
     */
    public static int startDownload(String path, String filePath, String threadId, int segNum, Object mWeakWonderGraphicView, int sizeTH) {
        int ret = 0;
        LogUtils.d(TAG, "startDownload fileName="+filePath+",path="+threadId+",isM3u8="+segNum+",url="+path
                +",fromDownload="+sizeTH);
        try {
            WonderPlayer m3u8PlayerChannel = (WonderPlayer)((WeakReference)mWeakWonderGraphicView).get();
            m3u8PlayerChannel.startDownload(path, filePath, threadId, segNum);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            ret = -1;
        }
        return ret;
    }

    /**
     * Errors are logged and swallowed, and the caller gets no result.
     */
    public static void stop(String url, int segNum, Object downloadTask) {
        LogUtils.d(TAG,"stop:"+url+",fromDownload:"+segNum);
        try{
            WonderPlayer m3u8PlayerChannel = (WonderPlayer)((WeakReference)downloadTask).get();
            m3u8PlayerChannel.stopCacheTask();
        }catch(Throwable e){
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Returns the player's seek result, or -1 when the reference is of the wrong type or empty or
     * the player throws.
     */
    private static long seek(String path, int segNum, long position, int whence, Object mSerChannel){
        long ret = -1;
        try{
            WonderPlayer m3u8PlayerChannel = (WonderPlayer)((WeakReference)mSerChannel).get();
            ret = m3u8PlayerChannel.seek(segNum, position, whence);
            LogUtils.d(TAG, "seek url="+path+",segNum="+segNum+",segPos="+position+",whence="+whence+
                    ", ret="+ret);
        }catch(Throwable e){
            LogUtils.e(TAG, e);
            ret = -1;
        }
        return ret;
    }

    /**
     * Returns the player's count; zero or a negative value is logged, and any exception becomes
     * -1.
     */
    private static int fillBuffer(String path, byte[] outBuffer, int leftBytes, Object mSerChannel) {
        int ret = -1;
        try{
            WonderPlayer m3u8PlayerChannel = (WonderPlayer)((WeakReference)mSerChannel).get();
            ret = m3u8PlayerChannel.fillBuffer(outBuffer, leftBytes);
            if(ret <= 0) {
                LogUtils.d(TAG, "fillBuffer return error, ret="+ret);
            }
        }catch(Throwable e){
            LogUtils.e(TAG, e);
            ret = -1;
        }
        return ret;
    }

    /**
     * Starts at -1, so a failure before the player answers returns -1 without an explicit reset.
     */
    private static long seekForPic(String path, int segNum, long position, int whence, Object mUserChannelPic){
        long ret = -1;
        try{
            LogUtils.d(TAG, "seekForPic url="+path+",segNum="+segNum+",segPos="+position+",whence="+whence
                    +",ownerObject="+mUserChannelPic);
            WonderPlayer playerChannel = (WonderPlayer)((WeakReference)mUserChannelPic).get();
            ret = playerChannel.seekForPic(segNum, position, whence);
        }catch(Throwable e){
            LogUtils.e(TAG, e);
        }
        return ret;
    }

    /**
     * Returns -1 when the player cannot be reached or throws.
     */
    private static int fillBufferForPic(String path, byte[] outBuffer, int leftBytes, Object mUserChannelPic) {
        int ret = 0;
        try{
            LogUtils.d(TAG, "fillBufferForPic url="+path+",bufferLen="+leftBytes
                    +",ownerObject="+mUserChannelPic);
            WonderPlayer playerChannel = (WonderPlayer)((WeakReference)mUserChannelPic).get();
            ret = playerChannel.fillBufferForPic(outBuffer, leftBytes);
        }catch(Throwable e){
            LogUtils.e(TAG, e);
            ret = -1;
        }
        return ret;
    }

    /**
     * Falls back to an empty string when the player cannot be reached or throws.
     */
    private static String getInfo(String url, int type, Object mOwner) {
        String ret = "";
        try {
            LogUtils.d(TAG, "getInfo() url="+url+",type="+type);
            WonderPlayer playerChannel = (WonderPlayer)((WeakReference)mOwner).get();
            ret = playerChannel.getInfo(url, type);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            ret = "";
        }
        return ret;
    }

}
