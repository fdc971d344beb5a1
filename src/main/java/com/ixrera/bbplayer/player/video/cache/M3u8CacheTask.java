/*
 * Downloads the segments of an m3u8 list for one owning M3U8WonderCacheTask and serves their bytes
 * to a reader. The reader calls fillBuffer, which reads the current segment's CacheStream and
 * steps to the next segment at each end of stream; setPrioritySegment moves the read point.
 * startDownloader and adjustDownloader launch downloads, choosing segments with pickNextSegment.
 * Each Downloader reports back through the DownloadListener methods, which lock on cacheTask. In
 * file-cache mode up to maxThreads segments download at once and each completion chains the next;
 * in memory mode only the segment being read is fetched.
 */
package com.ixrera.bbplayer.player.video.cache;

import android.util.SparseArray;

import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class M3u8CacheTask implements Downloader.DownloadListener
{
	static final String TAG = "M3U8WonderCacheTask";
	/**
	 * Counted only in file-cache mode, once per finished segment; getCachedPercent divides it by
	 * the segment count.
	 */
	protected int completedSegments;
	
	/**
	 * Bytes downloaded for all segments
	 */
	protected long mDownloadedSize;
	
	/**
	 * Keyed by each segment's own index; the loops that call segments.get(i) for i from 0 to
	 * size()-1 assume the indices run from 0 with no gaps.
	 */
	protected SparseArray<M3u8Segment> segments = new SparseArray<M3u8Segment>();
	
	/**
	 * Active downloaders, each tagged with its M3u8Segment; an entry leaves the list when it is
	 * stopped here, completes or fails.
	 */
	private ArrayList<Downloader> downloaders = new ArrayList<Downloader>();
	
	/**
	 * Cap on how many downloaders startDownloader and the multi-thread branch of adjustDownloader
	 * keep running.
	 */
	private int maxThreads = 1;

	/**
	 * Segment the reader is on; it stays null until setPrioritySegment or the first fillBuffer
	 * sets it.
	 */
	private M3u8Segment currentSegment;

	/**
	 * Only setPrioritySegment changes this, so after switchToNextSegment advances currentSegment
	 * it still holds the earlier index. pickNextSegment, getProgress and adjustDownloader all
	 * start from it.
	 */
	private int currentIndex = 0;
	
	private long lastProgressTime = 0;
	
	/**
	 * Owning task; also the monitor that every downloader callback here and LocalCacheChecker
	 * synchronize on.
	 */
	M3U8WonderCacheTask cacheTask;
		
	/**
	 * Set by startDownloader once past its pause check and cleared by stopAllDownloaders;
	 * setMaxDownloadThread re-plans downloads only while it is true.
	 */
	private boolean started;
	
	public M3u8CacheTask(M3U8WonderCacheTask task, ArrayList<M3u8Segment> list)
	{
		cacheTask = task;
		for(M3u8Segment seg:list)
		{
			// SparseArray.append is cheapest when keys arrive in increasing order.
			segments.append(seg.index, seg);
		}
	}
	
	/**
	 * Takes effect at once only while downloads are running; otherwise the next startDownloader
	 * uses the new cap.
	 */
	public void setMaxDownloadThread(int count)
	{
		LogUtils.d(TAG, "setMaxDownloadThread:"+count);
		if(maxThreads != count)
		{
			maxThreads = count;
			if(started)
			{
				adjustDownloader();
			}
		}
	}
	
	/**
	 * Moves the read point to index but starts nothing; a later adjustDownloader or fillBuffer
	 * does. Moving to a different segment first stops every downloader, which marks their segments
	 * IDLE. The old current segment, unless still downloading, then loses its stream and becomes
	 * IDLE whatever its status was, CACHED included. A cached file segment is found again by
	 * createCache, because its final file still exists. An index with no segment leaves
	 * currentSegment null.
	 */
	public void setPrioritySegment(int index)
	{
		LogUtils.d(TAG, "setPriorityDonwloadSegment:"+index+"/"+segments.size());
		if(currentSegment!=null)
		{
			if(currentSegment.index != index)
			{
				stopAllDownloaders();
			}
			
			// DOWNLOADING can only remain here when the index is unchanged, since
			// stopAllDownloaders has already set any downloading segment to IDLE.
			if(currentSegment.status != M3u8Segment.STATUS_DOWNLOADING)
			{
				currentSegment.closeCache();
				currentSegment.status = M3u8Segment.STATUS_IDLE;
			}
		}
		currentIndex = index;
		currentSegment = segments.get(currentIndex);
	}

	/**
	 * Re-plans downloads around the read point and does nothing while paused. Memory mode keeps
	 * only the downloader of currentSegment, which must be set, and starts that segment unless it
	 * is downloading or cached. File mode with one thread keeps only the downloader for
	 * currentIndex and calls startDownloader. With more threads it just tops up to maxThreads,
	 * without stopping anything or checking for completion.
	 */
	public void adjustDownloader()
	{
		LogUtils.d(TAG, "adjustDownloader");
		if(cacheTask.getState()==CacheTask.TaskState.State_Pause
				||cacheTask.getState()==CacheTask.TaskState.State_Pause_NETWORKCHANGED)
		{
			LogUtils.d(TAG, "adjustDownloader, cacheTask paused:"+cacheTask.getState());
			return;
		}

		if(!cacheTask.isUseFileCache())
		{
			Iterator<Downloader> it = downloaders.iterator();
			while(it.hasNext())
			{
				Downloader downloader = it.next();
				M3u8Segment seg = (M3u8Segment)downloader.getTag();
				if(seg == currentSegment)
				{
					continue;
				}
				LogUtils.d(TAG, "adjustDownloader stop downloader of segment:"+seg.index);
				downloader.stop();
				// IDLE lets pickNextSegment hand this segment out again.
				seg.status = M3u8Segment.STATUS_IDLE;
				it.remove();
			}

			if(currentSegment.status != M3u8Segment.STATUS_DOWNLOADING
					&& currentSegment.status != M3u8Segment.STATUS_CACHED)
			{
				startDownloadSegment(currentSegment);
			}
			return;
		}

		if(maxThreads == 1)
		{
			Iterator<Downloader> it = downloaders.iterator();
			while(it.hasNext())
			{
				Downloader downloader = it.next();
				M3u8Segment seg = (M3u8Segment)downloader.getTag();
				if(seg.index != currentIndex)
				{
					LogUtils.d(TAG, "adjustDownloader stop downloader of segment:"+seg.index);
					downloader.stop();
					seg.status = M3u8Segment.STATUS_IDLE;
					it.remove();
				}
			}
			startDownloader();
		}
		else
		{
			M3u8Segment nextSegment = null;
			while(downloaders.size()<maxThreads)
			{
				nextSegment = pickNextSegment();
				if(nextSegment!=null)
				{
					// Stops on a failed start, because a segment with a null url stays IDLE and
					// pickNextSegment would return it forever.
					if(!startDownloadSegment(nextSegment))
					{
						break;
					}
				}
				else
				{
					break;
				}
			}
		}
	}
	
	/**
	 * Returns false and leaves seg untouched while paused or when seg has no url. Otherwise it
	 * resolves the url, resets seg to an empty DOWNLOADING state and launches a downloader from
	 * byte 0 whose callbacks come back to this object.
	 */
	private boolean startDownloadSegment( M3u8Segment seg )
	{
		if(cacheTask.getState()==CacheTask.TaskState.State_Pause
				||cacheTask.getState()==CacheTask.TaskState.State_Pause_NETWORKCHANGED)
		{
			LogUtils.d(TAG, "startDownloadSegment,cacheTask paused:"+cacheTask.getState());
			return false;
		}
		
		if(seg.url==null)
		{
			return false;
		}
		
		// Urls starting with file:/ are kept as they are; all others are resolved against
		// cacheTask.uri.
		if(!seg.url.startsWith("file:/"))
		{
			try
			{
				seg.url = cacheTask.uri.resolve(seg.url).toString();
			}
			catch(Exception ex)
			{
				LogUtils.e(TAG, ex);
				if(seg.url.startsWith("/"))
				{
					String host = "http://" + cacheTask.uri.getHost();
					if(cacheTask.uri.getPort() != 80 && cacheTask.uri.getPort() != -1)
					{
						host = host + ":" + cacheTask.uri.getPort();
					}
					seg.url = host + seg.url;
				}
			}
		}
		
		LogUtils.d(TAG, "startDownloadSegment:"+seg.index);
		// A stream from an earlier attempt is dropped because the new download starts at byte 0
		// and cachedBytes must count from zero; onData or fillBuffer creates a new stream when
		// needed.
		seg.closeCache();
		
		seg.cachedBytes = 0;
		seg.status = M3u8Segment.STATUS_DOWNLOADING;
		
		Downloader downloader = cacheTask.cacheManager.create(seg.url, 0, -1);
		downloader.setTag(seg);
		downloader.setListener(M3u8CacheTask.this);
		downloader.setUserAgent(cacheTask.currentOwner.getUA());
		downloader.setPrivateBrowsing(cacheTask.currentOwner.getPrivateBrowsing(cacheTask.url));
		// Lets the downloader ask, under the cacheTask lock, whether the segment's final file is
		// already on disk.
		downloader.setSource(new LocalCacheChecker(this, seg));
		// Added before start() so that a callback fired during start finds the entry to remove;
		// otherwise a finished downloader would stay listed and count against maxThreads.
		downloaders.add(downloader);
		downloader.start();
		return true;
	}
	
	/**
	 * Whole-segment percentage; for example, 3 of 8 segments done gives 300/8 = 37. It needs at
	 * least one segment, since integer division by zero throws ArithmeticException.
	 */
	public int getCachedPercent()
	{
		int size = segments.size();
		return completedSegments*100/size;
	}

	/**
	 * Computed only when no segment is being read or the current one is CACHED; otherwise it is 0.
	 * The method scans forward from currentIndex over consecutive CACHED segments. For example, 10
	 * segments with currentIndex 2 and segments 2 to 4 cached but 5 not give cachedIndex 4 and
	 * (4+1)*100/10 = 50. If segment currentIndex is itself not cached, the result is still
	 * (currentIndex+1)*100/size.
	 */
	public int getProgress()
	{
		if(currentSegment==null||currentSegment.status==M3u8Segment.STATUS_CACHED)
		{
			int progress = 0;
			int size = segments.size();
			int cachedIndex = currentIndex;
			for(int i=cachedIndex;i<size;i++)
			{
				M3u8Segment seg = segments.get(i);
				if(seg.status==M3u8Segment.STATUS_CACHED)
				{
					cachedIndex = seg.index;
				}
				else
				{
					break;
				}
			}
			if(cachedIndex >= 0)
			{
				progress = (cachedIndex+1)*100/size;
			}
			if(progress>100)
			{
				progress = 100;
			}
			return progress;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Starts downloads from the read point up to maxThreads. If no downloader ends up running, the
	 * whole list is reported complete. That happens either because pickNextSegment found nothing
	 * to fetch or because the first start attempt returned false.
	 */
	public void startDownloader()
	{
		LogUtils.d(TAG, "startDownloader");
		
		if(cacheTask.getState()==CacheTask.TaskState.State_Pause
				||cacheTask.getState()==CacheTask.TaskState.State_Pause_NETWORKCHANGED)
		{
			LogUtils.d(TAG, "startDownloader, cacheTask paused:"+cacheTask.getState());
			return;
		}

		started = true;
		M3u8Segment nextSegment = null;
		while(downloaders.size()<maxThreads)
		{
			nextSegment = pickNextSegment();
			if(nextSegment!=null)
			{
				if(!startDownloadSegment(nextSegment))
				{
					break;
				}
			}
			else
			{
				break;
			}
		}
		
		if(downloaders.isEmpty())
		{
			onAllSegmentsCached();
		}
	}
	
	
	/**
	 * Makes FAILED segments eligible again by closing their streams and setting them IDLE;
	 * retryCount is left as it is. With start true it calls startDownloader only when no
	 * downloader is active, so running downloads get no extra siblings.
	 */
	public void resetState(boolean start)
	{
		LogUtils.d(TAG, "resetState:"+start);
		
		int size = segments.size();
		for(int i=0;i<size;i++)
		{
			M3u8Segment seg = segments.get(i);
			if(seg.status == M3u8Segment.STATUS_FAILED)
			{
				seg.closeCache();
				seg.status = M3u8Segment.STATUS_IDLE;
			}
		}
		
		if(start && downloaders.isEmpty())
		{
			startDownloader();
		}
	}
	
	/**
	 * Runs after a segment finishes in file-cache mode to chain one more download, ignoring
	 * whether the start succeeded. The list counts as complete only when nothing is left to pick
	 * and no other downloader is running.
	 */
	private void startNextSegment()
	{
		LogUtils.d(TAG, "startDownloaderNextSegment");
		M3u8Segment seg = pickNextSegment();
		if(seg!=null)
		{
			startDownloadSegment(seg);
			LogUtils.d(TAG, "Begin to download next segement:"+seg.index+", downloader count:"+downloaders.size());
		}
		else if(downloaders.isEmpty())
		{
			onAllSegmentsCached();
		}
	}
	
	/**
	 * Prefers currentSegment when it is IDLE. Otherwise it walks the ring from currentIndex with
	 * wrap-around; with 5 segments and currentIndex 3 it checks 3, 4, 0, 1, 2. It returns the
	 * first segment that is neither CACHED nor DOWNLOADING, so FAILED segments are retried.
	 */
	private M3u8Segment pickNextSegment()
	{
		M3u8Segment seg = null;
		if(currentSegment!=null && currentSegment.status == M3u8Segment.STATUS_IDLE)
		{
			seg = currentSegment;
		}
		else
		{
			int size = segments.size();
			for(int w=0;w<size;w++)
			{
				int index = (currentIndex + w) % size;
				seg = segments.get(index);
				if(seg.status != M3u8Segment.STATUS_CACHED
						&& seg.status != M3u8Segment.STATUS_DOWNLOADING)
				{
					break;
				}
				// Cleared so that a loop without a match returns null instead of the last segment
				// checked.
				seg = null;
			}
		}
		
		return seg;
	}
	
	/**
	 * Stops and forgets every downloader and returns its segment to IDLE. Callbacks that still
	 * arrive from a downloader whose state reads STOPPED skip all segment updates.
	 */
	public void stopAllDownloaders()
	{
		LogUtils.d(TAG, "Stop all downloaders");
		
		started = false;
		Downloader downloader;
		for(Iterator<Downloader> it=downloaders.iterator(); it.hasNext();)
		{
			downloader = it.next();
			downloader.stop();
			M3u8Segment seg = (M3u8Segment)downloader.getTag();
			seg.status = M3u8Segment.STATUS_IDLE;
			LogUtils.d(TAG, "Stop segmentDownloader:"+seg.index);
		}
		downloaders.clear();
	}

	/**
	 * Marks the task complete and passes mDownloadedSize as both of the first two size arguments
	 * of notifyCompletion.
	 */
	private void onAllSegmentsCached()
	{
		LogUtils.d(TAG, "onDownloaderCompleted: all segement is cached\uff1a"+cacheTask.uri);
		cacheTask.completeCache();
		cacheTask.notifyCompletion(mDownloadedSize, mDownloadedSize, true);
	}
	
	/**
	 * Bookkeeping after a segment downloads. Only in file-cache mode is the segment counted toward
	 * getCachedPercent, its cachedBytes added to mDownloadedSize when ranges are supported, and
	 * the next download chained. Memory mode fetches on demand from fillBuffer and
	 * adjustDownloader.
	 */
	private void onSegmentCached(Downloader downloader)
	{
		M3u8Segment seg = (M3u8Segment)downloader.getTag();
		seg.status = M3u8Segment.STATUS_CACHED;
		if(cacheTask.isUseFileCache())
		{
			completedSegments++;
			if(downloader.isRangeSupported())
			{
				mDownloadedSize += seg.cachedBytes;
			}
		}
		downloaders.remove(downloader);
		
		// The segment being read keeps its stream because fillBuffer is still consuming it; other
		// streams are closed, so memory segments give up their bytes.
		if(seg != currentSegment)
		{
			seg.closeCache();
		}
		if(cacheTask.isUseFileCache())
		{
			startNextSegment();
		}
		cacheTask.reportProgress();
	}
	
	/**
	 * -1 means no segment is selected yet.
	 */
	public int getCurrentSegmentIndex()
	{
		return currentSegment!=null ? currentSegment.index : -1;
	}

	/**
	 * Copies up to length bytes of the current segment into data and returns the count. It returns
	 * 0 when the caller should try again: no data yet, a download or retry just started, or the
	 * read moved to the next segment. It returns -1 after the last segment ends and -2 on failure.
	 * With no current segment it adopts the one at currentIndex and recurses once if that segment
	 * is already downloading or cached.
	 */
	public int fillBuffer(byte[] data, int offset, int length)
	{
		int len = 0;
		if(currentSegment!=null)
		{
			try
			{
				if(currentSegment.cache==null)
				{
					// Opens the segment's stream on first read, passing shouldUseFileCache() as
					// createCache's fileCache flag; a finished file on disk is reused whatever the
					// flag says.
					boolean memoryCache = cacheTask.shouldUseFileCache();
					currentSegment.createCache(memoryCache);
				}
				len = currentSegment.read(data, offset, length);
				// A negative read counts as the end of this segment's data, and zero as data not
				// yet arrived.
				if(len<=0)
				{
					if(len == 0)
					{
						if(currentSegment.status != M3u8Segment.STATUS_FAILED)
						{
							if(currentSegment.status == M3u8Segment.STATUS_IDLE)
							{
								LogUtils.d(TAG, "fillBufferSegment.status="+currentSegment.status);
								startDownloadSegment(currentSegment);
							}
						}
						else
						{
							// retryCount counts onError calls, so the segment is restarted after
							// each of its first three failures and reported as an error from the
							// fourth; retryCount 4 gives -2.
							if(currentSegment.retryCount > 3)
							{
								LogUtils.d(TAG, "fillBufferSegment error");
								len = -2;
							}
							else
							{
								LogUtils.d(TAG, "fillBufferSegment error, retry:"+currentSegment.retryCount);
								// Everything is stopped so startDownloader plans afresh, and
								// pickNextSegment picks this now-IDLE segment first.
								stopAllDownloaders();
								currentSegment.status = M3u8Segment.STATUS_IDLE;
								startDownloader();
							}
						}
					}
					else
					{
						// Returning 0 instead of reading the new segment makes the caller come
						// back, by which time its download may have started.
						if(switchToNextSegment())
						{
							if(currentSegment.status != M3u8Segment.STATUS_DOWNLOADING
									&& currentSegment.status != M3u8Segment.STATUS_CACHED)
							{
								adjustDownloader();
							}
							len = 0;
						}
						else
						{
							LogUtils.d(TAG, "fillBuffer read end");
							len = -1;
						}
					}
				}
			}
			catch(IOException ex)
			{
				LogUtils.e(TAG, ex);
				len = -2;
			}
		}
		else
		{
			currentSegment = segments.get(currentIndex);
			if(currentSegment.status == M3u8Segment.STATUS_FAILED)
			{
				len = -2;
			}
			else if(currentSegment.status == M3u8Segment.STATUS_IDLE)
			{
				adjustDownloader();
			}
			else
			{
				len = fillBuffer(data, offset, length);
			}
		}
		
		return len;
	}

	/**
	 * Advances currentSegment by one index and leaves currentIndex alone. Memory segments become
	 * IDLE with no bytes, since closing the ring buffer discards their data and revisiting them
	 * downloads again; file segments keep their status. On the last segment it changes nothing and
	 * returns false.
	 */
	private boolean switchToNextSegment() {
		boolean ret = false;
		int curIndex = currentSegment.index;
		int nextIndex = currentSegment.index+1;
		if(nextIndex>=segments.size())
		{
			LogUtils.d(TAG, "switch2NextSegment: current segment:"+curIndex+"/"+segments.size()+", no next segment");
		}
		else
		{
			currentSegment.closeCache();
			if(currentSegment.inMemory)
			{
				currentSegment.status = M3u8Segment.STATUS_IDLE;
				currentSegment.cachedBytes = 0;
			}
			
			currentSegment = segments.get(nextIndex);
			LogUtils.d(TAG, "switch2NextSegment: current segment:"+curIndex+", next segment status:"+currentSegment.status);
			ret = true;
		}
		return ret;
	}

	/**
	 * Under the cacheTask lock, a stopped downloader is only dropped from the list. Otherwise its
	 * segment becomes FAILED, gains one retry and loses its stream. The owner hears of the error
	 * only when no other downloader is still running, so one failing parallel segment does not end
	 * the others.
	 */
	@Override
	public void onError(Downloader downloader, int errCode, String msg) 
	{
		LogUtils.d(TAG, "M3U8CacheSegmentDownloader onError:" + msg + ", error=" + errCode);
		synchronized (cacheTask) {
			downloaders.remove(downloader);
			if(downloader.getState() != Downloader.DownloadStatus.STOPPED)
			{
				downloader.stop();
				M3u8Segment segment = (M3u8Segment)downloader.getTag();
				segment.status = M3u8Segment.STATUS_FAILED;
				segment.retryCount ++;
				segment.closeCache();
				cacheTask.onSegmentError();
				if( downloaders.isEmpty() )
					cacheTask.notifyCacheError( errCode, msg );
			}
		}
	}

	/**
	 * Unless the downloader was stopped, a file segment's temporary DL_FILE_SUFFIX file is renamed
	 * to the final name, which checkLocalCache and createCache treat as a finished segment. The
	 * rename is skipped when the final file already exists or the temporary one is missing.
	 */
	@Override
	public void onDownloadCompleted(Downloader downloader) 
	{
		synchronized (cacheTask) {
			downloaders.remove(downloader);
			if(downloader.getState() != Downloader.DownloadStatus.STOPPED)
			{
				M3u8Segment seg = (M3u8Segment)downloader.getTag();
				LogUtils.d(TAG, "M3U8CacheSegmentDownloader onDownloadCompleted:"+seg.url+", segement:"+seg.index);
				if(!seg.inMemory)
				{
					File f = new File(seg.dir, seg.mFileName+M3u8Segment.DL_FILE_SUFFIX);
					File target = new File(seg.dir, seg.mFileName);
					if(!target.exists()&&f.exists())
					{
						boolean ret = f.renameTo(target);
						LogUtils.d(TAG, "rename from:"+f.getName()+" to "+target.getName()+", ret:"+ret);
					}
				}
				
				// Flags the open stream as holding the whole segment.
				if(seg.cache!=null)
					seg.cache.complete = true;
				
				seg.status = M3u8Segment.STATUS_CACHED;
				onSegmentCached(downloader);
			}
		}
	}

	/**
	 * endOffset is stored on the task even for a stopped downloader or the value -2. Only
	 * otherwise are the segment's contentLength, taken from getDownloadedSize rather than
	 * endOffset, and the task's HTTP status updated and the owner notified.
	 */
	@Override
	public void onContentLength(Downloader downloader, long endOffset) 
	{
		synchronized (cacheTask) {
			cacheTask.endOffset=endOffset;
			if( endOffset != -2 && downloader.getState() != Downloader.DownloadStatus.STOPPED)
			{
				M3u8Segment seg = (M3u8Segment)downloader.getTag();
				seg.contentLength = downloader.getDownloadedSize();
				cacheTask.setHttpStatus( downloader.getHttpStatus() );
				cacheTask.notifyCacheInfo();
			}
		}
	}
	
	/**
	 * Reports at most once per second, using lastProgressTime. Progress 100 is sent as 99, so
	 * these reports never reach 100; completion reaches listeners through onAllSegmentsCached.
	 */
	private void updateProgress()
	{
		if(System.currentTimeMillis() - lastProgressTime > 1000)
		{
			lastProgressTime = System.currentTimeMillis();
			int percent = getCachedPercent();
			int progress = getProgress();
			if(progress == 100)
			{
				progress = 99;
			}
			cacheTask.notifyProgress(percent, mDownloadedSize, progress);
		}
	}

	/**
	 * Stores one downloader chunk under the cacheTask lock and returns the bytes kept, or -1 when
	 * the downloader is stopped. The stream is created on the first chunk. Once any segment ends
	 * up in memory, the whole task leaves file-cache mode, which changes how adjustDownloader and
	 * onSegmentCached behave.
	 */
	@Override
	public int onData(Downloader downloader, byte[] buffer, int offset,
			int length, long offsetOfFile) throws IOException {
		synchronized (cacheTask)
		{
			int len = 0;
			if(downloader.getState() == Downloader.DownloadStatus.STOPPED)
			{
				len = -1;
			}
			else
			{
				M3u8Segment seg = (M3u8Segment)downloader.getTag();
				boolean retry=false;
				try
				{
					// retry records that this call created the stream, the only case where a write
					// failure may fall back to memory.
					if(seg.cache == null)
					{
						retry = true;
						seg.createCache(cacheTask.shouldUseFileCache());
					}
					len = seg.write(buffer, offset, length);
					if(seg.inMemory)
					{
						cacheTask.setUseFileCache(false);
					}
					mDownloadedSize+=len;
					updateProgress();
				}
				catch (IOException e) 
				{
					LogUtils.e(TAG, e);
					if(!retry || seg.inMemory)
					{
						// A failure on an older stream or on a memory stream is rethrown to the
						// caller.
						throw e;
					}
					else
					{
						// a freshly created file cache failed, fall back to memory cache
						seg.closeCache();
						seg.createCache(false);
						cacheTask.setUseFileCache(false);
						len = seg.write(buffer, offset, length);
						mDownloadedSize+=len;
						updateProgress();
					}
				}
			}
			
			return len;
		}
	}

}
