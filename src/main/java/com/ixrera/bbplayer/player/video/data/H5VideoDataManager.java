/*
 * Acts as the single shared entry point for stored video history: nearly every method forwards to
 * one call on the VideoDBHelper built in the private constructor, so callers reach storage only
 * through getInstance. Episode queries hand back the store's cursors unclosed and leave closing to
 * the caller, except findEpisode, which converts the first row and closes its own cursor. Write
 * paths that change listed data follow the store call with notifyDataChanged, passing force true
 * or false per method. Batch saves suppress the notify for each item and notify once at the end.
 */
package com.ixrera.bbplayer.player.video.data;

import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.video.H5VideoInfo;
import com.ixrera.third.qb.file.FSFileInfo;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.Md5Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class  H5VideoDataManager {
    protected final static String TAG = "H5VideoDataManager";
    static final int STATUS_SNIFF = 1;
    static final int STATUS_WEB = 2;
    static final int STATUS_LOCAL = 3;
    public static final int SOURCE_SNIFF = 4;
    public static final int SOURCE_WEB = 5;
    static final String SNIFF_URL_KEY = "video_sniff_url";
    static final String SNIFF_CLARITY_KEY = "video_sniff_clarity";
    static final String SNIFF_WEB_URL_KEY = "video_sniff_web_url";
    static final String SNIFF_UA_KEY = "video_sniff_ua";
    public static final int TYPE_PLAYLIST = 2;
    public final static int TYPE_SERIES = 3;
    public static final byte FLAG_NONE = 0;
    public static final byte FLAG_PENDING = 1;
    public static final byte FLAG_RUNNING = 2;
    public static final byte FLAG_PAUSED = 3;
    public static final byte FLAG_DONE = 4;
    public static final byte FLAG_FAILED = 5;
    public static final byte FLAG_CANCELLED = 6;

    /**
     * Message codes for mMessageHandler; only MSG_REFRESH is sent here, by sendRefresh.
     */
    private static final int MSG_UPDATE_INDEX = 1;
    private static final int MSG_REFRESH = 2;
    public static boolean sSniffing = false;
    private static H5VideoDataManager sInstance = null;
    /**
     * Both start at -1 and are public for outside code to read and set.
     */
    public int mCurrentIndex = -1;
    public Long mLastId = -1L;
    VideoDBHelper mDataStore;
    private Handler mHandler = null;
    Handler mMessageHandler;
    HandlerThread mHandlerThread = new HandlerThread("VideoWupHandlerThread");

    private H5VideoDataManager() {
        mDataStore = new VideoDBHelper();
    }

    /**
     * The method is synchronized, so concurrent first calls still build only one instance and one
     * VideoDBHelper.
     */
    public synchronized static H5VideoDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new H5VideoDataManager();
        }

        return sInstance;
    }

    public Cursor getAllEpisodes() {
        return mDataStore.queryRecentEpisodes();
    }

    public EpisodeInfo findEpisode(String url) {
        EpisodeInfo info = null;
        Cursor cursor = mDataStore.queryVisitedEpisodesBySrcUrl(url);
        // A null or empty cursor yields null, and any cursor that was returned is closed before
        // leaving.
        if (cursor != null) {
            if (cursor.getCount() > 0)
                if (cursor.moveToFirst()) {
                    info = VideoDBHelper.cursorToEpisodeInfo(cursor);
                }

            cursor.close();
        }

        return info;
    }

    public VideoInfoBundle getInfoBundle(String url) {
        return mDataStore.findRecentEpisodeByVideoId(url);
    }

    public EpisodeInfo getEpisode(String sub) {
        // A null or empty id returns null without touching the store.
        if (TextUtils.isEmpty(sub)) return null;
        return mDataStore.getEpisodeInfoByEpisodeId(sub);
    }

    public int getEpisodeFlag(String url) {
        // Returns the store's highest sub id for this key.
        return mDataStore.getMaxSubIdByEpisodeId(url);
    }

    public EpisodeInfo getEpisodeAt(String fv, int index) {
        return mDataStore.getEpisodeByVideoId(fv, index);
    }

    public EpisodeInfo loadEpisode(String videoId) {
        // The bundle result is discarded; the episode returned is entry 1 for this id from the
        // player manager.
        getInfoBundle(videoId);
        return AppEngine.getInstance().getVideoPlayerManager().getEpisodeAt(videoId, 1);
    }

    /**
     * Differs from queryEpisodesSorted only in the last flag passed to queryEpisodesInPageRange,
     * which is false here and true there.
     */
    public Cursor queryEpisodes(String fv, int start, int end, boolean asec) {
        return mDataStore.queryEpisodesInPageRange(fv, start, end, asec, false);
    }

    public Cursor queryEpisodesSorted(String fv, int start, int end, boolean asec) {
        return mDataStore.queryEpisodesInPageRange(fv, start, end, asec, true);
    }

    public Cursor queryEpisodesPage(String fv, int page, boolean asec) {
        return mDataStore.queryEpisodesDefault(fv, page, asec);
    }

    public Cursor queryEpisodesPageSorted(String fv, int page, boolean asec) {
        return mDataStore.queryEpisodes(fv, page, asec, false);
    }

    public int countEpisodes(int status, int v, String fv) {
        return mDataStore.countEpisodesInRange(status, v, fv);
    }

    /**
     * When the MD5 of fileUrl differs from dramaId, one of two things happens. If a drama already
     * exists under dramaId, the MD5-keyed drama is deleted. Otherwise the MD5-keyed drama takes
     * dramaId as its id and its page-1 episodes are deleted. Equal keys or an empty argument
     * change nothing.
     */
    private void updateMd5Record(String fileUrl, String dramaId) {
        if (!TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(dramaId)) {
            String downloadUrlMd5 = Md5Utils.getMD5(fileUrl);
            if (!TextUtils.equals(downloadUrlMd5, dramaId)) {
                if (mDataStore.hasDrama(dramaId))
                    mDataStore.deleteDramaById(downloadUrlMd5);
                else {
                    mDataStore.updateDramaId(downloadUrlMd5, dramaId);
                    mDataStore.deleteEpisodesByPage(1, downloadUrlMd5);
                }
            }
        }
    }

    public EpisodeInfo getSiblingEpisode(String lastDramaId, int offset) {
        return mDataStore.queryEpisodeByDramaAndSub(lastDramaId, offset);
    }

    public void updatePlayState(EpisodeInfo info, boolean inc) {
        if (info != null) {
            VideoUpdateRecord updateRecord = new VideoUpdateRecord();
            updateRecord.mVideoId = info.mVideoId;
            updateRecord.mPageUrl = info.mWebUrl;
            // Without inc, or in debug mode, mVisitTime stays 0L.
            if (inc && !AppEngine.isDebugMode) {
                updateRecord.mVisitTime = System.currentTimeMillis();
            }

            boolean isChanged = false;
            // The store reports whether the visit record changed, and listeners are notified only
            // in that case.
            isChanged |= mDataStore.saveVideoVisitInfo(updateRecord);
            if (isChanged) {
                notifyDataChanged(true);
            }

            // Runs after every save, whether or not the record changed.
            mDataStore.shrinkData();
        }

    }

    public void addSniffedVideo(H5VideoInfo videoInfo, String webTitle, boolean isLivePage) {
        if (videoInfo != null) {
            EpisodeInfo episodeInfo = new EpisodeInfo();
            // Sniffed entries use play mode 1 and category 1, and both the web URL and the source
            // URL are set to the video URL.
            episodeInfo.mPlayMode = 1;
            episodeInfo.mTitle = videoInfo.mWebTitle;
            episodeInfo.mCategory = 1;
            episodeInfo.mWebUrl = videoInfo.videoUrl;
            episodeInfo.mVersion = 0;

            // A new EpisodeInfo leaves mEpisodeId null, so here the key always comes from the video
            // URL.
            if (TextUtils.isEmpty(episodeInfo.mEpisodeId)) {
                episodeInfo.mEpisodeId = VideoDBHelper.toEpisodeIdFromUrl(videoInfo.videoUrl);
            }

            episodeInfo.mSrcUrl = videoInfo.videoUrl;
            episodeInfo.mVisitTime = System.currentTimeMillis();
            // Saved without calling notifyDataChanged.
            saveEpisode(episodeInfo);
        }
    }

    public void removeEpisode(String id) {
        mDataStore.deleteVisitByVideoId(id);
        // Single deletions notify with force false, while bulk removals and clears notify with
        // true.
        notifyDataChanged(false);
    }

    public void removeEpisodes(ArrayList<String> videoIds) {
        mDataStore.deleteDramaInfos(videoIds);
        notifyDataChanged(true);
    }

    public void removeByKey(String key) {
        mDataStore.deleteEpisodeBySrcUrl(key);
        notifyDataChanged(false);
    }

    public void clearAllEpisodes() {
        // Clears visit times rather than deleting rows.
        mDataStore.clearEpisodeVisitTime();
        notifyDataChanged(true);
    }

    public int insertEpisode(EpisodeInfo resInfo) {
        return mDataStore.updateEpisodeInfo(resInfo);
    }

    public void saveEpisode(EpisodeInfo resInfo) {
        mDataStore.saveEpisodeInfo(resInfo);
    }

    /**
     * Pass update false when saving many records, as updateEpisodeList does, so that the notify
     * happens once afterwards.
     */
    public void saveEpisodeInfo(EpisodeInfo resInfo, boolean update) {
        mDataStore.updateEpisodeByIdentity(resInfo);
        if (update) {
            notifyDataChanged(true);
        }

    }

    private void notifyDataChanged(boolean force) {
    }

    public void updateTitle(String id, String title) {
        // Both id and title must be non-null. Only mNewTitle is set, so the store sees every other
        // field at its default.
        if (id != null && title != null) {
            VideoUpdateRecord updateRecord = new VideoUpdateRecord();
            updateRecord.mVideoId = id;
            updateRecord.mNewTitle = title;
            mDataStore.saveVideoVisitInfo(updateRecord);
        }

    }

    public void updateProgress(String id, int process) {
        // Only a null id is skipped; process is passed to the store as given.
        if (id != null) {
            VideoUpdateRecord updateRecord = new VideoUpdateRecord();
            updateRecord.mVideoId = id;
            updateRecord.mNewProgress = process;
            mDataStore.saveVideoVisitInfo(updateRecord);
        }

    }

    public VideoUpdateRecord getUpdateRecord(String pageUrl) {
        return mDataStore.getVideoVisitInfo(pageUrl);
    }

    public boolean isSniffEnabled() {
        return AppEngine.getInstance().getScreenHelper().isVideoUpdated();
    }

    public void deleteSnifferRecord(String id) {
        mDataStore.clearUpdatedDramaIdByVideoId(id);
    }

    /**
     * Clears the stored updated drama ids and the global flag that isSniffEnabled reads.
     */
    public void resetSniffState() {
        mDataStore.clearUpdatedDramaIds();
        AppEngine.getInstance().getScreenHelper().setVideoUpdated(false);
    }

    public void removeByIds(ArrayList<Integer> ids) {
        mDataStore.resetTaskIds(ids);
    }

    public void deleteByIndex(int index) {
        mDataStore.clearTaskId(index);
    }

    public void moveEpisode(int fromIndex, int toIndex) {
        mDataStore.replaceTaskId(fromIndex, toIndex);
    }

    public void sendRefresh() {
        // mMessageHandler must be assigned before this is called.
        mMessageHandler.sendEmptyMessage(MSG_REFRESH);
    }

    public String getSniffHeader(boolean isOrigin, String dramaId) {


        return null;
    }

    public Cursor queryByKey(String sourceUrl) {
        return mDataStore.queryEpisodeCursor(sourceUrl);
    }

    public DramaInfo getBaseInfo(String dramaId) {
        return mDataStore.getDramaInfo(dramaId);
    }

    public void updateEpisodeList(ArrayList<EpisodeInfo> resultList) {
        // A null or empty list does nothing, not even a notify.
        if (resultList != null && !resultList.isEmpty()) {
            LogUtils.d(TAG, "updateEpisodeInfo list begin");

            try {
                // All saves run in one transaction. An exception stops the loop and closes the
                // transaction through endTransactionOnly instead of the logged end. The notify
                // below runs in both cases.
                mDataStore.beginTransactionLogged("updateEpisodeInfo");
                Iterator<EpisodeInfo> iterator = resultList.iterator();

                while (iterator.hasNext()) {
                    EpisodeInfo episodeInfo = iterator.next();
                    this.saveEpisodeInfo(episodeInfo, false);
                }

                mDataStore.endTransactionLogged("updateEpisodeInfo");
            } catch (Exception e) {
                e.printStackTrace();
                mDataStore.endTransactionOnly();
            }

            LogUtils.d(TAG, "updateEpisodeInfo list end");
            notifyDataChanged(true);
        }

    }

    public void saveFileInfo(FSFileInfo info) {
        // These four methods forward FSFileInfo records to the store's secret-space calls;
        // updateFileInfo passes its record to deleteSecretInfo.
        mDataStore.saveSecretInfo(info);
    }

    public void updateFileInfo(FSFileInfo info) {
        mDataStore.deleteSecretInfo(info);
    }

    public Cursor queryAllFiles() {
        return mDataStore.querySecretSpace();
    }

    public FSFileInfo parseFileInfo(Cursor cursor) {
        return mDataStore.cursorToSecretInfo(cursor);
    }

}
