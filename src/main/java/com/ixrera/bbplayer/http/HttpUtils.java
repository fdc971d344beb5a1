/*
 * Static entry points for HTTP work built on AsyncHttpClient. A shared client, created when first
 * needed, serves checkUpdate, get, cancelRequests and the resumable downloadFile path, while
 * sendTestRequest and downloadApk each build their own client. checkUpdate hands its response to
 * VersionCheckHandler, which may call downloadApk. downloadFile queues a ResumeDownloadCallback,
 * which relies on fetchContentLength and mHandler from this class.
 */
package com.ixrera.bbplayer.http;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.file.FileRunnableManager;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {

    private static AsyncHttpClient client = null;
    
    /**
     * Main-thread handler; ResumeDownloadCallback posts completed-file callbacks through it.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Created on first use with a 30-second timeout and reused afterwards.
     */
    public static AsyncHttpClient getClient(){
        if(client == null){
            client = new AsyncHttpClient();
            client.setTimeout(30000);
        }
        return client;
    }
    
    /**
     * One-off client with a 10-second timeout; the reply only reaches TextResponseHandler's
     * logging.
     */
    public static void sendTestRequest(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.get("https://httpbin.org/get", new RequestParams(),
                new TextResponseHandler());
                
    }
    
    /**
     * 下载apk
     * 
     * @param strUrl 下载地址
     * @param md5 校验码
     */
    public static void downloadApk(String strUrl, String md5) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams params = new RequestParams();
        // Saves to a fixed path under external storage, so every download targets the same file.
        FileAsyncHttpResponseHandler fileDownLoadHandler = new ApkDownloadHandler(new File(
                Environment.getExternalStorageDirectory() + "/bbplay/bbplay.apk"),
                md5);
        client.get(strUrl, params, fileDownLoadHandler);

    }
    
    public static void checkUpdate(){
        RequestParams params = new RequestParams();

        getClient().get(
                "https://downloads.example/browser/browser_plugin/bbplayer/version.bin",
                params, new VersionCheckHandler());
    }
    
    /**
     * Cancels requests made through the shared client with the application context, as get and the
     * ranged resume request are.
     */
    public static void cancelRequests( boolean mayInterruptIfRunning){
        getClient().cancelRequests(AppEngine.getInstance().getApplicationContext(), mayInterruptIfRunning);       
    }

    /**
     * 从服务器端下载接口
     * 
     * @param url
     * @param callback
     */
    public static  void get(String url, com.loopj.android.http.AsyncHttpResponseHandler callback) {
        getClient().get(AppEngine.getInstance().getApplicationContext(), url, null, callback);
    }
    
    /**
     * 可断点的文件下载，如果文件已经下载完毕，直接回调成功，
     * 在回调中检查文件的md5确认文件的完整性,
     * 
     * @param url
     * @param file
     * @param callback
     */
    public static void downloadFile(String url,File file,FileAsyncHttpResponseHandler callback){
        // A null file queues nothing, and the callback is never invoked.
        if(file!=null){
            ResumeDownloadCallback downloadCallback = new ResumeDownloadCallback(
                    file, url, callback);
            FileRunnableManager.getInstance().enqueue(downloadCallback);
        }
    }
    
    /**
     * 获取文件目标的文件大小并返回，失败时返回-1 注意：它是一个block方法
     */
    static long fetchContentLength(String getFileName) {
        long result = -1;
        if(!TextUtils.isEmpty( getFileName)){
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(getFileName);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity entity = httpResponse.getEntity();
                // HttpEntity reports a negative length when the server sends none, so callers may
                // get -1 even when no exception occurred.
                result =  entity.getContentLength();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, releasing the one-off client's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;

    }

}
