/*
 * Holds a playback url and a user agent and classifies the url's stream type. detectVideoType
 * writes the result into the instance, and getVideoType reads it back, reporting UNKNOW until
 * detectVideoType has run.
 */
package com.ixrera.bbplayer.player.video;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoTypeDetector {
	private static final String TAG = "VideoTypeDetector";
	
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_MP4 = 1;
	public static final int TYPE_M3U8 = 2;
	
	private static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
 
	private String url;		// 从播放器传入的使用的播放地址
	
	private String mRealUrl;	// 未经处理的播放地址
    private String mUA;
	private MediaPlayerApi.StreamType mVideoType = MediaPlayerApi.StreamType.UNKNOW;
	
	public VideoTypeDetector(String url, String ua) {
		this.url = url;
		this.mRealUrl = url;
		this.mUA = ua;
	}
	
	public MediaPlayerApi.StreamType getVideoType() {
		return this.mVideoType;
	}
	
	public String getRealUrl() {
		return this.mRealUrl;
	}
	
	/**
	 * Only urls starting with "/" get a type: a trimmed, lower-cased ending of mp4 or 3gp gives
	 * MP4, anything else gives M3U8. So "/sdcard/a.MP4 " is MP4 and "/x/list" is M3U8, while null
	 * or any other url gives UNKNOW. The return value is TYPE_UNKNOWN in every case.
	 */
	public static int detectVideoType(VideoTypeDetector data) {
		if ((data.url != null) && data.url.startsWith("/")) {
		    if(data.url.trim().toLowerCase().endsWith("mp4") || data.url.trim().toLowerCase().endsWith("3gp")){
		        data.mVideoType = MediaPlayerApi.StreamType.MP4; 
		    }
		    else{
		        data.mVideoType = MediaPlayerApi.StreamType.M3U8; 
		    }
		} else {
		    data.mVideoType = MediaPlayerApi.StreamType.UNKNOW;
		}
		
		return TYPE_UNKNOWN;
	}
	
	/**
	 * The backreference makes the closing quote match the opening one, so attachment;
	 * filename="a.mp4" gives a.mp4.
	 */
	private static String parseFileName(String contentDisposition) {
        try {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            if (m.find()) {
                return m.group(2);
            }
        } catch (IllegalStateException ex) {
             // This function is defined as returning null when it can't parse the header
        }
        return null;
    }
	
	
}
