/*
 * Keeps video playback history in SQLite tables reached through the shared DbHelper instance:
 * drama rows, their episodes, per-video visit records, and a table that maps original video paths
 * to relocated files. Only the constructor creates tables, each built from parallel column-name
 * and column-type arrays. Writes build ContentValues that skip sentinel values, so an update
 * overwrites only the fields the caller set; saves query for an existing row first and then update
 * or insert. Reads build SQL text by concatenation, quoting strings through escapeSqlString, and
 * map cursor rows back to DramaInfo, EpisodeInfo, VideoUpdateRecord or FSFileInfo by looking each
 * column up by name. Multi-step writes sit between a begin and end transaction call, with
 * endTransactionOnly on the failure path.
 */
package com.ixrera.bbplayer.player.video.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixrera.bbplayer.database.DatabaseWrapper;
import com.ixrera.bbplayer.database.DbHelper;
import com.ixrera.bbplayer.home.file.FileOperationManager;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileSystemCore;
import com.tencent.common.utils.ByteUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds no instance state: every method reaches the database through DbHelper.getInstance(), so
 * any two instances behave the same.
 */
public class VideoDBHelper {
    public static final String COLUMN_DESCRIPTION = "video_description";
    public static final String COLUMN_TITLE = "video_title";
    public static final String TABLE_DRAMA = "video_drama";
    public static final String TABLE_EPISODE = "video_episode";
    public static final String TABLE_DRAMA_VISIT = "video_drama_visit";
    private static final String TAG = "VideoDBHelper";
    /**
     * drama_id is a column of both video_drama and video_episode and is the key the join queries
     * match on; video_id likewise appears in video_drama and video_drama_visit, and visit_time in
     * video_drama_visit and video_episode, so "select *" joins return these names more than once.
     */
    private static final String COLUMN_DRAMA_ID = "drama_id";
    private static final String COLUMN_DRAMA_NAME = "drama_name";
    private static final String COLUMN_CURRENT_SUB_ID = "current_sub_id";
    private static final String COLUMN_VISIT_TIME = "visit_time";
    private static final String COLUMN_FAVORITE_TIME = "favorite_time";
    private static final String COLUMN_LIST_ITEM_TYPE = "list_item_type";
    private static final String COLUMN_VIDEO_FROM = "video_from";
    private static final String COLUMN_TOTAL_COUNT = "total_count";
    private static final String COLUMN_MAX_SUB_ID = "max_sub_id";
    private static final String COLUMN_MAX_SUB_SET_NUM = "max_sub_set_num";
    private static final String COLUMN_DRAMA_TYPE = "drama_type";
    private static final String COLUMN_HAS_PHONE_URL = "has_phone_url";
    private static final String COLUMN_DRAMA_FAVORITES = "drama_favorites";
    public static final String COLUMN_UPDATED_DRAMA_ID = "updated_drama_id";
    public static final String COLUMN_CURRENT_DRAMA_ID = "current_drama_id";
    public static final String COLUMN_DRAMA_COVER_ID = "drama_cover_id";
    public static final String COLUMN_DRAMA_HD = "drama_hd";
    public static final String COLUMN_VIDEO_ID = "video_id";
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_7 = 7;
    public static final int VIEW_TYPE_8 = 8;
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_VIDEO_EPISODE_ID = "video_episode_id";
    public static final String COLUMN_VIDEO_SRC_URL = "video_src_url";
    public static final String COLUMN_VIDEO_WEB_URL = "video_web_url";
    public static final String COLUMN_VIDEO_SUB_ID = "video_sub_id";
    public static final String COLUMN_VIDEO_EPISODE_PAGE_NO = "video_episode_page_no";
    public static final String COLUMN_PLAYED_TIME = "played_time";
    public static final String COLUMN_TOTAL_TIME = "total_time";
    public static final String COLUMN_TASK_ID = "task_id";
    /**
     * Not a stored column: the queries use it as the alias of a max(max_sub_id) aggregate, and the
     * cursor mappers read it when it is present.
     */
    public static final String COLUMN_VIDEO_MAX_ID = "video_max_id";
    public static final String COLUMN_SELECTED_AUDIO_IDX = "selected_audio_idx";
    public static final String COLUMN_SELECTED_SUBTITLE_IDX = "selected_subtitle_idx";
    public static final String URL_VIDEO_HOME = "http://v.html5.qq.com/?ch=003002";
    public static final String URL_VIDEO_HOME_ALT = "http://v.html5.qq.com/?ch=003003";
    public static final String URL_VIDEO_INNER_SEARCH = "http://v.html5.qq.com/#p=innerSearch";

    /**
     * Used by shrinkData as the number of most recent non-favorite visit records it keeps.
     */
    public static final int MAX_QUERY_ROWS = 100;

    /**
     * In the secret-space table, video_src_url holds the FSFileInfo category and video_secret_url
     * holds the file path, which saveSecretInfo and deleteSecretInfo use to repoint episode rows
     * between the two.
     */
    public static final String COLUMN_SECRET_URL = "video_secret_url";
    public static final String COLUMN_SECRET_FILE_SIZE = "video_secret_file_size";
    public static final String COLUMN_SECRET_EX1 = "video_secret_ex1";

    public static final String TABLE_SECRET_SPACE = "video_secret_space";
    public static final String COLUMN_SECRET_TIME_STAMP = "video_secret_time_stamp";

    /**
     * Creates each of the four tables that does not exist yet, so a fresh database gets all of
     * them and an existing one is left as it is.
     */
    public VideoDBHelper() {
        LogUtils.d("VideoDBHelper", "init");
        DatabaseWrapper database = DbHelper.getInstance();
        try {
            // All four creations share one transaction; if any statement throws, the catch ends it
            // with endTransactionOnly and the remaining tables are not attempted.
            database.beginTransaction();
            if (!database.exist(TABLE_EPISODE)) {
                database.execSQL(createEpisodeTableSql());

            }
            if (!database.exist(TABLE_DRAMA)) {
                database.execSQL(createDramaTableSql());

            }
            if (!database.exist(TABLE_DRAMA_VISIT)) {
                database.execSQL(createDramaVisitTableSql());
            }
            if (!database.exist(TABLE_SECRET_SPACE)) {
                database.execSQL(createSecretSpaceTableSql(TABLE_SECRET_SPACE));

            }
            database.endTransaction();
        } catch (Exception ex) {
            database.endTransactionOnly();
            ex.printStackTrace();
        }
        // Logged after the try/catch, so it is written even when table creation failed.
        LogUtils.d(TAG, "create db success");
    }

    /**
     * Position i of this array pairs with position i of getDramaColumnTypes; buildCreateTableSql
     * walks both by the same index, so adding a column means adding to both at the same place.
     */
    public static String[] getDramaColumnNames() {
        return new String[]{
                COLUMN_ID,
                COLUMN_VIDEO_ID,
                COLUMN_DRAMA_ID,
                COLUMN_DRAMA_NAME,
                COLUMN_TOTAL_COUNT,
                COLUMN_MAX_SUB_ID,
                COLUMN_CURRENT_SUB_ID,
                COLUMN_VIDEO_FROM,
                COLUMN_LIST_ITEM_TYPE,
                COLUMN_DRAMA_TYPE,
                COLUMN_MAX_SUB_SET_NUM,
                COLUMN_HAS_PHONE_URL
        };
    }

    /**
     * Each type string carries its own trailing comma because buildCreateTableSql appends nothing
     * between columns; the last entry has none so the statement closes cleanly before ");".
     */
    public static String[] getDramaColumnTypes() {
        return new String[]{
                " INTEGER PRIMARY KEY autoincrement, ",
                " TEXT ,",
                " TEXT, ",
                " TEXT, ",
                " INTEGER DEFAULT 0, ",
                " INTEGER DEFAULT 0, ",
                " INTEGER, ",
                " TEXT ,",
                " INTEGER, ",
                " INTEGER ,",
                " INTEGER DEFAULT 0, ",
                " INTEGER DEFAULT 0"
        };
    }

    public static String[] getDramaVisitColumnNames() {
        return new String[]{COLUMN_ID,
                COLUMN_VIDEO_ID,
                COLUMN_VISIT_TIME,
                COLUMN_DRAMA_FAVORITES,
                COLUMN_CURRENT_DRAMA_ID,
                COLUMN_UPDATED_DRAMA_ID,
                COLUMN_DRAMA_COVER_ID,
                COLUMN_DRAMA_HD,
                COLUMN_FAVORITE_TIME
        };
    }

    /**
     * The two LONG DEFAULT 0 columns are the visit and favorite times; queries such as
     * buildVisitedDramaSql treat a visit_time of 0 as never visited.
     */
    public static String[] getDramaVisitColumnTypes() {
        return new String[]{
                " INTEGER PRIMARY KEY autoincrement, ",
                " TEXT, ",
                " LONG DEFAULT 0, ",//最后访问时间
                " INTEGER DEFAULT 0 ,",
                " TEXT ,",
                " TEXT DEFAULT '',",
                " TEXT, ",
                " INTEGER DEFAULT 0, ",
                " LONG DEFAULT 0"  //最后收藏时间
        };
    }

    public static String[] getEpisodeColumnNames() {
        return new String[]{COLUMN_ID,
                COLUMN_VIDEO_EPISODE_ID,
                COLUMN_VIDEO_SRC_URL,
                COLUMN_VIDEO_WEB_URL,
                COLUMN_TITLE,
                COLUMN_DESCRIPTION,
                COLUMN_DRAMA_ID,  //剧集ID
                COLUMN_VIDEO_SUB_ID,
                COLUMN_VIDEO_EPISODE_PAGE_NO,
                COLUMN_PLAYED_TIME,
                COLUMN_TOTAL_TIME,
                COLUMN_VISIT_TIME,
                COLUMN_TASK_ID,
                COLUMN_SELECTED_AUDIO_IDX,
                COLUMN_SELECTED_SUBTITLE_IDX};
    }

    /**
     * The two audio and subtitle index columns default to -1, which is also the sentinel
     * buildEpisodeValues skips, so an unset selection stays -1 in the database.
     */
    public static String[] getEpisodeColumnTypes() {
        return new String[]{
                " INTEGER PRIMARY KEY autoincrement, ",
                " TEXT, ",
                " TEXT, ",
                " TEXT, ",
                " TEXT, ",
                " TEXT, ",
                " TEXT, ",
                " INTEGER DEFAULT 0, ",
                " INTEGER DEFAULT 0, ",
                " INTEGER DEFAULT 0, ",
                " INTEGER DEFAULT 0, ",
                " LONG DEFAULT 0, ", //最后访问时间
                " INTEGER DEFAULT 0, ",
                " INTEGER DEFAULT -1, ",
                " INTEGER DEFAULT -1"
        };
    }

    public static String[] getSecretSpaceColumnNames() {
        return new String[]{COLUMN_ID,
                COLUMN_VIDEO_SRC_URL,
                COLUMN_SECRET_URL,
                COLUMN_SECRET_FILE_SIZE,
                COLUMN_SECRET_EX1,
                COLUMN_SECRET_TIME_STAMP
        };
    }

    /**
     * The same secret-space columns as getSecretSpaceColumnNames without the time stamp column,
     * paired with getSecretSpaceColumnTypesNoTime.
     */
    public static String[] getSecretSpaceColumnNamesNoTime() {
        return new String[]{COLUMN_ID,
                COLUMN_VIDEO_SRC_URL,
                COLUMN_SECRET_URL,
                COLUMN_SECRET_FILE_SIZE,
                COLUMN_SECRET_EX1
        };
    }

    public static String[] getSecretSpaceColumnTypes() {
        return new String[]{
                " INTEGER PRIMARY KEY autoincrement, ",
                " TEXT, ",
                " TEXT, ",
                " LONG DEFAULT 0, ",
                " TEXT, ",
                " LONG DEFAULT 0"   //时间戳
        };
    }

    /**
     * Matches getSecretSpaceColumnNamesNoTime entry for entry; the final type has no comma because
     * it is the last column.
     */
    public static String[] getSecretSpaceColumnTypesNoTime() {
        return new String[]{
                " INTEGER PRIMARY KEY autoincrement, ",
                " TEXT, ",
                " TEXT, ",
                " LONG DEFAULT 0, ",
                " TEXT "
        };
    }

    public static String createDramaTableSql() {
        String sql = buildCreateTableSql(getDramaColumnNames(), getDramaColumnTypes(), TABLE_DRAMA);
        LogUtils.d(TAG, "create drama : " + sql);
        return sql;
    }

    public static String createDramaVisitTableSql() {
        String sql = buildCreateTableSql(getDramaVisitColumnNames(), getDramaVisitColumnTypes(), TABLE_DRAMA_VISIT);
        LogUtils.d(TAG, "create visit_drama : " + sql);
        return sql;
    }

    /**
     * Takes the table name as a parameter, so the same schema can be created under another name;
     * the constructor passes TABLE_SECRET_SPACE.
     */
    public static String createSecretSpaceTableSql(String tableName) {
        String sql = buildCreateTableSql(getSecretSpaceColumnNames(), getSecretSpaceColumnTypes(), tableName);
        LogUtils.d(TAG, "create scret_space : " + sql);
        return sql;
    }

    /**
     * Plain DROP TABLE with no IF EXISTS, so executing it when the table is absent makes SQLite
     * report an error.
     */
    public static String dropDramaVisitTableSql() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("DROP TABLE ");
        buffer.append(TABLE_DRAMA_VISIT);
        return buffer.toString();
    }

    public static String dropEpisodeTableSql() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("DROP TABLE ");
        buffer.append(TABLE_EPISODE);
        return buffer.toString();
    }

    public static String dropDramaTableSql() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("DROP TABLE ");
        buffer.append(TABLE_DRAMA);
        return buffer.toString();
    }

    public static String createEpisodeTableSql() {
        String sql = buildCreateTableSql(getEpisodeColumnNames(), getEpisodeColumnTypes(), TABLE_EPISODE);
        LogUtils.d(TAG, "create episode : " + sql);
        return sql;
    }

    /**
     * Joins name i and type i for every i in the names array, e.g. for the secret table: "CREATE
     * TABLE video_secret_space ( _id INTEGER PRIMARY KEY autoincrement, video_src_url TEXT, ...
     * video_secret_time_stamp LONG DEFAULT 0);". A types array shorter than the names array throws
     * ArrayIndexOutOfBoundsException, and extra types are ignored.
     */
    private static String buildCreateTableSql(String[] tableColumns, String[] columnTypes, String tableName) {
        StringBuilder createInstantSql = new StringBuilder();
        String CREATE_TABLE = "CREATE TABLE ";
        String LEFT_B = " ( ";
        String RIGHT_B = ");";
        createInstantSql.append(CREATE_TABLE).append(tableName).append(LEFT_B);
        for (int i = 0; i < tableColumns.length; ++i) {
            createInstantSql.append(tableColumns[i]);
            createInstantSql.append(columnTypes[i]);
        }
        createInstantSql.append(RIGHT_B);
        return createInstantSql.toString();
    }

    /**
     * Returns the number of video_drama rows the update touched; it stays 0 for a null info or
     * when the update throws, and saveDramaInfo treats 0 as failure.
     */
    int updateDramaInfo(DramaInfo info) {
        int result = 0;
        if (info != null) {
            // The where clause matches on drama_id only, so every row sharing that drama id
            // receives the same values.
            String where = COLUMN_DRAMA_ID + "='" + escapeSqlString(info.mDramaId) + "' ";
            ContentValues values = buildDramaValues(info);
            try {
                result = DbHelper.getInstance().update(TABLE_DRAMA, values, where);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Puts a field only when it differs from its "unset" sentinel (empty string, -1, or 0), so an
     * update through these values leaves the other stored columns as they were. drama_id is always
     * put, even when null.
     */
    private ContentValues buildDramaValues(DramaInfo info) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DRAMA_ID, info.mDramaId);
        if (!TextUtils.isEmpty(info.mDramaName)) {
            values.put(COLUMN_DRAMA_NAME, info.mDramaName);
        }
        if (!TextUtils.isEmpty(info.mVideoFrom)) {
            values.put(COLUMN_VIDEO_FROM, info.mVideoFrom);
        }
        if (!TextUtils.isEmpty(info.mVideoId)) {
            values.put(COLUMN_VIDEO_ID, info.mVideoId);
        }
        // -1 is the unset value for the list item type and for has_phone_url; 0 is the unset value
        // for the counts and the drama type.
        if (info.mListItemShowType != -1) {
            LogUtils.d(TAG, "info.mListItemShowType = " + info.mListItemShowType);
            values.put(COLUMN_LIST_ITEM_TYPE, info.mListItemShowType);
        }
        if (info.mTotalCount != 0) {
            values.put(COLUMN_TOTAL_COUNT, info.mTotalCount);
        }
        if (info.mMaxSubId != 0) {
            values.put(COLUMN_MAX_SUB_ID, info.mMaxSubId);
        }
        if (info.mMaxSubSetNum != 0) {
            values.put(COLUMN_MAX_SUB_SET_NUM, info.mMaxSubSetNum);
        }
        if (info.mHasPhoneUrl != -1) {
            values.put(COLUMN_HAS_PHONE_URL, info.mHasPhoneUrl);
        }
        if (info.mDramaType != 0) {
            values.put(COLUMN_DRAMA_TYPE, info.mDramaType);
        }
        // Only positive current sub ids are written, so 0 or a negative value never overwrites a
        // stored one.
        if (info.mCurrentSubId > 0) {
            values.put(COLUMN_CURRENT_SUB_ID, info.mCurrentSubId);
        }
        return values;
    }

    /**
     * Blanks updated_drama_id on every visit row; hasUpdatedDramas then reports false until a new
     * non-empty id is saved.
     */
    void clearUpdatedDramaIds() {
        String sql = "UPDATE " + TABLE_DRAMA_VISIT + " SET " + COLUMN_UPDATED_DRAMA_ID + " = ''";
        try {
            DbHelper.getInstance().execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same as clearUpdatedDramaIds but limited to the visit rows of one video id.
     */
    void clearUpdatedDramaIdByVideoId(String videoId) {
        String sql = "UPDATE " + TABLE_DRAMA_VISIT + " SET " + COLUMN_UPDATED_DRAMA_ID + " = '' where " + COLUMN_VIDEO_ID + "='" + escapeSqlString(videoId) + "'";
        try {
            DbHelper.getInstance().execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Upserts the visit row for info.mVideoId: it looks for an existing row by video_id, updates
     * it when found, and otherwise inserts. Returns false for a null info or an empty video id,
     * when nothing changed, or when a step threw.
     */
    boolean saveVideoVisitInfo(VideoUpdateRecord info) {
        boolean result = true;
        Cursor cursor = null;
        if (info != null && !TextUtils.isEmpty(info.mVideoId)) {
            LogUtils.d(TAG, "insertVideoVisitInfo begin videoId = " + info.mVideoId);
            String where = COLUMN_VIDEO_ID + "='" + escapeSqlString(info.mVideoId) + "' ";
            try {
                try {
                    beginTransactionLogged("insertVideoVisitInfo");
                    // The existence check runs inside the transaction opened just above, so the
                    // check and the following write are committed together.
                    cursor = DbHelper.getInstance().query(TABLE_DRAMA_VISIT, where);
                    if (cursor != null && cursor.getCount() > 0) {
                        LogUtils.d(TAG, "insertVideoVisitInfo updateVideoVisitInfo videoId = " + info.mVideoId);
                        result = updateVideoVisitInfo(info) > 0;
                    } else {
                        // insert reports a row id; only an id above 0 counts as success.
                        long rowId = DbHelper.getInstance().insert(TABLE_DRAMA_VISIT, buildVisitValues(info));
                        result = rowId > 0;
                    }
                } catch (Exception ex) {
                    // The inner catch records the failure and rethrows, so the outer catch can end
                    // the transaction through endTransactionOnly instead of the normal end call.
                    result = false;
                    throw ex;
                }
                // a failed commit does not change the result
                endTransactionLogged("insertVideoVisitInfo");
            } catch (Exception ex) {
                ex.printStackTrace();
                endTransactionOnly();
            } finally {
                // The cursor is closed only after the transaction has been ended on either path.
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same sentinel scheme as buildDramaValues: video_id is always put, strings only when
     * non-empty, visit time only when non-zero, and favorite time, favorites and hd only when not
     * -1.
     */
    private ContentValues buildVisitValues(VideoUpdateRecord info) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_VIDEO_ID, info.mVideoId);
        if (!TextUtils.isEmpty(info.mCurrentDramaId)) {
            values.put(COLUMN_CURRENT_DRAMA_ID, info.mCurrentDramaId);
        }
        if (!TextUtils.isEmpty(info.mUpdatedDramaId)) {
            values.put(COLUMN_UPDATED_DRAMA_ID, info.mUpdatedDramaId);
        }
        if (info.mVisitTime != 0) {
            values.put(COLUMN_VISIT_TIME, info.mVisitTime);
        }
        if (info.mFavoriteTime != -1) {
            values.put(COLUMN_FAVORITE_TIME, info.mFavoriteTime);
        }
        if (info.mFavorites != -1) {
            values.put(COLUMN_DRAMA_FAVORITES, info.mFavorites);
        }
        if (!TextUtils.isEmpty(info.mCoverId)) {
            values.put(COLUMN_DRAMA_COVER_ID, info.mCoverId);
        }
        if (info.mHd != -1) {
            values.put(COLUMN_DRAMA_HD, info.mHd);
        }
        return values;
    }

    /**
     * Updates every visit row with the record's video id; returns the changed row count, or 0 on
     * null input or an exception.
     */
    private int updateVideoVisitInfo(VideoUpdateRecord info) {
        int result = 0;
        if (info != null) {
            String where = COLUMN_VIDEO_ID + "='" + escapeSqlString(info.mVideoId) + "' ";
            ContentValues values = buildVisitValues(info);
            try {
                result = DbHelper.getInstance().update(TABLE_DRAMA_VISIT, values, where);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * "group by video_id" folds rows of this drama id down to one row per video; queryDramaInfo
     * keeps only the first row.
     */
    public DramaInfo getDramaInfo(String dramaId) {
        String sql = "SELECT * from " + TABLE_DRAMA + " where " + COLUMN_DRAMA_ID + " = '" + escapeSqlString(dramaId) + "'" + " group by " + COLUMN_VIDEO_ID;
        return queryDramaInfo(sql);
    }

    /**
     * Runs the given SELECT and maps only the first row; returns null when there is no row or the
     * query throws, and always closes the cursor.
     */
    private DramaInfo queryDramaInfo(String sql) {
        DramaInfo info = null;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(sql);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    info = cursorToDramaInfo(cursor);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    DramaInfo getLatestDramaInfo(String videoId) {
        // With a single MAX() aggregate, SQLite takes the bare "*" columns from the row that holds
        // the maximum, so for a video with drama rows whose max_sub_id values are 10 and 24 the
        // result is the row with 24.
        String sql = "SELECT MAX(" + COLUMN_MAX_SUB_ID + ")," + "*" + " from " + TABLE_DRAMA + " where " + COLUMN_VIDEO_ID + " = '" + escapeSqlString(videoId) + "'" + " group by " + COLUMN_VIDEO_ID;
        return queryDramaInfo(sql);
    }


    /**
     * Upsert of a video_drama row keyed by drama_id, following the same
     * check-then-update-or-insert transaction pattern as saveVideoVisitInfo; returns false for
     * null input or an empty drama id.
     */
    boolean saveDramaInfo(DramaInfo info) {
        boolean result = true;
        Cursor cursor = null;
        if (info != null && !TextUtils.isEmpty(info.mDramaId)) {
            String where = COLUMN_DRAMA_ID + "='" + escapeSqlString(info.mDramaId) + "' ";
            try {
                try {
                    beginTransactionLogged("insertDramInfo");
                    cursor = DbHelper.getInstance().query(TABLE_DRAMA, where);
                    if (cursor != null && cursor.getCount() > 0) {
                        result = updateDramaInfo(info) > 0;
                    } else {
                        long rowId = DbHelper.getInstance().insert(TABLE_DRAMA, buildDramaValues(info));
                        result = rowId > 0;
                    }
                } catch (Exception ex) {
                    result = false;
                    throw ex;
                }
                // a failed commit does not change the result
                endTransactionLogged("insertDramInfo");
            } catch (Exception ex) {
                ex.printStackTrace();
                endTransactionOnly();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else {
            result = false;
        }
        return result;
    }


    /**
     * Updates the single episode row whose _id equals info.mId; returns the changed row count, 0
     * when nothing matched, or -1 for a null info or when building or running the update throws.
     */
    public int updateEpisodeInfo(EpisodeInfo info) {
        int result = -1;
        if (info != null) {
            String where = COLUMN_ID + " = " + info.mId;
            try {
                ContentValues values = buildEpisodeValues(info);
                result = DbHelper.getInstance().update(TABLE_EPISODE, values, where);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Picks the episode by drama id plus sub id when both are set, and otherwise by the episode id
     * hashed from the web URL. With neither, the where clause stays null and nothing is updated,
     * so the result is 0.
     */
    int updateEpisodeByIdentity(EpisodeInfo info) {
        int result = 0;
        String where = null;
        if (info != null) {    //优先使用Id判断
            if (!TextUtils.isEmpty(info.mDramaId) && info.mSubId != 0) {
                where = COLUMN_DRAMA_ID + " = '" + escapeSqlString(info.mDramaId) + "'"
                        + " AND " + COLUMN_VIDEO_SUB_ID + "='" + info.mSubId + "'";
            } else if (!TextUtils.isEmpty(info.mWebUrl)) {
                // The web URL is turned into the same hashed id that saveEpisodeInfo stores in
                // video_episode_id, so both locate the same row.
                String episodeId = toEpisodeIdFromUrl(info.mWebUrl);
                where = COLUMN_VIDEO_EPISODE_ID + "='" + episodeId + "' ";
            }
        }
        if (!TextUtils.isEmpty(where)) {
            try {
                ContentValues values = buildEpisodeValues(info);
                result = DbHelper.getInstance().update(TABLE_EPISODE, values, where);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Doubles every single quote so a value can sit inside a '...' SQL literal, e.g. O'Neil
     * becomes O''Neil. Null and empty strings are returned unchanged; a null concatenated into the
     * callers' SQL becomes the text null.
     */
    public static String escapeSqlString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        str = str.replace("'", "''");
        return str;
    }

    /**
     * Looks for the episode first by drama id plus sub id, or else by episode id; an existing row
     * is updated through updateEpisodeByIdentity and the method returns, otherwise a new row is
     * inserted.
     */
    void saveEpisodeInfo(EpisodeInfo info) {
        if (info != null) {
            String where = null;
            if (!TextUtils.isEmpty(info.mDramaId) && info.mSubId != 0) {
                where = COLUMN_DRAMA_ID + " = '" + escapeSqlString(info.mDramaId) + "'"
                        + " AND " + COLUMN_VIDEO_SUB_ID + "='" + info.mSubId + "'";
            } else {
                where = COLUMN_VIDEO_EPISODE_ID + "='" + escapeSqlString(info.mEpisodeId) + "' ";
            }

            Cursor cursor = null;
            try {
                cursor = DbHelper.getInstance().query(TABLE_EPISODE, where);
                // A failed existence query is only printed and execution falls through to the
                // insert below.
                if (cursor != null && cursor.moveToFirst()) {
                    updateEpisodeByIdentity(info);
                    LogUtils.d(TAG, "insertEpisodeInfo already exist and update it!");
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            try {
                // A new row is inserted only when the episode id is non-empty; otherwise nothing
                // is written.
                if (!TextUtils.isEmpty(info.mEpisodeId)) {
                    ContentValues values = buildEpisodeValues(info);
                    DbHelper.getInstance().insert(TABLE_EPISODE, values);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Puts each field only when set: strings when non-empty, numbers when non-zero, and the audio
     * and subtitle indexes when not -1, so updates never clear a stored value back to its default.
     */
    private ContentValues buildEpisodeValues(EpisodeInfo info) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(info.mEpisodeId)) {
            values.put(COLUMN_VIDEO_EPISODE_ID, info.mEpisodeId);
        }
        if (!TextUtils.isEmpty(info.mSrcUrl)) {
            values.put(COLUMN_VIDEO_SRC_URL, info.mSrcUrl);
        }
        if (!TextUtils.isEmpty(info.mWebUrl)) {
            values.put(COLUMN_VIDEO_WEB_URL, info.mWebUrl);
        }
        if (!TextUtils.isEmpty(info.mTitle)) {
            values.put(COLUMN_TITLE, info.mTitle);
        }

        if (info.mDescription != 0) {
            values.put(COLUMN_DESCRIPTION, info.mDescription);
        }
        if (!TextUtils.isEmpty(info.mDramaId)) {
            values.put(COLUMN_DRAMA_ID, info.mDramaId);
        }

        if (info.mSubId != 0) {
            values.put(COLUMN_VIDEO_SUB_ID, info.mSubId);
        }

        if (info.mPageNo != 0) {
            values.put(COLUMN_VIDEO_EPISODE_PAGE_NO, info.mPageNo);
        }
        if (info.mPlayedTime != 0) {
            values.put(COLUMN_PLAYED_TIME, info.mPlayedTime);
        }

        if (info.mTotalTime != 0) {
            values.put(COLUMN_TOTAL_TIME, info.mTotalTime);
        }
        if (info.mVisitTime != 0) {
            values.put(COLUMN_VISIT_TIME, info.mVisitTime);
        }

        if (info.mTaskId != 0) {
            values.put(COLUMN_TASK_ID, info.mTaskId);
        }
        if (info.mSelectedAudioIdx != -1) {
            values.put(COLUMN_SELECTED_AUDIO_IDX, info.mSelectedAudioIdx);
        }
        if (info.mSelectedSubtitleIdx != -1) {
            values.put(COLUMN_SELECTED_SUBTITLE_IDX, info.mSelectedSubtitleIdx);
        }
        return values;
    }

    /**
     * Reads one video's visit record, left-joined to the drama row named by its current_drama_id,
     * so a visit row is still returned when its drama row is missing. The max(max_sub_id)
     * aggregate is exposed as video_max_id, and grouping by the visit's video id yields one row
     * per video.
     */
    VideoUpdateRecord getVideoVisitInfo(String videoId) {
        StringBuffer sb = new StringBuffer();
        sb.append("select max(" + COLUMN_MAX_SUB_ID + ") as " + COLUMN_VIDEO_MAX_ID + ",* from ");
        sb.append(TABLE_DRAMA_VISIT);
        sb.append(" LEFT JOIN ");
        sb.append(TABLE_DRAMA);
        sb.append(" on ");
        sb.append(TABLE_DRAMA + "." + COLUMN_DRAMA_ID);
        sb.append(" = ");
        sb.append(TABLE_DRAMA_VISIT + "." + COLUMN_CURRENT_DRAMA_ID);
        sb.append(" where ");
        sb.append(TABLE_DRAMA_VISIT + "." + COLUMN_VIDEO_ID + "='" + escapeSqlString(videoId) + "'");
        sb.append(" group by ");
        sb.append(TABLE_DRAMA_VISIT + "." + COLUMN_VIDEO_ID);
        LogUtils.d(TAG, "getVideoVisitInfo = " + sb.toString());
        VideoUpdateRecord info = null;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(sb.toString());
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    info = cursorToVisitInfo(cursor);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Maps the current cursor row; any column the query did not return keeps the value
     * VideoUpdateRecord starts with. The caller positions the cursor and keeps ownership of it.
     */
    public static VideoUpdateRecord cursorToVisitInfo(Cursor cursor) {
        VideoUpdateRecord info = new VideoUpdateRecord();
        // The nested DramaInfo is filled from the same cursor row, so a joined cursor yields both
        // the drama and the visit fields in one call.
        info.mDramaInfo = VideoDBHelper.cursorToDramaInfo(cursor);
        int videoIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_ID);
        if (videoIdIdx != -1) {
            info.mVideoId = cursor.getString(videoIdIdx);
        }
        int visitIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VISIT_TIME);
        if (visitIdIdx != -1) {
            info.mVisitTime = cursor.getLong(visitIdIdx);
        }
        int isFavortIdx = cursor.getColumnIndex(COLUMN_DRAMA_FAVORITES);
        if (isFavortIdx != -1) {
            info.mFavorites = cursor.getInt(isFavortIdx);
        }
        int currentIdx = cursor.getColumnIndex(COLUMN_CURRENT_DRAMA_ID);
        if (currentIdx != -1) {
            info.mCurrentDramaId = cursor.getString(currentIdx);
        }

        int updateIdx = cursor.getColumnIndex(COLUMN_UPDATED_DRAMA_ID);
        if (updateIdx != -1) {
            info.mUpdatedDramaId = cursor.getString(updateIdx);
        }

        int videoMaxIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_MAX_ID);
        if (videoMaxIdIdx != -1) {
            info.mVideoMaxId = cursor.getInt(videoMaxIdIdx);
        }
        int coverIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_COVER_ID);
        if (coverIdIdx != -1) {
            info.mCoverId = cursor.getString(coverIdIdx);
        }

        int hdIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_HD);
        if (hdIdIdx != -1) {
            info.mHd = cursor.getInt(hdIdIdx);
        }
        return info;
    }

    /**
     * Returns the open cursor, or null when the query throws; the caller must close it.
     */
    private Cursor rawQuery(String sql) {
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * The inner select pairs each visit row with the drama row that is both its current drama and
     * belongs to the same video, newest visit first, and names that result X. The left join then
     * adds the episode of that drama whose sub id equals the drama's current_sub_id, or null
     * episode columns if none is stored.
     */
    public String buildVisitEpisodeJoinSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ");
        builder.append("(select * from ");
        builder.append(TABLE_DRAMA);
        builder.append(",");
        builder.append(TABLE_DRAMA_VISIT);
        builder.append(" where ");
        builder.append(TABLE_DRAMA_VISIT + "." + COLUMN_CURRENT_DRAMA_ID);
        builder.append("=");
        builder.append(TABLE_DRAMA + "." + COLUMN_DRAMA_ID);
        builder.append(" and ");
        builder.append(TABLE_DRAMA + "." + COLUMN_VIDEO_ID);
        builder.append("=");
        builder.append(TABLE_DRAMA_VISIT + "." + COLUMN_VIDEO_ID);
        builder.append(" ");
        builder.append(" order by ");
        builder.append(COLUMN_VISIT_TIME);
        builder.append(" DESC");
        builder.append(")");
        // The text ends with the join condition and has no WHERE, so callers can append their own
        // filter and ordering, as getLatestVisitedByVideoId does.
        builder.append(" AS X left join ");
        builder.append(TABLE_EPISODE);
        builder.append(" on ");
        builder.append(TABLE_EPISODE + "." + COLUMN_DRAMA_ID);
        builder.append(" = ");
        builder.append("X" + "." + COLUMN_DRAMA_ID);
        builder.append(" and ");
        builder.append(TABLE_EPISODE + "." + COLUMN_VIDEO_SUB_ID);
        builder.append("=");
        builder.append("X" + "." + COLUMN_CURRENT_SUB_ID);
        return builder.toString();
    }

    /**
     * Returns an open cursor over the rows built by buildRecentEpisodesSql, or null on failure;
     * the caller closes it.
     */
    Cursor queryRecentEpisodes() {  //所有访问过的episodes
        String sql = buildRecentEpisodesSql();
        return rawQuery(sql);
    }

    /**
     * Selects visited episodes, meaning visit_time above 0, whose source URL equals srcUrl
     * exactly; returns an open cursor or null.
     */
    Cursor queryVisitedEpisodesBySrcUrl(String srcUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ");
        builder.append(TABLE_EPISODE);
        builder.append(" where ");
        builder.append(COLUMN_VISIT_TIME + ">");
        builder.append(" 0") ;
        builder.append(" and ");
        builder.append(COLUMN_VIDEO_SRC_URL+ " not like " + "' %.mrt' ");
        builder.append(" and " + COLUMN_VIDEO_SRC_URL + " = '" + escapeSqlString(srcUrl) + "' ");
        String sql  = builder.toString();
        return rawQuery(sql);
    }

    /**
     * Takes the first row of the recent-episodes query filtered by video id and maps it into a
     * bundle of episode plus visit info; returns null when there is no row, and closes the cursor
     * itself.
     */
    VideoInfoBundle findRecentEpisodeByVideoId(String videoId) {
        String sql = buildEpisodeByVideoIdSql(videoId);
        Cursor cursor = rawQuery(sql);
        VideoInfoBundle bundle = null;
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
            bundle = cursorToDramaWithEpisode(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }

        return bundle;
    }

    /**
     * Episodes with a non-zero visit time whose source URL does not end in .mrt, newest visit
     * first; clearEpisodeVisitTime empties this list by setting every visit_time to 0.
     */
    private String buildRecentEpisodesSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ");
        builder.append(TABLE_EPISODE);
        builder.append(" where ");
        builder.append(COLUMN_VISIT_TIME + ">");
        builder.append("0") ;
        builder.append(" and ");
        builder.append(COLUMN_VIDEO_SRC_URL+ " not like '%.mrt' ");
        builder.append(" order by ");
        builder.append(COLUMN_VISIT_TIME);
        builder.append(" DESC");

        return builder.toString();
    }

    /**
     * Wraps the recent-episodes query as subquery X and filters on X.video_id; the subquery keeps
     * its visit-time ordering.
     */
    private String buildEpisodeByVideoIdSql(String videoId) {
        String where = "where X." + COLUMN_VIDEO_ID + "='" + escapeSqlString(videoId) + "'";
        String sql = "select * from (" + buildRecentEpisodesSql() + ") AS X " + where;
        return sql;
    }

    /**
     * Appends a visit_time above 0 filter, a video-id condition and a newest-first ordering to the
     * visit/drama/episode join, then maps the first row; returns null when the query fails or
     * finds nothing.
     */
    VideoInfoBundle getLatestVisitedByVideoId(String videoId) {
        String sql = buildVisitEpisodeJoinSql();
        String filter = " and " + TABLE_DRAMA_VISIT + "." + COLUMN_VIDEO_ID + "='" + escapeSqlString(videoId) + "'";
        String limit = "  where  visit_time>0 " + filter;
        String orderby = " order by visit_time DESC";
        sql += limit + orderby;
        Cursor cursor = rawQuery(sql);
        VideoInfoBundle bundle = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                bundle = VideoDBHelper.cursorToDramaWithEpisode(cursor);
            }
            cursor.close();
        }
        return bundle;
    }

    /**
     * True when at least one episode row carries this drama id; the sub id and page number do not
     * enter the query.
     */
    private boolean hasLocalDataForDrama(String dramaId, int subId, int pageNo) {
        boolean result = false;
        StringBuilder buffer = new StringBuilder();
        buffer.append("select ");
        buffer.append(COLUMN_ID);
        buffer.append(" from ");
        buffer.append(TABLE_EPISODE);
        buffer.append(" where ");
        buffer.append(COLUMN_DRAMA_ID);
        buffer.append(" = '");
        buffer.append(escapeSqlString(dramaId));
        buffer.append("' ");
        LogUtils.d("hasLocalData:", "hasLocalData1 sql = " + buffer.toString());
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(buffer.toString());
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (cursor.getCount() > 0) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * True when some episode shares a drama id with the episode whose stored id is the hash of the
     * given value; the argument is hashed by toEpisodeIdFromUrl before it goes into the SQL.
     */
    private boolean hasLocalDataForEpisode(String episodeId, int subId) {
        boolean result = false;
        StringBuilder buffer = new StringBuilder();
        buffer.append("select ");
        buffer.append(COLUMN_ID);
        buffer.append(" from ");
        buffer.append(TABLE_EPISODE);
        buffer.append(" where ");
        buffer.append(COLUMN_DRAMA_ID);
        buffer.append(" in (select ");
        buffer.append(COLUMN_DRAMA_ID);
        buffer.append(" from ");
        buffer.append(TABLE_EPISODE);
        buffer.append(" where ");
        buffer.append(COLUMN_VIDEO_EPISODE_ID);
        buffer.append(" = '");
        episodeId = toEpisodeIdFromUrl(episodeId);
        buffer.append(episodeId);
        buffer.append("')");
        LogUtils.d("hasLocalData", "hasLocalData2 sql = " + buffer.toString());
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(buffer.toString());
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (cursor.getCount() > 0) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Finds the page holding the given sub id and returns every episode on that page only; when
     * the sub id is unknown, getEpisodePageNo returns 0 and page 0 is queried.
     */
    public Cursor queryEpisodes(String dramaId, int subId, boolean asc, boolean allDrama) {
        int pageNum = getEpisodePageNo(dramaId, subId);
        return queryEpisodesInPageRange(dramaId, pageNum, pageNum, asc, allDrama);
    }

    /**
     * Joins episodes to their drama row and keeps pages from minPage to maxPage inclusive, e.g. 2
     * and 3 return both pages. Grouping by sub id yields one row per sub id, ordered by sub id as
     * asked; the cursor is open, or null on failure.
     */
    public Cursor queryEpisodesInPageRange(String dramaId, int minPage, int maxPage, boolean asc, boolean withPayDrama) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("select * from (");
        buffer.append("select max(" + COLUMN_MAX_SUB_ID + ") as " + COLUMN_VIDEO_MAX_ID + ",* from ");
        buffer.append(TABLE_EPISODE);
        buffer.append(",");
        buffer.append(TABLE_DRAMA);
        buffer.append(" where ");
        buffer.append(TABLE_DRAMA + "." + COLUMN_DRAMA_ID);
        buffer.append("=");
        buffer.append(TABLE_EPISODE + "." + COLUMN_DRAMA_ID);
        buffer.append(" AND ");
        buffer.append(TABLE_DRAMA + "." + COLUMN_DRAMA_ID);
        buffer.append(" = '");
        buffer.append(escapeSqlString(dramaId));
        buffer.append("' AND ");
        buffer.append(COLUMN_VIDEO_EPISODE_PAGE_NO);
        buffer.append(" <= ");
        buffer.append(maxPage);
        buffer.append(" AND ");
        buffer.append(COLUMN_VIDEO_EPISODE_PAGE_NO);
        buffer.append(" >= ");
        buffer.append(minPage);
        // When withPayDrama is false, only dramas whose drama_type is 1 are kept.
        if (!withPayDrama) {
            buffer.append(" AND ");
            buffer.append(COLUMN_DRAMA_TYPE);
            buffer.append(" = '");
            buffer.append(1);
            buffer.append("'");
        }
        buffer.append(" group by ");
        buffer.append(COLUMN_VIDEO_SUB_ID);
        buffer.append(" order by ");
        buffer.append(COLUMN_VIDEO_SUB_ID);
        if (asc) {
            buffer.append(" ASC )");
        } else {
            buffer.append(" DESC )");
        }
        String sql = buffer.toString();
        LogUtils.d("getEpisodes ", "sql = " + sql);
        return rawQuery(sql);
    }

    /**
     * Reads the page number of the first episode row matching drama id and sub id; returns 0 when
     * there is no match or the query throws.
     */
    private int getEpisodePageNo(String dramaId, int subId) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("select ");
        buffer.append(COLUMN_VIDEO_EPISODE_PAGE_NO);
        buffer.append(" from ");
        buffer.append(TABLE_EPISODE);
        buffer.append(" where ");
        buffer.append(COLUMN_DRAMA_ID);
        buffer.append(" = '");
        buffer.append(escapeSqlString(dramaId));
        buffer.append("' AND ");
        buffer.append(COLUMN_VIDEO_SUB_ID);
        buffer.append(" = '");
        buffer.append(subId);
        buffer.append("'");
        int pageNo = 0;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(buffer.toString());
            if (cursor != null && cursor.moveToFirst()) {
                int pageIndex = cursor.getColumnIndex(COLUMN_VIDEO_EPISODE_PAGE_NO);
                pageNo = cursor.getInt(pageIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return pageNo;
    }

    /**
     * Same as getEpisodePageNo but locates the row by the hashed episode id made from the
     * argument.
     */
    public int getEpisodePageNoByEpisodeId(String episodeId) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("select ");
        buffer.append(COLUMN_VIDEO_EPISODE_PAGE_NO);
        buffer.append(" from ");
        buffer.append(TABLE_EPISODE);
        buffer.append(" where ");
        buffer.append(COLUMN_VIDEO_EPISODE_ID);
        buffer.append(" = '");
        buffer.append(toEpisodeIdFromUrl(episodeId));
        buffer.append("'");
        int pageNo = 0;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(buffer.toString());
            if (cursor != null && cursor.moveToFirst()) {
                int pageIndex = cursor.getColumnIndex(COLUMN_VIDEO_EPISODE_PAGE_NO);
                pageNo = cursor.getInt(pageIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return pageNo;
    }

    /**
     * Maps whichever drama columns the cursor holds, leaving the DramaInfo values for missing
     * ones; it also picks up visit_time and drama_favorites, so it works on plain drama rows and
     * on visit joins alike.
     */
    public static DramaInfo cursorToDramaInfo(Cursor cursor) {
        DramaInfo info = new DramaInfo();
        int subIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_CURRENT_SUB_ID);
        if (subIdIdx != -1) {
            info.mCurrentSubId = cursor.getInt(subIdIdx);
        }

        int dramaIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_ID);
        if (dramaIdx != -1) {
            info.mDramaId = cursor.getString(dramaIdx);
        }

        int dramaNameIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_NAME);
        if (dramaNameIdx != -1) {
            info.mDramaName = cursor.getString(dramaNameIdx);
        }

        int visitIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VISIT_TIME);
        if (visitIdx != -1) {
            info.mVisitTime = cursor.getLong(visitIdx);
        }

        int showTypeIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_LIST_ITEM_TYPE);
        if (showTypeIdx != -1) {
            info.mListItemShowType = cursor.getInt(showTypeIdx);
        }

        int totalCountIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_TOTAL_COUNT);
        if (totalCountIdx != -1) {
            info.mTotalCount = cursor.getInt(totalCountIdx);
        }

        int maxSubIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_MAX_SUB_ID);
        if (maxSubIdIdx != -1) {
            info.mMaxSubId = cursor.getInt(maxSubIdIdx);
        }

        int maxSubSetNumIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_MAX_SUB_SET_NUM);
        if (maxSubSetNumIdx != -1) {
            info.mMaxSubSetNum = cursor.getInt(maxSubSetNumIdx);
        }

        int hasPhoneUrlIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_HAS_PHONE_URL);
        if (hasPhoneUrlIdx != -1) {
            info.mHasPhoneUrl = cursor.getInt(hasPhoneUrlIdx);
        }

        int dramaTypeIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_TYPE);
        if (dramaTypeIdx != -1) {
            info.mDramaType = cursor.getInt(dramaTypeIdx);
        }

        int dramaFavorties = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_FAVORITES);
        if (dramaFavorties != -1) {
            info.mFavorites = cursor.getInt(dramaFavorties);
        }

        int updatedDramaIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_UPDATED_DRAMA_ID);
        if (updatedDramaIdx != -1) {
            info.mUpdatedDramaId = cursor.getInt(updatedDramaIdx);
        }

        int videoIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_ID);
        if (videoIdIdx != -1) {
            info.mVideoId = cursor.getString(videoIdIdx);
        }
        return info;
    }

    /**
     * Maps the current row into an EpisodeInfo, including drama and visit columns when a join
     * supplies them; absent columns keep their initial values.
     */
    public static EpisodeInfo cursorToEpisodeInfo(Cursor cursor) {
        EpisodeInfo info = new EpisodeInfo();
        int idIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_ID);
        if (idIdx != -1) {
            info.mId = cursor.getInt(idIdx);
        }

        int episodeIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_EPISODE_ID);
        if (episodeIdx != -1) {
            info.mEpisodeId = cursor.getString(episodeIdx);
        }

        int srcIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_SRC_URL);
        if (srcIdx != -1) {
            info.mSrcUrl = cursor.getString(srcIdx);
        }

        int webIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_WEB_URL);
        if (webIdx != -1) {
            info.mWebUrl = cursor.getString(webIdx);
        }

        int titleIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_TITLE);
        if (titleIdx != -1) {
            info.mTitle = cursor.getString(titleIdx);
        }

        int videoDescriptionIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_DESCRIPTION);
        if (videoDescriptionIdx != -1) {
            info.mDescription = cursor.getInt(videoDescriptionIdx);
        }

        int dramaIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_ID);
        if (dramaIdx != -1) {
            info.mDramaId = cursor.getString(dramaIdx);
        }
        int dramaNameIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_NAME);
        if (dramaNameIdx != -1) {
            info.mDramaName = cursor.getString(dramaNameIdx);
        }
        int subIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_SUB_ID);
        if (subIdx != -1) {
            info.mSubId = cursor.getInt(subIdx);
        }

        int pageNoIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_EPISODE_PAGE_NO);
        if (pageNoIdx != -1) {
            info.mPageNo = cursor.getInt(pageNoIdx);
        }
        int videoFromIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_FROM);
        if (videoFromIdx != -1) {
            info.mVideoFrom = cursor.getString(videoFromIdx);
        }

        int showTypeIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_LIST_ITEM_TYPE);
        if (showTypeIdx != -1) {
            info.mListItemShowType = cursor.getInt(showTypeIdx);
        }

        int totalCountIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_TOTAL_COUNT);
        if (totalCountIdx != -1) {
            info.mTotalCount = cursor.getInt(totalCountIdx);
        }

        int maxSubIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_MAX_SUB_ID);
        if (maxSubIdIdx != -1) {
            info.mMaxSubId = cursor.getInt(maxSubIdIdx);
        }
        int maxSubSetNumIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_MAX_SUB_SET_NUM);
        if (maxSubSetNumIdx != -1) {
            info.mMaxSubSetNum = cursor.getInt(maxSubSetNumIdx);
        }

        int hasPhoneUrlIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_HAS_PHONE_URL);
        if (hasPhoneUrlIdx != -1) {
            info.mHasPhoneUrl = cursor.getInt(hasPhoneUrlIdx);
        }

        // mIsCurrent is set only when current_sub_id is present, by comparing it with the sub id
        // read above, e.g. sub id 5 with current_sub_id 5 gives true; without the column the flag
        // keeps its initial value.
        int subSetNumIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_CURRENT_SUB_ID);
        if (subSetNumIdx != -1) {
            info.mCurrentSubId = cursor.getInt(subSetNumIdx);
            if (info.mCurrentSubId == info.mSubId) {
                info.mIsCurrent = true;
            } else {
                info.mIsCurrent = false;
            }
        }

        int dramaTypeIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_TYPE);
        if (dramaTypeIdx != -1) {
            info.mDramaType = cursor.getInt(dramaTypeIdx);
        }

        int dramaFavorties = cursor.getColumnIndex(VideoDBHelper.COLUMN_DRAMA_FAVORITES);
        if (dramaFavorties != -1) {
            info.mFavorites = cursor.getInt(dramaFavorties);
        }

        int taskIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_PLAYED_TIME);
        if (taskIdx != -1) {
            info.mPlayedTime = cursor.getInt(taskIdx);
        }
        int totalTimeIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_TOTAL_TIME);
        if (totalTimeIdx != -1) {
            info.mTotalTime = cursor.getInt(totalTimeIdx);
        }

        int taskIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_TASK_ID);
        if (taskIdIdx != -1) {
            info.mTaskId = cursor.getInt(taskIdIdx);
        }
        int selectedAudioIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_SELECTED_AUDIO_IDX);
        if (selectedAudioIdx != -1) {
            info.mSelectedAudioIdx = cursor.getInt(selectedAudioIdx);
        }
        int selectedSubtitleIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_SELECTED_SUBTITLE_IDX);
        if (selectedSubtitleIdx != -1) {
            info.mSelectedSubtitleIdx = cursor.getInt(selectedSubtitleIdx);
        }

        int videoIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_ID);
        if (videoIdIdx != -1) {
            info.mVideoId = cursor.getString(videoIdIdx);
        }

        int videoMaxIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_MAX_ID);
        if (videoMaxIdx != -1) {
            info.mVideoMaxId = cursor.getInt(videoMaxIdx);
        }

        int visitIdIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VISIT_TIME);
        if (visitIdIdx != -1) {
            info.mVisitTime = cursor.getLong(visitIdIdx);
        }
        return info;
    }

    /**
     * Parses the digits after the last dash, the format buildEpisodeId produces: "1234-7" gives 7.
     * No dash, a dash at position 0, or non-numeric text such as "12-x" gives 0.
     */
    public static int parseEpisodeSubId(String episodeId) {
        int subId = 0;
        if (!TextUtils.isEmpty(episodeId)) {
            int lastIdx = episodeId.lastIndexOf("-");
            if (lastIdx > 0) {
                String idStr = episodeId.substring(lastIdx + 1, episodeId.length());
                try {
                    subId = Integer.parseInt(idStr);
                } catch (Exception e) {

                }
            }
        }
        return subId;
    }

    /**
     * Parses the text before the first dash through StringUtils.parseLong, passing -1 as its
     * second argument; "1234-7" gives 1234. An id that starts with a dash, such as "-1234-7" from
     * a negative hash, has its first dash at index 0 and gives 0.
     */
    public static long parseEpisodeTimestamp(String episodeId) {
        long timestamp = 0;
        if (!TextUtils.isEmpty(episodeId)) {
            int lastIdx = episodeId.indexOf("-");
            if (lastIdx > 0) {
                String idStr = episodeId.substring(0, lastIdx);
                try {
                    timestamp = StringUtils.parseLong(idStr, -1L);
                } catch (Exception e) {

                }
            }
        }
        return timestamp;
    }

    /**
     * Moves the caller's cursor to its last row as a side effect; returns null for a null, closed
     * or empty cursor.
     */
    public static EpisodeInfo cursorToLastEpisodeInfo(Cursor cursor) {
        EpisodeInfo episodeInfo = null;
        if (cursor != null && !cursor.isClosed() &&
                cursor.moveToLast()) {
            episodeInfo = cursorToEpisodeInfo(cursor);
        }
        return episodeInfo;
    }

    /**
     * Moves the cursor to its first row; unlike cursorToLastEpisodeInfo it does not check
     * isClosed.
     */
    public static EpisodeInfo cursorToFirstEpisodeInfo(Cursor cursor) {
        EpisodeInfo episodeInfo = null;
        if (cursor != null && cursor.moveToFirst()) {
            episodeInfo = cursorToEpisodeInfo(cursor);
        }
        return episodeInfo;
    }

    /**
     * Reads the cursor's current row twice, once as an episode and once as a visit record, so the
     * cursor must already be on a row and hold both sets of columns.
     */
    public static VideoInfoBundle cursorToDramaWithEpisode(Cursor cursor) {
        VideoInfoBundle videoInfoBundle = new VideoInfoBundle();
        videoInfoBundle.mEpisode = cursorToEpisodeInfo(cursor);
        videoInfoBundle.mUpdate = cursorToVisitInfo(cursor);
        return videoInfoBundle;
    }

    EpisodeInfo getEpisodeInfoByEpisodeId(String episodeId) {
        String sql = buildEpisodeInfoSql(episodeId);
        return queryEpisodeInfo(sql);
    }

    /**
     * Maps the first row of the query, or returns null when there are no rows or the query throws;
     * the cursor is always closed.
     */
    protected EpisodeInfo queryEpisodeInfo(String sql) {
        EpisodeInfo info = null;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(sql);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    info = cursorToEpisodeInfo(cursor);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Starts with ")" and closes a subquery opened by the caller as C, then left-joins each
     * video's largest max_sub_id, as video_max_id, from the video_drama table via D on video_id;
     * queryEpisodeByDramaAndSub opens "select * from (" before appending it.
     */
    private String buildEpisodeJoinSuffixSql() {
        String sql = ") AS C LEFT join (select  max(" + "max_sub_id" + ") AS " + COLUMN_VIDEO_MAX_ID + "," + COLUMN_VIDEO_ID + " from " + TABLE_DRAMA;
        sql += " group by " + TABLE_DRAMA + "." + COLUMN_VIDEO_ID;
        sql += ")  AS D on C." + COLUMN_VIDEO_ID + " = D." + COLUMN_VIDEO_ID;
        return sql;
    }

    /**
     * Drops a trailing FileOperationManager.TEMP_SUFFIX, quote-escapes the rest and hashes it with
     * ByteUtils.getHashUUID, returning the decimal text of that long; a temporary path and its
     * final path therefore map to one id. Returns null for null or empty input.
     */
    public static String toEpisodeIdFromUrl(String srcUrl) {
        String episodeId = null;
        if (!TextUtils.isEmpty(srcUrl)) {
            if (srcUrl.endsWith(FileOperationManager.TEMP_SUFFIX)) {
                srcUrl = srcUrl.substring(0, srcUrl.length() - FileOperationManager.TEMP_SUFFIX.length());
            }
            // Escaping happens before hashing, so the hash is taken over the escaped text; callers
            // must go through this method every time for stored and looked-up ids to match.
            srcUrl = escapeSqlString(srcUrl);
            long hashId = ByteUtils.getHashUUID(srcUrl);
            episodeId = "" + hashId;
        }
        return episodeId;
    }


    /**
     * Returns the largest sub id among episodes of the drama that contains the episode with the
     * hashed id; 0 when nothing is found or the query throws.
     */
    public int getMaxSubIdByEpisodeId(String episodeId) {
        String table = TABLE_EPISODE;
        String selectColumn = "max(" + COLUMN_VIDEO_SUB_ID + ") as " + COLUMN_MAX_SUB_ID;
        // The subquery resolves the hashed episode id to its drama_id, and the outer max runs over
        // every episode of that drama.
        String where = "drama_id = (select drama_id from video_episode where video_episode_id = '" + toEpisodeIdFromUrl(episodeId) + "')";
        StringBuilder buffer = new StringBuilder();
        buffer.append("select ");
        buffer.append(selectColumn);
        buffer.append(" from ");
        buffer.append(table);
        buffer.append(" where ");
        buffer.append(where);
        long maxSubId = 0;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(buffer.toString());
            if (cursor != null && cursor.moveToFirst()) {
                maxSubId = cursor.getInt(cursor.getColumnIndex(COLUMN_MAX_SUB_ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.d(TAG, "maxSubId = " + maxSubId);

        return (int) maxSubId;

    }

    /**
     * Opens a transaction on the shared helper and logs the tag; every caller here pairs it with
     * endTransactionLogged on success and endTransactionOnly in its catch.
     */
    public void beginTransactionLogged(String tag) throws Exception {
        DbHelper.getInstance().beginTransaction();
        LogUtils.d("VIDEO_Transaction", "beginTransaction " + tag);
    }

    /**
     * Reports whether the shared DbHelper currently has an open transaction.
     */
    public boolean inTransaction() throws Exception {
        return DbHelper.getInstance().inTransaction();
    }

    /**
     * The success-path end of a transaction begun with beginTransactionLogged; callers reach their
     * catch and endTransactionOnly when it throws.
     */
    public void endTransactionLogged(String tag) throws Exception {
        DbHelper.getInstance().endTransaction();
        LogUtils.d("VIDEO_Transaction", "endTransaction " + tag);
    }

    /**
     * The bounds may come in either order; the count covers sub ids from the smaller up to but
     * excluding the larger, so (8, 3) and (3, 8) both count sub ids 3 to 7, and equal bounds count
     * 0.
     */
    public int countEpisodesInRange(int i, int j, String dramaId) {
        int fromId = Math.max(i, j);
        int toId = Math.min(i, j);

        StringBuilder query = new StringBuilder();
        query.append(" SELECT count(" + COLUMN_ID + ") " + " AS count");
        query.append(" FROM ");
        query.append(TABLE_EPISODE);
        query.append(" where ");
        query.append(COLUMN_DRAMA_ID);
        query.append(" = '");
        query.append(escapeSqlString(dramaId));
        query.append("'");
        query.append(" AND ");
        query.append(COLUMN_VIDEO_SUB_ID);
        query.append(" >= ");
        query.append(toId);
        query.append(" AND ");
        query.append(COLUMN_VIDEO_SUB_ID);
        query.append(" < ");
        query.append(fromId);
        int count = 0;

        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(query.toString());
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Two steps: finds the drama row with the highest max_sub_id for the video, then the episode
     * of that drama with the given sub id; returns null when either step finds nothing.
     */
    EpisodeInfo getEpisodeByVideoId(String videoId, int currentSubId) {
        EpisodeInfo episodeInfo = null;
        DramaInfo dramaInfo = getLatestDramaInfo(videoId);
        if (dramaInfo != null) {
            episodeInfo = queryEpisodeByDramaAndSub(dramaInfo.mDramaId, currentSubId);
        }
        return episodeInfo;
    }

    /**
     * Joins the episode with its drama row for one drama id and sub id, then through the suffix
     * adds the video's overall video_max_id; only the first row is mapped and null is returned
     * when there is none or the query fails.
     */
    EpisodeInfo queryEpisodeByDramaAndSub(String dramaId, int subId) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("select * from (");
        buffer.append("select * from ");
        buffer.append(TABLE_EPISODE);
        buffer.append(",");
        buffer.append(TABLE_DRAMA);
        buffer.append(" where ");
        buffer.append(TABLE_EPISODE + "." + COLUMN_DRAMA_ID);
        buffer.append("=");
        buffer.append(TABLE_DRAMA + "." + COLUMN_DRAMA_ID);
        buffer.append(" AND ");
        buffer.append(TABLE_DRAMA + "." + COLUMN_DRAMA_ID);
        buffer.append(" = '");
        buffer.append(escapeSqlString(dramaId));
        buffer.append("' AND ");
        buffer.append(COLUMN_VIDEO_SUB_ID);
        buffer.append(" = '");
        buffer.append(subId);
        buffer.append("'");
        buffer.append(" group by ");
        buffer.append(COLUMN_VIDEO_SUB_ID);
        buffer.append(" order by ");
        buffer.append(COLUMN_VIDEO_SUB_ID);
        buffer.append(" ASC ");
        buffer.append(buildEpisodeJoinSuffixSql());
        EpisodeInfo episodeInfo = null;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(buffer.toString());
            if (cursor != null && cursor.moveToFirst()) {
                episodeInfo = VideoDBHelper.cursorToEpisodeInfo(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return episodeInfo;
    }

    /**
     * Formats "hash-subIndex", e.g. (1234, 7) gives "1234-7", which parseEpisodeTimestamp and
     * parseEpisodeSubId split back apart.
     */
    public static String buildEpisodeId(long hash, int subIndex) {
        StringBuilder builder = new StringBuilder();
        builder.append(hash);
        builder.append("-");
        builder.append(subIndex);
        return builder.toString();
    }

    /**
     * Returns the total number of episode rows; a failed query is swallowed and yields 0.
     */
    public int countEpisodes() {
        String sql = "select count(" + COLUMN_ID + ") from " + TABLE_EPISODE;
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Deletes every episode of the drama on one page number; rows on other pages and the drama row
     * itself stay.
     */
    void deleteEpisodesByPage(int pageIndex, String dramId) {

        StringBuilder buffer = new StringBuilder();
        buffer.append("delete from ");
        buffer.append(TABLE_EPISODE);
        buffer.append(" where ");
        buffer.append(COLUMN_DRAMA_ID);
        buffer.append("='");
        buffer.append(escapeSqlString(dramId));
        buffer.append("'");
        buffer.append(" AND ");
        buffer.append(VideoDBHelper.COLUMN_VIDEO_EPISODE_PAGE_NO);
        buffer.append("=");
        buffer.append(pageIndex);

        try {
            DbHelper.getInstance().execSQL(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Renames a drama id in video_drama only when both ids are non-empty and different; episode
     * and visit rows referring to the old id are not rewritten here.
     */
    void updateDramaId(String from, String to) {
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to) && !TextUtils.equals(from, to)) {
            String where = COLUMN_DRAMA_ID + "='" + escapeSqlString(from) + "' ";
            ContentValues values = new ContentValues();
            values.put(COLUMN_DRAMA_ID, to);
            try {
                DbHelper.getInstance().update(TABLE_DRAMA, values, where);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every visit row of the video id; errors are printed and swallowed.
     */
    public void deleteVisitByVideoId(String videoId) {
        String where = VideoDBHelper.COLUMN_VIDEO_ID + "='" + escapeSqlString(videoId) + "' ";
        try {
            DbHelper.getInstance().delete(VideoDBHelper.TABLE_DRAMA_VISIT, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除video_drama_visit表中与video_id关联的记录
     *
     * @param videoIds
     */
    public void deleteDramaInfos(ArrayList<String> videoIds) {
        // A null or empty list returns before any transaction is opened.
        if (videoIds == null || videoIds.size() == 0) {
            return;
        }
        try {
            beginTransactionLogged("deleteDramaInfo");
            // deleteVisitByVideoId catches its own exceptions, so one failing id does not stop the
            // loop or reach the outer catch.
            for (int i = 0; i < videoIds.size(); i++) {
                //从visit表里删除
                deleteVisitByVideoId(videoIds.get(i));
            }
            endTransactionLogged("deleteDramaInfo");
        } catch (Exception e) {
            e.printStackTrace();
            endTransactionOnly();
        }

    }

    /**
     * Deletes episode rows whose source URL matches exactly.
     */
    void deleteEpisodeBySrcUrl(String url) {
        String where = COLUMN_VIDEO_SRC_URL + "='" + escapeSqlString(url) + "' ";
        try {
            DbHelper.getInstance().delete(TABLE_EPISODE, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroing every episode visit time removes all of them from the recent-episode queries, which
     * require visit_time above 0.
     */
    void clearEpisodeVisitTime() {
        String sql = "UPDATE " + TABLE_EPISODE + " SET " + COLUMN_VISIT_TIME + " = 0";
        try {
            DbHelper.getInstance().execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * True when at least one video_drama row has this drama id; false when none does or the query
     * throws.
     */
    boolean hasDrama(String dramaId) {
        String sql = "SELECT " + COLUMN_ID + " from " + TABLE_DRAMA + " where " + COLUMN_DRAMA_ID + " ='" + escapeSqlString(dramaId) + "'";
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes the drama's episodes and then the drama row inside one transaction; a failure in
     * either statement ends through endTransactionOnly.
     */
    public void deleteDramaById(String dramaId) {
        try {
            beginTransactionLogged("deleteDramaInfo");
            DbHelper.getInstance().execSQL("delete from " + TABLE_EPISODE + " where drama_id='" + escapeSqlString(dramaId) + "'");
            DbHelper.getInstance().execSQL("delete from " + TABLE_DRAMA + " where drama_id='" + escapeSqlString(dramaId) + "'");
            endTransactionLogged("deleteDramaInfo");
        } catch (Exception e) {
            e.printStackTrace();
            endTransactionOnly();
        }
    }

    /**
     * The failure-path end that every catch block here calls after a begun transaction.
     */
    public void endTransactionOnly() {
        DbHelper.getInstance().endTransactionOnly();
    }

    /**
     * True when any visit row has an updated_drama_id different from the empty string; rows
     * holding NULL do not satisfy != '' in SQL, so they are not counted.
     */
    public boolean hasUpdatedDramas() {
        boolean result = false;
        String sql = "select * from " + VideoDBHelper.TABLE_DRAMA_VISIT + " " + " where " + COLUMN_UPDATED_DRAMA_ID + " !='' ";
        Cursor cursor = rawQuery(sql);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Sets task_id to 0 on every episode whose task id is in the list, e.g. [3, 9, 12] builds "in(
     * 3 , 9 , 12 )"; a null list throws before the try.
     */
    public void resetTaskIds(ArrayList<Integer> taskIds) {
        // The early return is needed: with an empty list the loop below leaves i at 0 and
        // taskIds.get(0) would throw.
        if (taskIds.size() == 0) {
            return;
        }
        try {
            DbHelper.getInstance().beginTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append("update ");
            builder.append(TABLE_EPISODE);
            builder.append(" set ");
            builder.append(COLUMN_TASK_ID);
            builder.append(" = 0 where ");
            builder.append(COLUMN_ID);
            builder.append(" in( select ");
            builder.append(COLUMN_ID);
            builder.append(" from ");
            builder.append(TABLE_EPISODE);
            builder.append(" where ");
            builder.append(COLUMN_TASK_ID);
            builder.append(" in( ");
            int i = 0;
            // Appends every id but the last with a trailing separator, then the last one alone, so
            // the list never ends in a comma.
            for (i = 0; i < taskIds.size() - 1; ++i) {
                builder.append(String.valueOf(taskIds.get(i)) + " , ");
            }
            builder.append(taskIds.get(i));
            builder.append(" ) )");
            DbHelper.getInstance().execSQL(builder.toString());
            DbHelper.getInstance().endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            endTransactionOnly();
        }

    }

    /**
     * Queries the page of the current sub id without the drama_type filter.
     */
    public Cursor queryEpisodesDefault(String dramId, int currentSubId, boolean asc) {
        return queryEpisodes(dramId, currentSubId, asc, true);
    }

    /**
     * Resets to 0 the task id of every episode that currently holds oldTaskId.
     */
    public void clearTaskId(int oldTaskId) {
        try {
            DbHelper.getInstance().beginTransaction();
            String to = " = " + oldTaskId;
            DbHelper.getInstance().execSQL("update " + VideoDBHelper.TABLE_EPISODE + " set " + COLUMN_TASK_ID + " = 0" + " where " + VideoDBHelper.COLUMN_TASK_ID + to);
            DbHelper.getInstance().endTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            endTransactionOnly();
        }
    }

    /**
     * Moves every episode from oldTaskId to newTaskId, e.g. (4, 7) turns all task_id 4 rows into
     * 7; rows already on 7 are not affected.
     */
    public void replaceTaskId(int oldTaskId, int newTaskId) {
        try {
            DbHelper.getInstance().beginTransaction();
            String to = " = " + newTaskId;
            String from = " = " + oldTaskId;
            DbHelper.getInstance().execSQL("update " + VideoDBHelper.TABLE_EPISODE + " set " + COLUMN_TASK_ID + to + " where " + VideoDBHelper.COLUMN_TASK_ID + from);
            DbHelper.getInstance().endTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            endTransactionOnly();
        }
    }

    /**
     * Returns an open cursor over episode rows whose stored id is the hash of the argument, or
     * null on failure; the caller closes it.
     */
    public Cursor queryEpisodeCursor(String episodeId) {
        String sql = buildEpisodeInfoSql(episodeId);
        return rawQuery(sql);
    }

    /**
     * The argument is hashed with toEpisodeIdFromUrl before the lookup, so callers pass the URL or
     * path, not a stored id.
     */
    private String buildEpisodeInfoSql(String episodeId) {
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append(TABLE_EPISODE);
        sb.append(" where ");
        //srcUrl在记录里是经过转换的episodeId
        sb.append(COLUMN_VIDEO_EPISODE_ID);
        sb.append(" = '");
        sb.append(toEpisodeIdFromUrl(episodeId));
        sb.append("'");
        LogUtils.d("getEpisodeInfo", "getEpisodeInfo sql = " + sb);
        return sb.toString();
    }


    void shrinkData() {
        // Selects visits whose video is not among the MAX_QUERY_ROWS most recently visited
        // non-favorites and which are themselves non-favorites; with 130 non-favorite visits, the
        // 100 newest are kept and the other 30 match, while favorited rows never match.
        StringBuilder where = new StringBuilder();
        where.append(" where " + COLUMN_VIDEO_ID + " in (");
        where.append("select video_id from video_drama_visit where video_id not in (");
        where.append("select video_id from video_drama_visit where drama_favorites='0' order by visit_time desc limit " + MAX_QUERY_ROWS);
        where.append(") and drama_favorites='0'");
        where.append(")");

        // Reads drama_cover_id of the matched visits before anything is deleted.
        StringBuilder querySb = new StringBuilder();
        querySb.append("select drama_cover_id from video_drama_visit ");
        querySb.append(where.toString());

        Cursor cursor = null;
        ArrayList<String> picUrls = new ArrayList<String>();
        try {
            cursor = DbHelper.getInstance().query(querySb.toString());
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int coverIdx = cursor.getColumnIndex(COLUMN_DRAMA_COVER_ID);
                    if (coverIdx != -1) {
                        String picUrl = cursor.getString(coverIdx);
                        if (!TextUtils.isEmpty(picUrl)) {
                            picUrls.add(picUrl);
                            LogUtils.d("shrinkData", "delete pic url = " + picUrl);
                        }
                    }

                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        StringBuilder deleteVisitSb = new StringBuilder();
        deleteVisitSb.append("delete from " + TABLE_DRAMA_VISIT + " " + where.toString());

        StringBuilder deleteDramaSb = new StringBuilder();
        deleteDramaSb.append("delete  from " + TABLE_DRAMA + " " + where.toString());

        // Episodes are reached through their drama rows, because episodes carry no video_id of
        // their own.
        StringBuilder deleteEpisodeSb = new StringBuilder();
        deleteEpisodeSb.append("delete from " + TABLE_EPISODE + " where drama_id in ");
        deleteEpisodeSb.append("(select " + COLUMN_DRAMA_ID + " from " + TABLE_DRAMA + " " + where.toString()+")");



        // Order matters: episodes go first because their subquery reads video_drama, and dramas go
        // before visits because the shared where clause reads video_drama_visit; reversing either
        // step would leave the later statement with nothing to match.
        try {
            beginTransactionLogged("shrinkData");
            DbHelper.getInstance().execSQL(deleteEpisodeSb.toString());
            DbHelper.getInstance().execSQL(deleteDramaSb.toString());
            DbHelper.getInstance().execSQL(deleteVisitSb.toString());
            endTransactionLogged("shrinkData");
        } catch (Exception e) {
            e.printStackTrace();
            endTransactionOnly();
        }
    }

    /**
     * Removes dramas that no visit row names as its current drama, together with their episodes;
     * episodes are deleted first because their subquery reads video_drama.
     */
    void shrinkOldEpisodes() {
        try {
            beginTransactionLogged("shrinkOldEpisdoes");
            DbHelper.getInstance().execSQL("delete from video_episode where drama_id in (select drama_id from video_drama where drama_id  not in (select current_drama_id from video_drama_visit))");
            DbHelper.getInstance().execSQL("delete from video_drama where drama_id  not in (select current_drama_id from video_drama_visit)");
            endTransactionLogged("shrinkOldEpisdoes");
        } catch (Exception ex) {
            ex.printStackTrace();
            endTransactionOnly();
        }
    }

    /**
     * Builds SQL for the video's visit rows whose visit time is not 0; callers run it themselves.
     */
    public String buildVisitedDramaSql(String videoId) {
        String sql = "select * from " + TABLE_DRAMA_VISIT
                + " where (" + COLUMN_VIDEO_ID + " = '" + escapeSqlString(videoId) + "' AND " + COLUMN_VISIT_TIME + "<>'0')";
        return sql;
    }


    /**
     * Records the file's category as the source URL and its path as the secret URL, with its size
     * and the current time in milliseconds for querySecretSpace's ordering.
     */
    private ContentValues buildSecretValues(FSFileInfo info) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_VIDEO_SRC_URL, info.category);
        values.put(COLUMN_SECRET_URL, info.filePath);
        values.put(COLUMN_SECRET_FILE_SIZE, info.fileSize);
        long timestamp = System.currentTimeMillis();
        values.put(COLUMN_SECRET_TIME_STAMP, timestamp);
        return values;
    }

    /**
     * Does nothing when a row with the same file path exists; otherwise inserts the record. The
     * info must be non-null, since its filePath is read before any check.
     */
    void saveSecretInfo(FSFileInfo  info) {
        String sql = "select * from " + TABLE_SECRET_SPACE + " where " + COLUMN_SECRET_URL + " = '" + escapeSqlString(info.filePath) + "' ";
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                LogUtils.d(TAG, "insertSecretInfo already exist!" + info.filePath);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = buildSecretValues(info);
        try {
            DbHelper.getInstance().insert(TABLE_SECRET_SPACE, values);
            // Episodes whose source URL equals the category are repointed to the file path for
            // both source and web URL; this runs outside a transaction, so a failure here leaves
            // the inserted secret row in place.
            String where = COLUMN_VIDEO_SRC_URL + "='" + escapeSqlString(info.category) + "' ";
            ContentValues updatedValues = new ContentValues();
            updatedValues.put(COLUMN_VIDEO_SRC_URL, info.filePath);
            updatedValues.put(COLUMN_VIDEO_WEB_URL, info.filePath);
            DbHelper.getInstance().update(TABLE_EPISODE, updatedValues, where);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reverses saveSecretInfo in one transaction: removes the secret row for the file path and
     * points episodes back from the file path to the category. Needs a non-null info with both
     * path and category non-empty.
     */
    void deleteSecretInfo(FSFileInfo info) {

        if (info != null && !TextUtils.isEmpty(info.filePath) && !TextUtils.isEmpty(info.category)) {
            try {
                beginTransactionLogged("deleteSecretInfo");
                String secretUrl = info.filePath;
                DbHelper.getInstance().execSQL("delete from " + TABLE_SECRET_SPACE + " where "  + COLUMN_SECRET_URL +  "='" + escapeSqlString(secretUrl) + "'");

                String where = COLUMN_VIDEO_SRC_URL + "='" + escapeSqlString(info.filePath) + "' ";
                ContentValues updatedValues = new ContentValues();
                updatedValues.put(COLUMN_VIDEO_SRC_URL, info.category);
                updatedValues.put(COLUMN_VIDEO_WEB_URL, info.category);
                DbHelper.getInstance().update(TABLE_EPISODE, updatedValues, where);

                endTransactionLogged("deleteSecretInfo");
            } catch (Exception e) {
                e.printStackTrace();
                endTransactionOnly();
            }
        }
    }

    /**
     * Builds file info from the path in the secret URL column and carries the row's source URL
     * over as the category; returns null when the column is missing or empty.
     */
    public FSFileInfo cursorToSecretInfo(Cursor cursor) {
        int secretUrlIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_SECRET_URL);
        if (secretUrlIdx != -1) {
            String secretUrl = cursor.getString(secretUrlIdx);
            if (!TextUtils.isEmpty(secretUrl)) {
                FSFileInfo info = FileSystemCore.toFileInfo(new File(secretUrl));
                if (info != null) {
                    int srcUrlIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_SRC_URL);
                    if (srcUrlIdx != -1) {
                        info.category = cursor.getString(srcUrlIdx);
                    }
                    return info;
                } else {
                    FSFileInfo  file = new FSFileInfo();
                    file.filePath = secretUrl;
                    int srcUrlIdx = cursor.getColumnIndex(VideoDBHelper.COLUMN_VIDEO_SRC_URL);
                    if (srcUrlIdx != -1) {
                        file.category = cursor.getString(srcUrlIdx);
                    }
                    deleteSecretInfo(file);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns every secret-space row, newest time stamp first, as an open cursor, or null when the
     * query throws; the caller closes it.
     */
    public Cursor querySecretSpace() {
        String sql = "select * from " + TABLE_SECRET_SPACE + " order by " + COLUMN_SECRET_TIME_STAMP + " DESC";
        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().query(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

}
