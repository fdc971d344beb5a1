/*
 * Plain mutable record for one download task: source URL, local file paths, byte counters and
 * progress, status, error and retry data, and app metadata. Every field is public, with no
 * accessors or checks on the values.
 */
package com.ixrera.bbplayer.download;

public class DownloadInfo {
	public int mId;
	public String apkPath;	
	public String tempPath;
	/** 包名  */
	public String mPackageName;
	/** 应用名称  */
	public String appName;
	/** 文件名  */
	public String mFileName;
	/** 下载地址  */
	public String mUrl;
	/** 标识 */
	public int mFlag;
	/** 状态 */
	public byte mStatus;
	/** 下载进度 */
	public int progress;
	/** 总数大小 */
	public long totalSize;
	/** 已下载大小 */
	 public long mDownloadedSize;
	/**
	 * Kept as an int, unlike the long byte counters above; this class sets no unit for it.
	 */
	public int speed;
	 /** 创建下载时间 */
    public int createTime;
    /** 优先级 */
    public int priority;
    public int sourceType;
    /** 失败错误码  */
    public int errorCode;
    /** 重试次数 */
    public int retryCount;
    public String md5;
    public String description;
    public int width;
    public int state;
    public int channelId;
    public String iconUrl;
    public String category;
    public int ruleVersion;
    public int sdkVersion;
}
