/*
 * Streams one byte range of a video URL over HTTP on a background thread and hands each chunk to a
 * listener, which reports how many bytes it accepted. start() or startDownloadThread() sets
 * timeouts and a retry limit, then launches a SegmentDownloadThread; the download loop in
 * runDownload() builds one request and retries it with a fresh Requester each time. Redirects,
 * retryable HTTP statuses, socket errors and missing network each lead to a retry, a switch to
 * requests without a Range header, or a final onError/onCompletion callback. mStartPos and
 * mDownloadedSize advance as data is accepted, so every retry resumes after the last written byte.
 * Static helpers encode URLs and derive cache file names.
 */
package com.ixrera.bbplayer.player.video.cache;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.common.http.Apn;
import com.tencent.common.http.HttpClientRequesterBase;
import com.tencent.common.http.HttpRequesterBase;
import com.tencent.common.http.MttInputStream;
import com.tencent.common.http.MttRequestBase;
import com.tencent.common.http.MttResponse;
import com.tencent.common.http.Requester;
import com.tencent.common.utils.DigitUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.Md5Utils;
import com.tencent.common.utils.UrlUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoCacheHttpDownloader
implements Downloader
{
    protected static final int DEFAULT_CONNECT_TIMEOUT = 20000;
    protected static final int DEFAULT_READ_TIMEOUT = 30000;
    protected static final int MAX_302_COUNT = 20;
    protected static final int DEFAULT_MAX_RETRY = 5;
    public static final int BUFFER_SIZE = 8192;
    /**
     * Captures start, end and total of a Content-Range value; the total may be "*". For "bytes
     * 1000-1999/5000" group 1 is 1000.
     */
    private static final Pattern CONTENT_RANGE_PATTERN = Pattern.compile("[^\\d]*(\\d+)\\-(\\d+)\\/(\\d+|\\*)");
    /**
     * Matches text of the form attachment; filename="name" case-insensitively; the back-reference
     * to group 1 means an opening quote needs a closing one.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", 2);
    private Requester requester;
    /**
     * Volatile because stop() clears it from another thread; the write helper and the read loop
     * both end once it is null.
     */
    protected volatile Downloader.DownloadListener listener;
    /**
     * Set by startDownloadThread, then replaced on every response by 5 or 8 according to the
     * content length.
     */
    private int mMaxRetryTimes = 0;
    private Downloader.CacheChecker callback;
    /**
     * Content-Length of the latest response; -1 until a response arrives.
     */
    private long mContentLength = -1L;
    /**
     * Total size taken from the Content-Range header; stays -1 when the header is absent or its
     * total is not a number.
     */
    private long mTotalSize = -1L;
    /**
     * Bytes accepted by the listener so far in this run; together with mStartPos it fixes the end
     * of a bounded Range header.
     */
    private long mDownloadedSize = 0L;
    private int mHttpStatus;
    /**
     * Checked at the top of each attempt, after each response and before each chunk, so stop()
     * takes effect at those points.
     */
    protected volatile boolean mStopped = false;
    protected volatile Downloader.DownloadStatus mState = Downloader.DownloadStatus.BEGIN_START;
    protected boolean mIsReady = false;
    /**
     * Once true, requests carry no Range header and the top-of-loop retry limit no longer ends the
     * run.
     */
    private boolean mNoRangeRequest = false;
    private boolean mIsSupportResume = false;
    private boolean mRangeDisabled = false;
    private String mErrorMessage = "";
    private int mConnectTimeout = 20000;
    private int mReadTimeout = 30000;
    private String mUA = "";
    private boolean mIsRepeatable = false;
    private String mReferer = null;
    private MttRequestBase mMttRequest;
    private MttResponse mMttResponse;
    private int m302Count = 0;
    private int mNetworkRetryCount = 0;
    Thread downloadThread;
    private Object tag;
    protected String mUrl;
    private static final String TAG = "VideoCacheHttpDownloader";
    protected String mOriginalUrl;
    protected String mJumpUrl;
    /**
     * Byte position of the next request; it moves forward by each chunk the listener accepts.
     */
    private long mStartPos;
    /**
     * Requested byte count; -1 means an open-ended request running to the end of the resource.
     */
    private long mRequestLength;

    /**
     * The jump URL, when given, is requested first; mOriginalUrl is kept for retries. A negative
     * offset is clamped to 0.
     */
    public VideoCacheHttpDownloader(String url, String jumpUrl, long offset, long length)
    {
        LogUtils.d("VideoCacheHttpDownloader", "VideoCacheHttpDownloader() url=" + url + ",jumpUrl=" + jumpUrl + ",offset=" + offset + ",len=" + length);
        this.mUrl = (jumpUrl == null ? url : jumpUrl);
        this.mOriginalUrl = url;
        this.mStartPos = offset;
        if (this.mStartPos < 0L)
            this.mStartPos = 0L;
        this.mRequestLength = length;
    }

    @Override
    public void setListener(Downloader.DownloadListener downloadListener)
    {
        this.listener = downloadListener;
    }

    @Override
    public void setUserAgent(String userAgent)
    {
        this.mUA = userAgent;
    }

    @Override
    public void setPrivateBrowsing(boolean privateBrowsing)
    {
        this.mIsRepeatable = privateBrowsing;
    }

    @Override
    public void setOffset(long offset)
    {
    }

    @Override
    public String getUrl()
    {
        return this.mUrl;
    }

    @Override
    public String getJumpUrl()
    {
        return this.mJumpUrl;
    }

    @Override
    public int getHttpStatus()
    {
        return this.mHttpStatus;
    }

    @Override
    public long getDownloadedSize()
    {
        return this.mContentLength;
    }

    @Override
    public boolean isRangeSupported()
    {
        return this.mIsReady;
    }

    /**
     * Falls back to start plus Content-Length only for open-ended requests with no parsed total.
     * For example, an offset of 1000 and a Content-Length of 5000 give 6000, taken from the
     * current mStartPos.
     */
    @Override
    public long getContentLength2()
    {
        if ((this.mTotalSize == -1L) && (this.mContentLength >= 0L) && (this.mRequestLength == -1L))
            return this.mStartPos + this.mContentLength;
        return this.mTotalSize;
    }

    /**
     * Returns the response content type as text, or "" when the response has none; it needs a
     * response from an earlier attempt.
     */
    @Override
    public String getRealUrl()
    {
        String str;
        if (this.mMttResponse.getContentType() != null)
            str = this.mMttResponse.getContentType().toString();
        else
            str = "";
        return str;
    }

    /**
     * Answers only the Accept-Ranges header from the last response; any other name gives null.
     */
    @Override
    public String resolveUrl(String header)
    {
        String str;
        if ("Accept-Ranges".equals(header))
            str = this.mMttResponse.getAcceptRanges();
        else
            str = null;
        return str;
    }

    @Override
    public Downloader.DownloadStatus getState()
    {
        return this.mState;
    }

    @Override
    public void start()
    {
        this.mState = Downloader.DownloadStatus.BEGIN_START;
        startDefault();
    }

    /**
     * Clearing the listener ends the chunk-writing loops. The interrupt only cuts short a sleep,
     * because handleSleep swallows it and the loop then sees mStopped.
     */
    @Override
    public void stop()
    {
        LogUtils.d("VideoCacheHttpDownloader", "stop:" + this);
        this.mState = Downloader.DownloadStatus.STOPPED;
        this.mStopped = true;
        this.listener = null;
        if (this.downloadThread != null)
        {
            try
            {
                this.downloadThread.interrupt();
            }
            catch (Throwable e)
            {
            }
        }
    }

    /**
     * Offers the unwritten tail of the buffer until the listener has taken all of it, sleeping 200
     * ms between partial writes. For example, with 8192 bytes the listener may take 5000, then
     * 3192, and the method returns 8192. A negative answer, or the listener going away, gives -1;
     * an answer of 0 just waits and offers again.
     */
    private int writeChunk(VideoCacheHttpDownloader downloader, byte[] buffer, int length)
    throws Exception
    {
        int offset = 0;
        while (this.listener != null)
        {
            int written = this.listener.onData(this, buffer, offset, length - offset, this.mStartPos);
            if (written < 0)
                return -1;
            offset += written;
            if (offset == length)
                return length;
            try
            {
                Thread.sleep(200L);
            }
            catch (Exception e)
            {
            }
        }
        return -1;
    }

    /**
     * Marks the error state and notifies the listener if one is still set, then releases the
     * requester.
     */
    private void onError(int errorCode, String message)
    {
        LogUtils.d("VideoCacheHttpDownloader", "onError url=" + this.mOriginalUrl + ",errorCode=" + errorCode);
        this.mState = Downloader.DownloadStatus.DOWNLOAD_ERROR;
        if (this.listener != null)
            this.listener.onError(this, errorCode, message);
        closeRequester();
    }

    /**
     * Marks the downloaded state, tells any remaining listener, and releases the requester.
     */
    private void onCompletion(VideoCacheHttpDownloader downloader, long downloadedSize, long totalSize)
    {
        LogUtils.d("VideoCacheHttpDownloader", "onCompletion url=" + downloader.mOriginalUrl + ",downloadedSize=" + downloadedSize + ",totalSize=" + totalSize);
        this.mState = Downloader.DownloadStatus.DOWNLOAED;
        if (this.listener != null)
            this.listener.onDownloadCompleted(this);
        closeRequester();
    }

    public boolean isCallbackReady()
    {
        // Reports false when no CacheChecker was supplied through setSource.
        return this.callback != null ? this.callback.isCacheReady() : false;
    }

    protected void startDefault()
    {
        // A zero timeout and a negative retry count pick the defaults of 20000 ms, 30000 ms and 5
        // retries.
        startDownloadThread(0, 0, -1);
    }

    /**
     * Non-positive timeouts and a negative retry count fall back to the defaults. Returns 0 once
     * the thread has started, or -1 if creating it ran out of memory.
     */
    public int startDownloadThread(int connectTimeout, int readTimeout, int maxRetryTimes)
    {
        int i = 0;
        if (connectTimeout <= 0)
            this.mConnectTimeout = DEFAULT_CONNECT_TIMEOUT;
        else
            this.mConnectTimeout = connectTimeout;

        if (readTimeout <= 0)
            this.mReadTimeout = DEFAULT_READ_TIMEOUT;
        else
            this.mReadTimeout = readTimeout;

        if (maxRetryTimes < 0)
            this.mMaxRetryTimes = DEFAULT_MAX_RETRY;
        else
            this.mMaxRetryTimes = maxRetryTimes;

        this.mStopped = false;
        try
        {
            this.downloadThread = new SegmentDownloadThread(this);
            this.downloadThread.setName("WonderPlayer:SmttCacheDownloader");
            this.downloadThread.start();
        }
        catch (OutOfMemoryError e)
        {
            LogUtils.e(TAG, e);
            i = -1;
        }
        return i;
    }

    private void init()
    {
        this.mStopped = false;
        // Priority 5 is Thread.NORM_PRIORITY.
        Thread.currentThread().setPriority(5);
    }

    private void handleSleep(long millis)
    {
        // An interrupt from stop() only ends the sleep early; the caller continues, and the loop
        // exits when it next checks mStopped.
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            LogUtils.d("VideoCacheHttpDownloader", "handleSleep while sleeping to retry - " + e);
        }
    }

    /**
     * A new requester is built for every attempt, so read-timeout changes made by the retry logic
     * apply to the next request.
     */
    private Requester createRequester()
    {
        int useHttpClient = 0;

        // HttpClientRequesterBase is used on API level 8 or lower, or when the host contains an
        // underscore, and only if the APN has no proxy. Otherwise HttpRequesterBase is used.
        if (Build.VERSION.SDK_INT <= 8) {
        	useHttpClient = 1;
        }

        try {
        	String host = new URL(mMttRequest.getUrl()).getHost();
        	if (!TextUtils.isEmpty(host) && host.contains("_")) {
        		useHttpClient = 1;
        	}
        } catch (Exception e) {
        	LogUtils.e(TAG, e);
        }

        Requester requester;
        if (!Apn.getApnProxyInfo().apnUseProxy && useHttpClient != 0) {
        	requester = new HttpClientRequesterBase();
        } else {
        	requester = new HttpRequesterBase();
        }

        requester.setReadTimeout(mReadTimeout);
        requester.setConnectTimeout(mConnectTimeout);
        requester.setCookieEnable(true);
        // In 4G mode the requester bypasses the proxy.
        if (Apn.is4GMode()) {
        	requester.setDisableProxy(true);
        }
        return requester;
    }

    protected void runDownload() {
    	init();
    	LogUtils.d(TAG, "Start Thread:" + Thread.currentThread().getName()); // Thread for get All Stream data from network
    	try {
    		// A URL that java.net.URI rejects is percent-encoded once with encodeUrl before the
    		// request is built.
    		URI.create(mUrl);
    	} catch (IllegalArgumentException e) {
    		String encodedUrl = encodeUrl(mUrl);
    		LogUtils.d(TAG, "Error:" + e.getMessage());
    		LogUtils.d(TAG, "encodeUrl:" + encodedUrl + ", orgUrl:" + mOriginalUrl);
    		mUrl = encodedUrl;
    	}

    	mMttRequest = new MttRequestBase();
    	mMttRequest.setUrl(mUrl);
    	mMttRequest.setUserAgent(mUA);

    	if (!(TextUtils.isEmpty(mReferer))) {
    		mMttRequest.setReferer(mReferer);
    	}
    	// The redirect and offline-retry counters cover the whole run; tryTimes is reset only
    	// after a chunk is written.
    	mNetworkRetryCount = 0;
    	m302Count  = 0;
    	int tryTimes = 0;
	    exitfunction: while(true) {
	    	if(mStopped) {
	    		LogUtils.d(TAG, "mStopCommand = true, return");
	    		break exitfunction;
	    	}

	    	LogUtils.d(TAG, "tryTimes=" + tryTimes);
	    	// This limit applies only while Range requests are in use; in no-range mode the status
	    	// handling below ends the run instead.
	    	if((tryTimes > mMaxRetryTimes) && !mNoRangeRequest) {
	    		LogUtils.d(TAG, "after tryTimes=" + tryTimes + ", errorCode= ERRORCODE_NETWORK_ERROR");
	    		onError(3, String.valueOf(mHttpStatus) + "," + tryTimes);
	    		break exitfunction;
	    	}

	    	// More than 20 followed redirects ends the run with error 14.
	    	if(m302Count > MAX_302_COUNT) {
	    		LogUtils.d(TAG, "after mRetryTimes302=" + m302Count + ", errorCode= ERRORCODE_MORE_302");
	    		onError(14, "302");
	    		break exitfunction;
	    	}

	    	requester = createRequester();
	    	LogUtils.d(TAG, "startdownload:" + mMttRequest.getUrl() + ", mStartPos=" + mStartPos);
	    	try {
	    		// 如果确定不支持断点续传，则mRangeDisabled也是预期的值
	    		if(isRangeDisabled() || mNoRangeRequest) {
	    			mMttRequest.removeHeader("Range");
	    			mStartPos = 0;
	    			mDownloadedSize = 0;
	    			LogUtils.d(TAG, "start no range request");
	    		} else {
    				if(mRequestLength < 0) {
    					if(mStartPos < 0) {
    						mStartPos = 0;
    						mDownloadedSize = 0;
    					}

    					mMttRequest.addHeader("Range", "bytes=" + mStartPos + "-");
    					LogUtils.d(TAG, "connectionDownload range1 " + " bytes=" + mStartPos + "-");
    				} else {
    					if(mStartPos < 0) {
    						mStartPos = 0;
    						mDownloadedSize = 0;
    					}

    					// The end stays fixed across retries. For example, start 1000, length 4096
    					// and nothing written give bytes=1000-5095; after 1000 bytes, start 2000
    					// and written 1000 give the same end of 5095.
    					long end = mStartPos + mRequestLength - mDownloadedSize - 1;
    					mMttRequest.addHeader("Range", "bytes=" + mStartPos + "-" + end);
    					LogUtils.d(TAG, "connectionDownload range2 " + " bytes=" + mStartPos + "-" + end);
    				}
    			}

	    		mMttRequest.setMethod((byte) 0);
	    		if(!TextUtils.isEmpty(null)) {
	    			mMttRequest.setCookie(null);
	    		}

	    		LogUtils.d(TAG, "startDownload Cookie:" + mMttRequest.getCookie());
	    		long startTime = System.currentTimeMillis();
	    		LogUtils.d(TAG, "connectionDownload() before execute ");
	    		mMttResponse = requester.execute(mMttRequest);
	    		LogUtils.d(TAG, "connectionDownload() after execute ");
	    		mContentLength = mMttResponse.getContentLength();

	    		if(mMttResponse.getContentRange() != null) {
	    			try {
	    				// total size is the part after '/' in Content-Range
	    				String cr = mMttResponse.getContentRange();
	    				// For "bytes 0-99/1000" this yields 1000; a "*" total fails to parse and
	    				// leaves mTotalSize unchanged.
	    				mTotalSize = Long.parseLong(cr.substring(cr.indexOf("/") + 1));
	    			} catch (Exception ex) {
	    				ex.printStackTrace();
	    			}
	    		}

	    		// 50 MiB is 52428800 bytes. Smaller or unknown (-1) lengths get 5 retries and
	    		// larger ones get 8, overriding the value passed to startDownloadThread.
	    		if (mContentLength < 50 * 1024 * 1024) {
	    			mMaxRetryTimes = 5;
	    		} else {
	    			mMaxRetryTimes = 8;
	    		}

	    		mHttpStatus = mMttResponse.getStatusCode();
	    		LogUtils.d(TAG, "connectionDownload() mHttpStatus=" + mHttpStatus + ", mContentLen=" + mContentLength);
	    		if(mStopped) {
	    			LogUtils.d(TAG, "mStopCommand = true, return");
	    			break exitfunction;
	    		} else if(mHttpStatus == HttpURLConnection.HTTP_OK || mHttpStatus == HttpURLConnection.HTTP_PARTIAL) {
	    			LogUtils.d(TAG, "content-type: " + mMttResponse.getContentType().getType() + "/" + mMttResponse.getContentType().getTypeValue());
	    			LogUtils.d(TAG, "content-disposition: " + mMttResponse.getContentDisposition());

	    			mState = Downloader.DownloadStatus.CONNECTED;

	    			if(listener != null) {
	    				// Passes the time in milliseconds from sending the request to receiving a
	    				// success response.
	    				listener.onContentLength(this, (System.currentTimeMillis() - startTime));
	    			}

	    			// In no-range mode range support is switched off, so checkRangeSupport records
	    			// no resume support.
	    			if(mNoRangeRequest) {
	    				setRangeDisabled(true);
	    			}

	    			// Must follow the success check, because it reads this response's
	    			// Content-Range against mStartPos.
	    			checkRangeSupport();
	    			MttInputStream smtIS = null;

	    			try {
	    				smtIS = mMttResponse.getInputStream();
	    				if (smtIS != null) {

	    					// A 200 reply to a request with an offset carries the whole body. The
	    					// first mStartPos bytes are skipped; for example, start 1000 skips
	    					// 1000 bytes, stopping early if skip returns 0.
	    					if(mHttpStatus != HttpURLConnection.HTTP_PARTIAL && mStartPos > 0) {
	    						// whole body returned: skip up to the start position
		    					long len = 0;
		    					while(len < mStartPos && !mStopped) {
		    						long skip = smtIS.getImpl().skip(mStartPos - len);
		    						if (skip <= 0) {
		    							break;
		    						}
		    						len += skip;
		    					}
	    					}

	    					byte[] writeBuf = new byte[BUFFER_SIZE];
	    					int readLen = smtIS.read(writeBuf, 0, writeBuf.length);
	    					// An empty body at the first read counts as a finished download.
	    					if(readLen == -1) {
	    						onCompletion(this, mDownloadedSize, mContentLength);
	    						break exitfunction;
	    					}
	    					if(readLen < 0) {
	    						LogUtils.d(TAG, "connectionDownload() len<= 0 " + "errorCode= ERRORCODE_RESPONSE_ERROR");
	    					    onError(6, String.valueOf(mHttpStatus) + "," + readLen);
	    					    break exitfunction;
	    					}

	    					// The loop ends when the stream returns -1 or the listener is cleared.
	    					// Bounded requests also finish once mDownloadedSize reaches
	    					// mRequestLength.
	    					while((readLen >= 0) && (listener != null)) {
	    						if(mStopped) {
	    							LogUtils.d(TAG, "mStopCommand = true, return");
	    							break exitfunction;
	    						}

	    						if((mRequestLength != -1) && (mDownloadedSize >= mRequestLength)) {
	    							onCompletion(this, mDownloadedSize, mContentLength);
	    							break exitfunction;
	    						}

	    						int writeLen;
	    						try {
	    							writeLen = writeChunk(this, writeBuf, readLen);
	    						} catch (IOException e) {
	    							LogUtils.e(TAG, e);
	    							mErrorMessage = e.toString();
	    							for (StackTraceElement element : e.getStackTrace()) {
	    								mErrorMessage += "  " + element.toString();
	    							}
	    							// This unlabeled continue repeats the inner read loop, so the
	    							// same buffer is offered again after 100 ms.
	    							if (tryTimes < mMaxRetryTimes) {
	    								handleSleep(100);
	    								tryTimes++;
	    								LogUtils.d(TAG, "_output.write IOException " + " will tryTimes=" + tryTimes);
	    								continue;
	    							} else {
	    								onError(5, mErrorMessage);
	    								break exitfunction;
	    							}
	    						}
	    						// A refused write leaves the read loop, and the run is then
	    						// reported through onCompletion.
	    						if (writeLen <= 0) {
	    							break;
	    						}
	    						// Advancing both counters makes a later retry's Range header
	    						// resume just after the accepted bytes.
	    						tryTimes = 0;
	    						mStartPos += readLen;
	    						mDownloadedSize += readLen;
	    						readLen = smtIS.read(writeBuf, 0, writeBuf.length);
	    					}

	    					onCompletion(this, mDownloadedSize, mContentLength);
	    					// Returning still runs both finally blocks, which close the stream and
	    					// the requester.
	    					return;
	    				}

	    				LogUtils.d(TAG, "connectionDownload() mSmttInputStream==null errorCode= NETWORK_ERROR");
	    				onError(3, "inputstream is null");
	    				break exitfunction;
	    			} catch (Exception ex) {
	    				LogUtils.e(TAG, ex);
	    				mErrorMessage = ex.toString();
	    				for (StackTraceElement element : ex.getStackTrace()) {
	    					mErrorMessage += "  " + element.toString();
	    				}

	    				// A value of -2 tells the listener that the transfer failed after
	    				// connecting.
	    				if(listener != null) {
	    					listener.onContentLength(this, -2L);
	    				}

    					// A socket error while the network is up retries at once with a 100000 ms
    					// read timeout, and counts as an attempt.
    					if ((ex instanceof SocketTimeoutException || ex instanceof SocketException) && Apn.isNetworkConnected()
    							&& tryTimes < mMaxRetryTimes) {
    						mReadTimeout = 100000;
    						tryTimes++;
    						continue;
    					} else if (tryTimes < mMaxRetryTimes) {
    						handleSleep(5000);
    						tryTimes++;
    						continue;
    					} else {
    						boolean isRetry = false;
    						// 产生IOException时，短暂休眠后重试
    						if (ex instanceof IOException && Apn.isNetworkConnected() && mErrorMessage.contains("unexpected")) {
    							handleSleep(5000);
    							mErrorMessage = "";
    							isRetry = true;
    						} else if (!Apn.isNetworkConnected() && mNetworkRetryCount < 2) {
    							// 没网络，做几次重试
    							handleSleep(2000);
    							mNetworkRetryCount++;
    							isRetry = true;
    						}
    						if(isRetry) {
    							continue;
    						}
    					}

	    				onError(3, mErrorMessage);
	    				break exitfunction;
	    			} finally {
	    				if(smtIS != null) {
	    					try {
	    						smtIS.close();
	    					} catch (Exception exout) {
	    						LogUtils.e(TAG, exout);
	    					}
	    				}
	    			}
	    		} else if ((mHttpStatus < 300) || (mHttpStatus > 307)) {
	    			String url = mMttRequest.getUrl();
	    			if(!TextUtils.isEmpty(mOriginalUrl) && !mOriginalUrl.equalsIgnoreCase(url)) {
	    				mMttRequest.setUrl(mOriginalUrl);
	    				if(mHttpStatus == HttpURLConnection.HTTP_FORBIDDEN) {
	    					tryTimes++;
	    					continue;
	    				}
	    			}

	    			mReadTimeout = DEFAULT_READ_TIMEOUT;
	    			// A 416 after every byte of the known length was written means the range is
	    			// already complete.
	    			if(mHttpStatus == 416 && mDownloadedSize == mContentLength && mContentLength > 0) {
	    				onCompletion(this, mDownloadedSize, mContentLength);
	    				LogUtils.d(TAG, "has downloaded this stream");
	    				break exitfunction;
	    			}

	    			// Only open-ended requests reach this. A 416 at position 0 retries with ranges
	    			// disabled; a 416 later ends with error 10; 403 and 406 end with error 6.
	    			if((mHttpStatus == HttpURLConnection.HTTP_FORBIDDEN || mHttpStatus == 416
	    					|| mHttpStatus == HttpURLConnection.HTTP_NOT_ACCEPTABLE) && mRequestLength == -1) {
	    				LogUtils.d(TAG, "connectionDownload() ERRORCODE_RANGE_NOT_SUPPORTED");
	    				if(mHttpStatus == 416) {
	    					LogUtils.d(TAG, "mLen:" + mRequestLength + ", mStartPos" + mStartPos);
	    					if(mRequestLength == -1 && mStartPos == 0) {
	    						tryTimes++;
	    						setRangeDisabled(true);
	    						continue;
	    					}
	    					onError(10, "Range not supported");
	    					break exitfunction;
	    				}
	    				onError(6, String.valueOf(mHttpStatus));
	    				break exitfunction;
	    			}

	    			// A 202 repeats the request after a short wait and counts as an attempt.
	    			if((mHttpStatus == 202) && (tryTimes < mMaxRetryTimes)) {
	    				handleSleep(1000);
	    				tryTimes++;
	    				continue;
	    			}

	    			// The server's Retry-After value is used as the delay, or 5000 ms when it is
	    			// not positive.
	    			if((tryTimes < mMaxRetryTimes) && (mHttpStatus == 503)) {
	    				long retryAfterMs = mMttResponse.getRetryAfter();
	    				if (retryAfterMs <= 0) {
	    					retryAfterMs = 5000;
	    				}
	    				if(mStopped) {
	    					LogUtils.d(TAG, "mStopCommand = true, return");
	    					break exitfunction;
	    				}
	    				handleSleep(retryAfterMs);
	    				tryTimes++;
	    				continue;
	    			}

	    			// Timeouts (408, 504) and 502 wait 5 s and raise the read timeout to 100000 ms
	    			// for the next requester.
	    			if ((tryTimes < mMaxRetryTimes) && ((mHttpStatus == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
	    					|| (mHttpStatus == HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
	    					|| (mHttpStatus == HttpURLConnection.HTTP_BAD_GATEWAY))) {
	    				if(mStopped) {
	    					LogUtils.d(TAG, "mStopCommand = true, return");
	    					break exitfunction;
	    				}
	    				handleSleep(5000);
	    				tryTimes++;
	    				LogUtils.d(TAG, "reset read timeout to 300000");
	    				mReadTimeout = 100000;
	    				continue;
	    			}

	    			// Any other status is retried after 1 s until the limit is reached.
	    			if(tryTimes < mMaxRetryTimes) {
	    				if(mStopped) {
	    					LogUtils.d(TAG, "mStopCommand = true, return");
	    					break exitfunction;
	    				}
	    				handleSleep(1000);
	    				tryTimes++;
	    				continue;
	    			}

	    			// With retries used up, one more attempt is made without a Range header,
	    			// except after a 410. tryTimes is not reset, so a failure in no-range mode
	    			// falls through to error 6.
	    			if(!mNoRangeRequest && (mHttpStatus != HttpURLConnection.HTTP_GONE)) {
	    				mNoRangeRequest = true;
	    				continue;
	    			}
	    			LogUtils.d(TAG, "status code:" + mHttpStatus);
	    			onError(6, String.valueOf(mHttpStatus));
	    			break exitfunction;
	    		} else {
	    			// Statuses 300–307 follow Location resolved against the current URL. The
	    			// result is kept in mJumpUrl and counts toward the 20-redirect limit.
	    			String location = mMttResponse.getLocation();
	    			if(!TextUtils.isEmpty(location)) {
	    				String url = mMttRequest.getUrl();
	    				LogUtils.d(TAG, "connectionDownload() request old url:" + url);
	    				mJumpUrl = UrlUtils.prepareUrl(UrlUtils.resolveBase(url, location));
	    				mMttRequest.setUrl(mJumpUrl);
	    				LogUtils.d(TAG, "connectionDownload() 302,location:" + location);
	    				LogUtils.d(TAG, "connectionDownload() request new url:" + mMttRequest.getUrl());
	    				m302Count += 1;
	    			}
	    		}
	    	} catch (NoClassDefFoundError e) {
	    		mErrorMessage = e.toString();
				for (StackTraceElement element : e.getStackTrace()) {
					mErrorMessage += "  " + element.toString();
				}

				LogUtils.d(TAG, "connectionDownload() ERRORCODE_SYSTEM");
				onError(15, mErrorMessage);
				break exitfunction;
			} catch (Exception e) {
				LogUtils.e(TAG, e);
				mErrorMessage = e.toString();
				for (StackTraceElement element : e.getStackTrace()) {
					mErrorMessage += "  " + element.toString();
				}

				if(listener != null) {
					listener.onContentLength(this, -2L);
				}

				if(mStopped) {
					LogUtils.d(TAG, "mStopCommand = true, return");
					break exitfunction;
				}

				LogUtils.d(TAG, "connectionDownload() tryTimes=" + tryTimes);
				if(tryTimes < mMaxRetryTimes) {
					tryTimes++;
					if(Apn.isNetworkConnected()) {
						handleSleep(5000);
						String url = mMttRequest.getUrl();
						if(!TextUtils.isEmpty(mOriginalUrl) && !mOriginalUrl.equalsIgnoreCase(url)) {
							mMttRequest.setUrl(mOriginalUrl);
							continue;
						}
						if(isRangeDisabled() && tryTimes == 1 && e instanceof SocketTimeoutException) {
							LogUtils.d(TAG, "reset read timeout to 100000");
							mReadTimeout = 100000;
							continue;
						}
						mReadTimeout = DEFAULT_READ_TIMEOUT;
						continue;
					}
					LogUtils.d(TAG, "Connect error, no network connection");
					onError(3, mErrorMessage);
					break exitfunction;
				}

				// 产生IOException时，短暂休眠后重试
				if(e instanceof IOException && Apn.isNetworkConnected() && mErrorMessage.contains("unexpected")) {
					handleSleep(5000);
					mErrorMessage = "";
					continue;
				}
				// 没网络，做几次重试
				if(!Apn.isNetworkConnected() && mNetworkRetryCount < 2) {
					handleSleep(2000);
					mNetworkRetryCount++;
					continue;
				}
				LogUtils.d(TAG, "connectionDownload() ERRORCODE_NETWORK_ERROR");
				onError(3, mErrorMessage);
				break exitfunction;
			} finally {
				// Runs on every exit from an attempt, including continue, break and return, so
				// each attempt's requester is released.
				closeRequester();
			}
		}
    }

    /**
     * Nulling the field makes repeated calls harmless; both onError and onCompletion call this
     * before the finally block does.
     */
    protected void closeRequester() {
      if (this.requester != null) {
        LogUtils.d(TAG, "CloseQuietly");
        this.requester.close();
        this.requester = null;
      }
    }

    /**
     * Resume support is reset first so a response without Content-Range reports none. The first
     * number is compared with mStartPos; for example, "bytes 1000-1999/5000" with start 1000 gives
     * true.
     */
    private void checkRangeSupport() {
      LogUtils.d(TAG, "makeSureSupportRange() 确定是否支持断点续传");
      this.mIsSupportResume = false;
      String range = this.mMttResponse.getContentRange();

      if (range != null) {
        Matcher matcher = CONTENT_RANGE_PATTERN.matcher(range);

        if (matcher.find()) {
          long requestedStartLong = DigitUtils.parseLong(matcher.group(1), 0L);
          LogUtils.d(TAG, "**** Start range - " + requestedStartLong);
          long currentPos = 1L;
          LogUtils.d(TAG, "**** Start currentPos - " + currentPos);
          // Resume support is recorded only when the returned range begins at the requested start.
          this.mIsSupportResume = (requestedStartLong == this.mStartPos);
        }
      }

      applyRangeDisabled(this.mRangeDisabled);
    }

    private void applyRangeDisabled(boolean disabled)
    {
        // A disabled range always overrides what the Content-Range header showed.
        if(disabled) {
            this.mIsSupportResume = false;
        }
    }

    public boolean isRangeDisabled()
    {
        return this.mRangeDisabled;
    }

    public void setRangeDisabled(boolean disabled) {
    	this.mRangeDisabled = disabled;
    }

    public boolean getSupportResume()
    {
        return this.mIsSupportResume;
    }

    public long getContentLength()
    {
        return this.mContentLength;
    }

    /**
     * Keeps digits, ASCII letters and :/=?&%. as they are and encodes each other character alone
     * as UTF-8 form data. For example, a space becomes "+" and é becomes "%C3%A9".
     */
    public static String encodeUrl(String url)
    {
        StringBuffer sb = new StringBuffer();
        int len = url.length();
        for (int i=0;i < len; i++) {
            char c = url.charAt(i);
            if (((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ||
                 (":/=?&%.".indexOf(c) >= 0)))
            {
                sb.append(c);
            } else {
                try {
                    sb.append(URLEncoder.encode(c + "", "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            }
        }

        return sb.toString();
    }

    public static final String buildCacheFileName(String originUrl, String jumpUrl)
    {
        String fileName = null;
        // Takes the last path segment of the decoded URL without its query. For example,
        // ".../v/clip.mp4?x=1" gives clip.mp4 and the name md5(originUrl)+".mp4". URLs ending in
        // "/" or without a slash yield no segment.
        String url = Uri.decode(originUrl);
        String urlname = null;
        if (url != null)
        {
            int indexQuestion = url.indexOf('?');
            if (indexQuestion > 0)
            {
                url = url.substring(0, indexQuestion);
            }
            if (url.endsWith("/") == false)
            {
                int indexSlash = url.lastIndexOf('/') + 1;
                if (indexSlash > 0)
                {
                    urlname = url.substring(indexSlash);
                }
            }
        }

        // Only when the URL gives no name is jumpUrl parsed as Content-Disposition text, keeping
        // what follows its last slash.
        if ((urlname == null) && (jumpUrl != null))
        {
            urlname = parseContentDispositionFileName(jumpUrl);

            if (urlname != null)
            {
                int indexSlash = urlname.lastIndexOf('/') + 1;
                if (indexSlash > 0)
                {
                    urlname = urlname.substring(indexSlash);
                }
            }
        }

        if (urlname != null)
        {
            String urlExtension = null;
            int extensionIndex = urlname.lastIndexOf('.');
            // A dot at index 0 is not treated as an extension start. The hash is taken from the
            // undecoded originUrl.
            if(extensionIndex > 0)
            {
                urlExtension = urlname.substring(extensionIndex);
            }
            String md5 = Md5Utils.getMD5(originUrl);
            fileName = md5 + urlExtension;
        }
        return fileName;
    }

    /**
     * Returns group 2, the name without quotes, or null when the text does not match.
     */
    static String parseContentDispositionFileName(String url)
    {
        String fileName = null;
        try{
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(url);
            if (m.find())
            {
                fileName = m.group(2);
            }
        }
        catch(IllegalStateException ex)
        {
            // This function is defined as returning null when it can't parse the header
        }

        return fileName;
    }

    public static String getFileNameFromUrl(String urlStr){
        String cacheName = "";
        try {
            String urlPath = "";
            if (urlPath != null && urlPath.trim().equals("") && urlStr != null
                    && urlStr.length() > 0
            ) {
                // remove url query string
                int start = urlStr.lastIndexOf('/');
                if (start < 0) {
                    start = 0;
                }

                int end = urlStr.lastIndexOf('?');
                if (end < 0) {
                    end = urlStr.lastIndexOf('#');
                    if (end < 0) {
                        end = urlStr.length();
                    }
                }

                cacheName = urlStr.substring(start + 1, end);
            } else {
                cacheName = "";
            }
            // Names not ending in .mp4, .3gp or .m3u8 (any case) are replaced by the MD5 of the
            // full URL.
            if (urlStr != null && (!cacheName.toLowerCase().endsWith(".mp4"))
                    && (!cacheName.toLowerCase().endsWith(".3gp"))
                    && (!cacheName.toLowerCase().endsWith(".m3u8"))) {
                cacheName = Md5Utils.getMD5(urlStr);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cacheName;

    }

    @Override
    public Object getTag()
    {
        return this.tag;
    }

    @Override
    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    /**
     * Stores the checker queried by isCallbackReady.
     */
    @Override
    public void setSource(Downloader.CacheChecker cacheChecker) {
        this.callback = cacheChecker;
    }

}
