/*
 * Keeps an index of files in a local database table, one row per file or folder keyed by FILE_ID,
 * with parent links through PARENT_ID. Writes, deletes and opening the database are posted to one
 * lazily started HandlerThread, so they run one at a time in call order. Reads run at once on the
 * caller's thread and return empty lists, zero or null while dbHelper is still null. Because of
 * that split, a read made right after a write or after construction may not see it yet;
 * waitForPending blocks until everything queued so far has run. closeConnection and
 * rebuildIfMissing queue their work on the same thread, so it runs after earlier writes.
 */
package com.ixrera.third.qb.file.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.tencent.common.utils.DBHelper;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理文件数据库, 存储文件索引
 */
public class FileStoreDBHelper {

	final static String TAG = "FileStoreDBHelper";
	
	/**
	 * Lightweight row view that readBriefs fills from only FILE_ID, FILE_PATH, MODIFIED_DATE and
	 * PARENT_ID; toString returns the path, so a list of briefs prints as paths.
	 */
	public static class FileBrief {
		/**
		 * -1 marks an entry with no stored row; updateModifiedDate skips that id, and clearFlags
		 * skips clearing the flag row when its first id is -1.
		 */
		public int id = -1;
		public String filePath = null;
		public long modifiedDate = 0;
		public int parentId = -1;
		public byte fileType = 7;
		//用于存放文件夹下文件个数等信息
		public int subfileCount = 0;
		/**
		 * Stored in the FLAG column; clearFlag and updateParentFlag reset it to 0, the same value
		 * as STATE_NONE.
		 */
		public int flag = 0;
		@Override
		public String toString(){
			return filePath;
		}
	}
	
	public static class FileEntry extends FileBrief {
		public String name = null;
		public long size = 0;
		public String mimeType = null;
		public String title = null;
		public String thumbnailPath = null;
		public int imgWidth = 0;
		public int imgHeight = 0;
		public String ext2 = null;
		public String ext1 = null;
		
		/**
		 * Returns null for a null or empty path; otherwise only filePath and name are set, and
		 * every other field keeps its default, including id -1.
		 */
		public static FileEntry createFromPath(String path){
			FileEntry entry = null;
			if(!TextUtils.isEmpty(path)){
				entry = new FileEntry();
				entry.filePath = path;
				entry.name = FileUtils.getFileName(path);
			}
			return entry;
		}
	};
	
	public static final int STATE_UNKNOWN = -1;
	public static final int STATE_NONE = 0;
	public static final int STATE_FLAGGED = 1;
	
	public static final int SYNC_NONE = 0;
	public static final int SYNC_PENDING = 1;
	public static final int SYNC_DONE = 2;
		
	protected static final String TABLE_NAME = "file_information";
	protected static final String COLUMN_FILE_ID = "FILE_ID";
	protected static final String COLUMN_FILE_PATH = "FILE_PATH";
	protected static final String COLUMN_FILE_NAME = "FILE_NAME";
	protected static final String COLUMN_FILE_TYPE = "FILE_TYPE";
	protected static final String COLUMN_SIZE = "SIZE";
	protected static final String COLUMN_PARENT_ID = "PARENT_ID";
	protected static final String COLUMN_MODIFIED_DATE = "MODIFIED_DATE";
	protected static final String COLUMN_MIME_TYPE = "MIME_TYPE";
	protected static final String COLUMN_TITLE = "TITLE";
	
	protected static final String COLUMN_THUMBNAIL_PATH = "THUMBNAIL_PATH";
	protected static final String COLUMN_IMG_WIDTH = "IMG_WIDTH";
	protected static final String COLUMN_IMG_HEIGHT = "IMG_HEIGHT";
	protected static final String COLUMN_FLAG = "FLAG";
	protected static final String COLUMN_EXT1 = "EXT1";
	protected static final String COLUMN_EXT2 = "EXT2";
	
	/**
	 * FILE_ID is an INTEGER PRIMARY KEY, so no two rows can share an id; init adds indexes on
	 * FILE_PATH and PARENT_ID, the two columns used most often in lookups and deletes.
	 */
	protected static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " 
			+ COLUMN_FILE_ID + " INTEGER PRIMARY KEY, "
			+ COLUMN_FILE_PATH + " TEXT, " 
			+ COLUMN_FILE_NAME + " TEXT, " 
			+ COLUMN_FILE_TYPE + " INTEGER DEFAULT 0, " 
			+ COLUMN_SIZE + " BIGINTEGER, " 
			+ COLUMN_PARENT_ID + " INTEGER, "
			+ COLUMN_MODIFIED_DATE + " BIGINTEGER DEFAULT 0, "
			+ COLUMN_MIME_TYPE + " TEXT, " 
			+ COLUMN_TITLE + " TEXT, " 
			+ COLUMN_THUMBNAIL_PATH + " TEXT, " 
			+ COLUMN_IMG_WIDTH + " INTEGER DEFAULT 0, " 
			+ COLUMN_IMG_HEIGHT+ " INTEGER DEFAULT 0, "
			+ COLUMN_FLAG + " INTEGER, "
			+ COLUMN_EXT2 + " TEXT, " 
			+ COLUMN_EXT1 + " TEXT);";
	
	/**
	 * Stays null until the init runnable has run on the async thread, and again after
	 * rebuildIfMissing detaches it; every read method checks it and returns its default when it is
	 * null.
	 */
	DBHelper dbHelper = null;
	public File dbFile = null;
	public File storeDir;
	
	/**
	 * The constructor only queues the open, so the object is usable at once but reads return
	 * defaults until the async thread has run init.
	 */
	public FileStoreDBHelper(File storeDir) {
		this.storeDir = storeDir;
		init();
	}

	/**
	 * Opening runs on the async thread behind any work already queued; only OutOfMemoryError is
	 * caught, so another exception from DBHelper ends this runnable and leaves dbHelper null.
	 */
	public void init() {
		this.runOnAsyncThread(new Runnable() {

			@Override
			public void run() {
				try {
					String folder = storeDir.getAbsolutePath();
					String name = storeDir.getName();
					File dbFloder = new File(folder);
					if (!dbFloder.exists()) {
						dbFloder.mkdirs();
					}
					// The database file sits inside storeDir under the directory's own name, e.g.
					// storeDir /x/files gives /x/files/files.
					dbFile = new File(dbFloder, name);
					// The third argument is true exactly when the file did not exist before this
					// open.
					dbHelper = new DBHelper(dbFile.getAbsolutePath(), null, !dbFile.exists());
					dbHelper.addTable(TABLE_NAME, CREATE_TABLE_SQL, new String[] {
						"CREATE INDEX " + TABLE_NAME + "_" + COLUMN_FILE_PATH
								+ " ON " + TABLE_NAME + "(" + COLUMN_FILE_PATH
								+ ");",
						"CREATE INDEX " + TABLE_NAME + "_" + COLUMN_PARENT_ID
								+ " ON " + TABLE_NAME + "(" + COLUMN_PARENT_ID
								+ ");" });
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
				}
			}

		});
	}

	/**
	 * Runs synchronously on the caller's thread and returns the first matching row as a full
	 * FileEntry, or null when there is no match, no open helper or a query error.
	 */
	public FileEntry getFileByPath(String filePath) {
		FileEntry entry = null;
		if (dbHelper != null) {
			Cursor cursor = null;
			// 转义单引号, 避免路径中的引号破坏查询语句
			String escapedPath = filePath == null ? null : filePath.replace("'", "''");
			StringBuilder query = new StringBuilder();
			// Single quotes are doubled first, so a path like a'b.txt becomes
			// FILE_PATH='a''b.txt'; a null path appends the text null, so the query looks for the
			// literal path null.
			query.append(FileStoreDBHelper.COLUMN_FILE_PATH).append("='").append(escapedPath).append("'");
			try {
				cursor = dbHelper.query(FileStoreDBHelper.TABLE_NAME, query.toString());
				if (cursor != null && cursor.moveToFirst()) {
					int idIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_ID);
					int pathIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_PATH);
					int nameIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_NAME);
					int fileTypeIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_TYPE);
					int sizeIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_SIZE);
					int parentIdIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_PARENT_ID);
					int modifiedIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_MODIFIED_DATE);
					int mimeTypeIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_MIME_TYPE);
					int titleIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_TITLE);
					int thumbNailIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_THUMBNAIL_PATH);
					int stateIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FLAG);
					int imgWidthIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_IMG_WIDTH);
					int imgHeightIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_IMG_HEIGHT);
					int ext2Index = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_EXT2);
					int ext1Index = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_EXT1);
					entry = new FileEntry();
					entry.id = cursor.getInt(idIndex);
					entry.filePath = cursor.getString(pathIndex);
					entry.name = cursor.getString(nameIndex);
					entry.fileType = (byte) (cursor.getInt(fileTypeIndex));
					entry.size = cursor.getLong(sizeIndex);
					entry.parentId = cursor.getInt(parentIdIndex);
					entry.modifiedDate = cursor.getLong(modifiedIndex);
					entry.mimeType = cursor.getString(mimeTypeIndex);
					entry.title = cursor.getString(titleIndex);
					entry.thumbnailPath = cursor.getString(thumbNailIndex);
					entry.flag = cursor.getInt(stateIndex);
					entry.imgWidth = cursor.getInt(imgWidthIndex);
					entry.imgHeight = cursor.getInt(imgHeightIndex);
					entry.ext2 = cursor.getString(ext2Index);
					entry.ext1 = cursor.getString(ext1Index);
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return entry;
	}

	/**
	 * Returns briefs of rows with FILE_TYPE 8 and the given FLAG, ordered by ascending id; each
	 * one gets fileType 8 from readBriefs.
	 */
	public ArrayList<FileBrief> getBriefsByFlag(int flag) {
		ArrayList<FileBrief> result = new ArrayList<FileBrief>();
		if (dbHelper != null) {
			StringBuilder query = new StringBuilder();
			query.append(COLUMN_FILE_TYPE).append("='").append(8).append("' AND ");
			query.append(COLUMN_FLAG).append("='").append(flag).append("'");
			Cursor cursor = null;
			try {
				cursor = dbHelper.query(TABLE_NAME, new String[] {
				    	COLUMN_FILE_ID, COLUMN_FILE_PATH, COLUMN_MODIFIED_DATE, COLUMN_PARENT_ID },
				    query.toString(), null, COLUMN_FILE_ID + " ASC");
				readBriefs(cursor, result);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Passes type 9 so no type filter is added, and Integer.MAX_VALUE as the row limit, so in
	 * practice all children come back.
	 */
	public ArrayList<FileEntry> getFilesByParent(int parentId) {
		return queryFilesByParent(parentId, (byte) 9, Integer.MAX_VALUE);
	}

	/**
	 * Children of parentId come back newest first by MODIFIED_DATE and at most maxCount of them;
	 * on no helper or an error the list is empty, never null.
	 */
	public ArrayList<FileEntry> queryFilesByParent(int parentId, byte fileType, int maxCount) {
		ArrayList<FileEntry> result = new ArrayList<FileEntry>();
		if (dbHelper != null) {
			StringBuilder where = new StringBuilder();
			where.append(COLUMN_PARENT_ID).append("='").append(parentId).append("'");
			// 类型 9 表示不按类型过滤
			if (fileType != 9) {
				where.append(" AND ").append(COLUMN_FILE_TYPE).append("='").append(fileType).append("'");
			}
			Cursor cursor = null;
			try {
				// The limit goes to the query as text, e.g. maxCount 20 is passed as "20".
				cursor = dbHelper.query(false, TABLE_NAME, where.toString(), null, null, COLUMN_MODIFIED_DATE + " DESC", "" + maxCount);
				if (cursor != null && cursor.getCount() > 0) {
					int idIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_ID);
					int pathIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_PATH);
					int nameIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_NAME);
					int fileTypeIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_TYPE);
					int sizeIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_SIZE);
					int parentIdIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_PARENT_ID);
					int modifiedIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_MODIFIED_DATE);
					int mimeTypeIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_MIME_TYPE);
					int titleIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_TITLE);
					int thumbNailIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_THUMBNAIL_PATH);
					int stateIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FLAG);
					int imgWidthIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_IMG_WIDTH);
					int imgHeightIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_IMG_HEIGHT);
					int ext2Index = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_EXT2);
					int ext1Index = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_EXT1);
					// A fresh cursor sits before the first row, so moveToNext visits every row
					// starting with the first.
					while (cursor.moveToNext()) {
						FileEntry entry = new FileEntry();
						entry.id = cursor.getInt(idIndex);
						entry.filePath = cursor.getString(pathIndex);
						entry.name = cursor.getString(nameIndex);
						entry.fileType = (byte) (cursor.getInt(fileTypeIndex));
						entry.size = cursor.getLong(sizeIndex);
						entry.parentId = cursor.getInt(parentIdIndex);
						entry.modifiedDate = cursor.getLong(modifiedIndex);
						entry.mimeType = cursor.getString(mimeTypeIndex);
						entry.title = cursor.getString(titleIndex);
						entry.thumbnailPath = cursor.getString(thumbNailIndex);
						entry.flag = cursor.getInt(stateIndex);
						entry.imgWidth = cursor.getInt(imgWidthIndex);
						entry.imgHeight = cursor.getInt(imgHeightIndex);
						entry.ext2 = cursor.getString(ext2Index);
						entry.ext1 = cursor.getString(ext1Index);
						result.add(entry);
					}
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Counts rows with COUNT(FILE_ID) in one raw query and starts from true, so a closed helper or
	 * a failed query also reports empty.
	 */
	public boolean isEmpty() {
		boolean result = true;
		if (dbHelper != null) {
			StringBuilder query = new StringBuilder();
			query.append("select ").append("COUNT(").append(COLUMN_FILE_ID).append(") as FILE_COUNT from ").append(
				TABLE_NAME).append(";");
			Cursor cursor = null;
			try {
				cursor = dbHelper.rawQuery(query.toString(), null);
				if (cursor != null && cursor.moveToFirst()) {
					int fileCountIndex = cursor.getColumnIndexOrThrow("FILE_COUNT");
					int count = cursor.getInt(fileCountIndex);
					if (count > 1) {
						result = false;
					}
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Queued on the async thread; only MODIFIED_DATE of the row with this id changes.
	 */
	public void updateModifiedDate(final int id, final long modifiedDate) {
		this.runOnAsyncThread(new Runnable() {

			@Override
			public void run() {
				// -1 is FileBrief's default id, so entries never given a stored row are skipped
				// rather than matched.
				if (id != -1) {
					StringBuilder query = new StringBuilder();
					query.append(COLUMN_FILE_ID).append("='").append(id).append("'");
					try {
						ContentValues contentValues = new ContentValues();
						contentValues.put(COLUMN_MODIFIED_DATE, modifiedDate);
						dbHelper.update(TABLE_NAME, contentValues, query.toString());
					} catch (Exception ex) {
						LogUtils.e(TAG, ex);
					}
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread, unlike the list versions, and overwrites every column of the
	 * row whose FILE_ID equals entry.id.
	 */
	protected void updateFile(FileEntry entry) {
		if (entry != null) {
			String query = COLUMN_FILE_ID + "='" + entry.id + "'";
			try {
				dbHelper.update(TABLE_NAME, toContentValues(entry), query);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	/**
	 * Each entry overwrites the row with its id; an entry whose id has no row matches nothing and
	 * is not added. The list is iterated later on the async thread, so callers should leave it
	 * unchanged until the writes have run.
	 */
	public void replaceFiles(final List<FileEntry> entries) {
		if (entries != null) {
			this.runOnAsyncThread(new Runnable() {

				@Override
				public void run() {
					long writeTimeBegin = System.currentTimeMillis();
					// A failing entry is logged and the loop goes on, so one bad row does not stop
					// the rest of the batch.
					for (FileEntry entry : entries) {
						String where = COLUMN_FILE_ID + "='" + entry.id + "'";
						try {
							dbHelper.update(TABLE_NAME, toContentValues(entry), where);
						} catch (Exception ex) {
							LogUtils.e(TAG, ex);
						}
					}
					long writeTimeEnd = System.currentTimeMillis();
					LogUtils.d(TAG, "update files costs time : " + (writeTimeEnd - writeTimeBegin) + ",count : " + entries.size());
				}
			});
		}
	}

	/**
	 * Sets FLAG to 0 for one row, on the caller's thread.
	 */
	protected void clearFlag(int id) {
		StringBuilder query = new StringBuilder();
		query.append(FileStoreDBHelper.COLUMN_FILE_ID).append("='").append(id).append("'");
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(FileStoreDBHelper.COLUMN_FLAG, Integer.valueOf(0));
			dbHelper.update(FileStoreDBHelper.TABLE_NAME, contentValues, query.toString());
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
			dbHelper.endTransactionOnly();
		}
	}

	/**
	 * Only the first and last ids of the list are used: parents of all rows with ids between them
	 * are unflagged, and only the first id's own row is unflagged. With [5, 6, 9], parents of rows
	 * 5 to 9 get FLAG 0, and so does row 5.
	 */
	public void clearFlags(final List<Integer> idList) {
		if (idList != null && !idList.isEmpty()) {
			this.runOnAsyncThread(new Runnable() {

				@Override
				public void run() {
					final int id = idList.get(0);
					LogUtils.d(TAG, "clearFlags id:" + id+",size:"+idList.size());
					// Passing first and last as a range means the list is expected in ascending id
					// order; with [9, 5] the range 9 to 5 selects no rows.
					updateParentFlag(id, idList.get(idList.size() - 1));
					if (id != -1) {
						clearFlag(id);
					}
				}
			});
		}
	}

	/**
	 * Uses the helper passed in, not the field, and runs on the caller's thread.
	 */
	protected void insertFile(DBHelper dbHelper, FileEntry entry) {
		if (entry != null) {
			LogUtils.d(TAG, "insertFileData filePath:" + entry.filePath + ",id:" + entry.id + ",parentId:" + entry.parentId);
			try {
				dbHelper.insert(TABLE_NAME, toContentValues(entry));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	/**
	 * The entry's id is written as FILE_ID, so callers must assign ids themselves; an empty or
	 * null list queues nothing. A failed insert is logged and the rest still go in.
	 */
	public void insertFiles(final List<FileEntry> entries) {
		if (entries != null && !entries.isEmpty()) {
			this.runOnAsyncThread(new Runnable() {

				@Override
				public void run() {
					long writeTimeBegin = System.currentTimeMillis();
					for (FileEntry entry : entries) {
						try {
							dbHelper.insert(TABLE_NAME, toContentValues(entry));
						} catch (Exception ex) {
							LogUtils.e(TAG, ex);
						}
					}
					long writeTimeEnd = System.currentTimeMillis();
					LogUtils.d(TAG, "insert files costs time : " + (writeTimeEnd - writeTimeBegin) + ",count : " + entries.size());
				}
			});
		}
	}

	/**
	 * Sets FLAG to 0 on every row that is the parent of a row in the id range. E.g. from 5, to 9
	 * yields FILE_ID in (select PARENT_ID from file_information where FILE_ID>='5' AND
	 * FILE_ID<='9').
	 */
	void updateParentFlag(int from, int to) {
		StringBuilder query = new StringBuilder();
		query.append(COLUMN_FILE_ID).append(" in (");
		query.append("select ").append(COLUMN_PARENT_ID).append(" from ").append(TABLE_NAME).append(" where ").append(COLUMN_FILE_ID);
		// When both ends are equal an equality test is used, matching the parent of that single
		// row.
		if (from == to) {
			query.append("='").append(from).append("')");
		} else {
			query.append(">='").append(from).append("' AND ");
			query.append(COLUMN_FILE_ID).append("<='").append(to).append("')");
		}
		LogUtils.d(TAG, "updateParentFlag " + query.toString());
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(FileStoreDBHelper.COLUMN_FLAG, Integer.valueOf(0));
			dbHelper.update(FileStoreDBHelper.TABLE_NAME, contentValues, query.toString());
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	/**
	 * Every column is filled, including FILE_ID, so an update through these values rewrites the
	 * whole row and an insert keeps the caller's id.
	 */
	private ContentValues toContentValues(FileEntry src) {
		ContentValues result = new ContentValues();
		result.put(FileStoreDBHelper.COLUMN_FILE_ID, src.id);
		result.put(FileStoreDBHelper.COLUMN_FILE_PATH, src.filePath);
		result.put(FileStoreDBHelper.COLUMN_FILE_NAME, src.name);
		result.put(FileStoreDBHelper.COLUMN_FILE_TYPE, src.fileType);
		result.put(FileStoreDBHelper.COLUMN_SIZE, src.size);
		result.put(FileStoreDBHelper.COLUMN_PARENT_ID, src.parentId);
		result.put(FileStoreDBHelper.COLUMN_MODIFIED_DATE, src.modifiedDate);
		result.put(FileStoreDBHelper.COLUMN_MIME_TYPE, src.mimeType);
		result.put(FileStoreDBHelper.COLUMN_TITLE, src.title);
		result.put(FileStoreDBHelper.COLUMN_THUMBNAIL_PATH, src.thumbnailPath);
		result.put(FileStoreDBHelper.COLUMN_FLAG, src.flag);
		result.put(FileStoreDBHelper.COLUMN_IMG_WIDTH, src.imgWidth);
		result.put(FileStoreDBHelper.COLUMN_IMG_HEIGHT, src.imgHeight);
		result.put(FileStoreDBHelper.COLUMN_EXT2, src.ext2);
		result.put(FileStoreDBHelper.COLUMN_EXT1, src.ext1);
		return result;
	}

	/**
	 * Removes only the row itself; rows whose PARENT_ID points at it stay.
	 */
	protected void deleteFile(int id) {
		StringBuilder where = new StringBuilder();
		where.append(FileStoreDBHelper.COLUMN_FILE_ID).append("='").append(id).append("'");
		try {
			dbHelper.delete(FileStoreDBHelper.TABLE_NAME, where.toString());
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	/**
	 * Builds one IN list and deletes in a single statement on the async thread. E.g. ["a", "",
	 * "b'c"] gives FILE_PATH in ('a','b''c'), skipping empty paths and doubling quotes.
	 */
	public void deleteFilesByPath(final List<String> delList) {
		if (delList != null && delList.size() > 0) {
			this.runOnAsyncThread(new Runnable() {

				@Override
				public void run() {
					StringBuilder where = new StringBuilder();
					for (int i = 0; i < delList.size(); i++) {
						String path = delList.get(i);
						if (!TextUtils.isEmpty(path)) {
							// The comma goes before every kept path but the first, so skipped
							// empty paths leave no stray commas.
							if (where.length() > 0) {
								where.append(",");
							}
							where.append("'").append(path.replace("'", "''")).append("'");
						}
					}
					try {
						dbHelper.delete(FileStoreDBHelper.TABLE_NAME,
								FileStoreDBHelper.COLUMN_FILE_PATH + " in ("
										+ where.toString() + ")");
					} catch (Exception ex) {
						LogUtils.e(FileStoreDBHelper.TAG, ex);
					}
				}
			});
		}
	}

	/**
	 * Deletes in one statement on the async thread, e.g. [3, 7] becomes FILE_ID in ('3','7'); only
	 * the rows themselves are removed, not their children.
	 */
	public void deleteFilesByIds(final List<Integer> ids) {
		if (ids != null) {
			this.runOnAsyncThread(new Runnable() {

				@Override
				public void run() {
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < ids.size(); i++) {
						int id = ids.get(i).intValue();
						// The closing quote gets a comma after it for every id except the last.
						builder.append("'").append(id).append(i < ids.size() - 1 ? "'," : "'");
					}
					try {
						dbHelper.delete(FileStoreDBHelper.TABLE_NAME, FileStoreDBHelper.COLUMN_FILE_ID +" in (" 
					        + builder.toString() + ")");
					} catch (Exception ex) {
						LogUtils.e(TAG, ex);
					}
				}
			});
		}
	}

	/**
	 * Removes the direct children of parentId on the caller's thread; deeper descendants are not
	 * touched.
	 */
	protected void deleteFilesByParent(int parentId) {
		StringBuilder where = new StringBuilder();
		where.append(FileStoreDBHelper.COLUMN_PARENT_ID).append("='").append(parentId).append("'");
		try {
			dbHelper.delete(FileStoreDBHelper.TABLE_NAME, where.toString());
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}
	}

	/**
	 * Same IN-list building as deleteFilesByIds, but matched against PARENT_ID, so the direct
	 * children of each listed id are removed.
	 */
	public void deleteFilesByParentIds(final List<Integer> parentIds) {
		if (parentIds != null) {
			this.runOnAsyncThread(new Runnable() {

				@Override
				public void run() {
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < parentIds.size(); i++) {
						int id = parentIds.get(i).intValue();
						builder.append("'").append(id).append(i < parentIds.size() - 1 ? "'," : "'");
					}
					try {
						dbHelper.delete(FileStoreDBHelper.TABLE_NAME, FileStoreDBHelper.COLUMN_PARENT_ID+" in (" 
					        + builder.toString() + ")");
					} catch (Exception ex) {
						LogUtils.e(FileStoreDBHelper.TAG, ex);
					}
				}
			});
		}
	}

	/**
	 * One grouped query returns a map from FILE_TYPE to its row count; types with no rows are
	 * absent, and SparseIntArray.get returns 0 for them.
	 */
	public SparseIntArray getTypeCounts() {
		SparseIntArray counts = new SparseIntArray();
		if (dbHelper != null) {
			StringBuilder query = new StringBuilder();
			query.append("select ").append(COLUMN_FILE_TYPE).append(", COUNT(").append(COLUMN_FILE_TYPE);
			query.append(") as FILE_COUNT from ").append(TABLE_NAME);
			query.append(" group by ").append(COLUMN_FILE_TYPE).append(";");
			Cursor cursor = null;
			try {
				cursor = dbHelper.rawQuery(query.toString(), null);
				if (cursor != null && cursor.getCount() > 0) {
					int fileTypeIndex = cursor.getColumnIndexOrThrow("FILE_TYPE");
					int countIndex = cursor.getColumnIndexOrThrow("FILE_COUNT");
					while (cursor.moveToNext()) {
						counts.put(cursor.getInt(fileTypeIndex), cursor.getInt(countIndex));
					}
				}
			} catch (Exception ex) {
				LogUtils.e(FileStoreDBHelper.TAG, ex);
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return counts;
	}

	/**
	 * Returns the number of rows with this FILE_TYPE, or 0 when the helper is not open or the
	 * query fails.
	 */
	public int countByType(byte fileType) {
		int count = 0;
		if (dbHelper != null) {
			StringBuilder query = new StringBuilder();
			query.append("select ").append("COUNT(").append(FileStoreDBHelper.COLUMN_FILE_TYPE).append(") as FILE_COUNT from ");
			query.append(FileStoreDBHelper.TABLE_NAME).append(" where ").append(FileStoreDBHelper.COLUMN_FILE_TYPE);
			query.append("='").append(fileType).append("';");
			Cursor cursor = null;
			try {
				cursor = dbHelper.rawQuery(query.toString(), null);
				if (cursor != null && cursor.moveToFirst()) {
					int countIndex = cursor.getColumnIndexOrThrow("FILE_COUNT");
					count = cursor.getInt(countIndex);
				}
			} catch (Exception ex) {
				LogUtils.e(FileStoreDBHelper.TAG, ex);
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return count;
	}

	/**
	 * Newest first by MODIFIED_DATE, at most limit rows, leaving out names that end in .mrt;
	 * getMrtFilesByType returns the opposite set.
	 */
	public ArrayList<FileEntry> getFilesByType(byte type, int limit) {
		ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
		if (dbHelper != null) {
			StringBuilder condtion = new StringBuilder();
			condtion.append(FileStoreDBHelper.COLUMN_FILE_TYPE).append("='").append(type).append("'");
			condtion.append(" AND ").append(FileStoreDBHelper.COLUMN_FILE_NAME);
			condtion.append(" not like '%.mrt'");
			Cursor cursor = null;
			try {
				cursor = dbHelper.query(false, FileStoreDBHelper.TABLE_NAME, condtion.toString(), null, null,
					FileStoreDBHelper.COLUMN_MODIFIED_DATE + " DESC", "" + limit);
				readFiles(cursor, entries);
			} catch (Exception ex) {
				LogUtils.e(FileStoreDBHelper.TAG, ex);
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}

		return entries;
	}

	/**
	 * Returns one summary per folder that has at least one child of the given type; the inner
	 * query groups those children by PARENT_ID, and the join keeps only groups whose PARENT_ID
	 * matches an existing FILE_ID.
	 */
	public ArrayList<FileEntry> getFolderSummaries(byte fileType) {
		ArrayList<FileEntry> result = new ArrayList<FileEntry>();
		if (dbHelper != null) {
			StringBuilder query = new StringBuilder();
			query.append("select ").append(COLUMN_FILE_ID).append(", ").append(COLUMN_FILE_NAME).append(", ");
			query.append(COLUMN_FILE_PATH).append(", ").append(COLUMN_MODIFIED_DATE).append(", ");
			query.append(COLUMN_PARENT_ID).append(", ");
			query.append("SUBFILE_COUNT, ").append("SUBFILE_SIZE, ").append("THUMB_PATH ");
			query.append("from ").append(TABLE_NAME).append(", ");
			// For each group, SUBFILE_COUNT counts the children, SUBFILE_SIZE sums their SIZE, and
			// THUMB_PATH is a child's FILE_PATH selected together with MAX(MODIFIED_DATE).
			query.append("(select ").append(COLUMN_PARENT_ID).append(" as FOLDER_ID, COUNT(").append(COLUMN_PARENT_ID);
			query.append(") as SUBFILE_COUNT, SUM(").append(COLUMN_SIZE).append(") as SUBFILE_SIZE, ");
			query.append(COLUMN_FILE_PATH);
			query.append(" as THUMB_PATH, MAX(").append(COLUMN_MODIFIED_DATE).append(") ");
			query.append("from ").append(TABLE_NAME).append(" where ").append(COLUMN_FILE_TYPE).append(" = '");
			query.append(fileType).append("' group by FOLDER_ID");
			query.append(") ");
			query.append("where FOLDER_ID = ").append(COLUMN_FILE_ID).append(";");
			Cursor cursor = null;
			try {
				cursor = dbHelper.rawQuery(query.toString(), null);
				if (cursor != null && cursor.getCount() > 0) {
					// The index variables cross their names, but the reads below still put
					// FILE_PATH into filePath and FILE_NAME into name.
					int fileIdIndex = cursor.getColumnIndexOrThrow("FILE_ID");
					int fileNameIndex = cursor.getColumnIndexOrThrow("FILE_PATH");
					int modifiedDateIndex = cursor.getColumnIndexOrThrow("MODIFIED_DATE");
					int filePathIndex = cursor.getColumnIndexOrThrow("FILE_NAME");
					int parentIdIndex = cursor.getColumnIndexOrThrow("PARENT_ID");
					int countIndex = cursor.getColumnIndexOrThrow("SUBFILE_COUNT");
					int sizeIndex = cursor.getColumnIndexOrThrow("SUBFILE_SIZE");
					int thumbPathIndex = cursor.getColumnIndexOrThrow("THUMB_PATH");
					while (cursor.moveToNext()) {
						FileEntry entry = new FileEntry();
						entry.id = cursor.getInt(fileIdIndex);
						entry.filePath = cursor.getString(fileNameIndex);
						entry.modifiedDate = cursor.getLong(modifiedDateIndex);
						entry.name = cursor.getString(filePathIndex);
						// fileType is fixed at 8 rather than read from the row, and size carries
						// the summed child size instead of the folder's own SIZE.
						entry.fileType = 8;
						entry.size = cursor.getLong(sizeIndex);
						entry.parentId = cursor.getInt(parentIdIndex);
						entry.subfileCount = cursor.getInt(countIndex);
						entry.thumbnailPath = cursor.getString(thumbPathIndex);
						result.add(entry);
					}
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns the largest FILE_ID, or 0 when the helper is not open or the query fails.
	 */
	public int getMaxId() {
		int fileId = 0;
		if (dbHelper != null) {
			StringBuilder query = new StringBuilder();
			query.append("select MAX(").append(FileStoreDBHelper.COLUMN_FILE_ID).append(") as MAX_ID from ");
			query.append(FileStoreDBHelper.TABLE_NAME).append(";");
			Cursor cursor = null;
			try {
				cursor = dbHelper.rawQuery(query.toString(), null);
				if (cursor != null && cursor.moveToFirst()) {
					int idIndex = cursor.getColumnIndexOrThrow("MAX_ID");
					fileId = cursor.getInt(idIndex);
				}
			} catch (Exception ex) {
				LogUtils.e(FileStoreDBHelper.TAG, ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return fileId;
	}

	/**
	 * Shared by the type queries: it appends a full FileEntry for every row, so the cursor must
	 * include all columns, or getColumnIndexOrThrow throws and the caller's catch logs it.
	 */
	private void readFiles(Cursor cursor, List<FileEntry> result) {
		if(cursor == null || cursor.getCount() <= 0){
			return;
		}
		int idIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_ID);
		int pathIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_PATH);
		int nameIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_NAME);
		int fileTypeIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_TYPE);
		int sizeIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_SIZE);
		int parentIdIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_PARENT_ID);
		int modifiedIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_MODIFIED_DATE);
		int mimeTypeIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_MIME_TYPE);
		int titleIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_TITLE);
		int thumbNailIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_THUMBNAIL_PATH);
		int stateIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FLAG);
		int imgWidthIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_IMG_WIDTH);
		int imgHeightIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_IMG_HEIGHT);
		int ext2Index = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_EXT2);
		int ext1Index = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_EXT1);
		while (cursor.moveToNext()) {
			FileEntry entry = new FileEntry();
			entry.id = cursor.getInt(idIndex);
			entry.filePath = cursor.getString(pathIndex);
			entry.name = cursor.getString(nameIndex);
			entry.fileType = (byte) (cursor.getInt(fileTypeIndex));
			entry.size = cursor.getLong(sizeIndex);
			entry.parentId = cursor.getInt(parentIdIndex);
			entry.modifiedDate = cursor.getLong(modifiedIndex);
			entry.mimeType = cursor.getString(mimeTypeIndex);
			entry.title = cursor.getString(titleIndex);
			entry.thumbnailPath = cursor.getString(thumbNailIndex);
			entry.flag = cursor.getInt(stateIndex);
			entry.imgWidth = cursor.getInt(imgWidthIndex);
			entry.imgHeight = cursor.getInt(imgHeightIndex);
			entry.ext2 = cursor.getString(ext2Index);
			entry.ext1 = cursor.getString(ext1Index);
			result.add(entry);
		}
	}

	/**
	 * The cursor only needs the four brief columns; FILE_TYPE is not read, so every brief gets
	 * fileType 8 whatever its stored type.
	 */
	private void readBriefs(Cursor cursor, List<FileBrief> result) {
		if(cursor == null || cursor.getCount() <= 0){
			return;
		}
		int idIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_ID);
		int pathIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_FILE_PATH);
		int modifiedIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_MODIFIED_DATE);
		int parentIdIndex = cursor.getColumnIndexOrThrow(FileStoreDBHelper.COLUMN_PARENT_ID);
		while (cursor.moveToNext()) {
			FileBrief item = new FileBrief();
			item.id = cursor.getInt(idIndex);
			item.filePath = cursor.getString(pathIndex);
			item.modifiedDate = cursor.getLong(modifiedIndex);
			item.parentId = cursor.getInt(parentIdIndex);
			item.fileType = 8;
			result.add(item);
		}
	}

	/**
	 * Both are created together on first use and cleared together by closeConnection; the next
	 * runOnAsyncThread after that starts a new thread.
	 */
	HandlerThread asyncThread = null;
	Handler asyncHandler = null;

	/**
	 * One thread and one Handler queue, so runnables run strictly in posting order, which the
	 * close-then-reopen order in rebuildIfMissing and the wait in waitForPending both rely on.
	 */
	void runOnAsyncThread(Runnable r) {
		if (this.asyncHandler == null) {
			this.asyncThread = new HandlerThread(getClass().getName() + this.storeDir.getName() + ":asyncWrite");
			this.asyncThread.start();
			this.asyncHandler = new Handler(this.asyncThread.getLooper());
		}
		// A null runnable, or a thread with no looper or one that has stopped, means nothing is
		// posted and the work is silently dropped.
		if (r == null || this.asyncThread == null || this.asyncThread.getLooper() == null || !this.asyncThread.isAlive()) {
			return;
		}
		this.asyncHandler.post(r);
	}

	/**
	 * When the thread is running, the close is queued behind pending work and then the thread
	 * quits; otherwise the helper is closed right away on the caller's thread.
	 */
	public void closeConnection() {
		final HandlerThread thread = this.asyncThread;
		if (thread != null && thread.getLooper() != null && thread.isAlive()) {
			// Runs after the queued writes, and closes the helper that they leave, also one that
			// a queued init has just opened.
			this.asyncHandler.post(new Runnable() {

				@Override
				public void run() {
					if (dbHelper != null) {
						dbHelper.closeConnection();
					}
					thread.quit();
				}
			});
		} else if (this.dbHelper != null) {
			this.dbHelper.closeConnection();
		}
		// Clearing these makes the next queued call start a fresh thread instead of posting to the
		// one that is quitting.
		this.asyncThread = null;
		this.asyncHandler = null;
	}

	/**
	 * Does nothing while the database file still exists; otherwise it detaches the current helper,
	 * queues its close, and queues a fresh init behind that close.
	 */
	public void rebuildIfMissing() {
		if (this.dbFile == null || !this.dbFile.exists()) {
			LogUtils.d(TAG, "数据库文件已经不存在了，重建数据库");
			final DBHelper oldDBHelper = this.dbHelper;
			// Set to null before queuing, so reads on other threads see the store as closed at
			// once instead of using a helper whose file is gone.
			this.dbHelper = null;
			this.runOnAsyncThread(new Runnable() {

				@Override
				public void run() {
					if (oldDBHelper != null) {
						oldDBHelper.closeConnection();
					}
				}
			});
			// Posted after the close above on the same thread, so the old connection is closed
			// before the new file is created and opened.
			init();
		}
	}

	/**
	 * True once the async init has set dbHelper, false before that and after rebuildIfMissing
	 * detaches it.
	 */
	public boolean isOpen() {
		return this.dbHelper != null;
	}

	/**
	 * Sums SIZE over rows of one FILE_TYPE, returning 0 when the helper is not open or the query
	 * fails.
	 */
	public long getTotalSize(byte fileType) {
		long totalSize = 0L;
		if (this.dbHelper != null) {
			StringBuilder query = new StringBuilder();
			query.append("select SUM(").append(COLUMN_SIZE).append(") as TOTAL_SIZE from ").append(TABLE_NAME);
			query.append(" where ").append(COLUMN_FILE_TYPE).append("='").append(fileType).append("';");
			Cursor cursor = null;
			try {
				cursor = dbHelper.rawQuery(query.toString(), null);
				if (cursor != null && cursor.moveToFirst()) {
					totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("TOTAL_SIZE"));
				}
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return totalSize;
	}

	/**
	 * Runs on the async thread: finds rows whose parent id matches no row, then deletes the rows
	 * whose PARENT_ID is one of those rows' ids. E.g. if row 10 has parent 99 and no row 99
	 * exists, the children of row 10 are deleted and row 10 stays.
	 */
	public void clearOrphans() {
		runOnAsyncThread(new Runnable() {

			@Override
			public void run() {
				try {
					ArrayList<FileBrief> list = getOrphanBriefs();
					// With no orphans nothing is deleted, which also avoids building an empty IN
					// list.
					if ((list == null) || (list.size() <= 0)) {
						return;
					}
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < list.size(); i++) {
						FileBrief fb = list.get(i);
						if (fb == null) {
							continue;
						}
						// Ids are written unquoted and joined with commas, e.g. ids 10 and 12 give
						// PARENT_ID in (10,12).
						sb.append(fb.id).append(i < list.size() - 1 ? "," : "");
					}
					String where = new StringBuilder().append(COLUMN_PARENT_ID)
					        .append(" in (").append(sb.toString()).append(")").toString();
					dbHelper.delete(TABLE_NAME, where);
				} catch (Exception ex) {
					LogUtils.e(TAG, ex);
				}
			}
		});
	}

	/**
	 * Rows with parent 0 or id 0 are left out, so top-level rows whose parent id is 0 are never
	 * reported; the rest have a PARENT_ID that matches no FILE_ID.
	 */
	public ArrayList<FileBrief> getOrphanBriefs() {
		ArrayList<FileBrief> result = new ArrayList<FileBrief>();
		if (dbHelper != null) {
			StringBuilder query = new StringBuilder();
			query.append(COLUMN_PARENT_ID).append(" != ").append(0);
			query.append(" and ").append(COLUMN_FILE_ID).append(" != ").append(0);
			query.append(" and ").append(COLUMN_PARENT_ID).append(" not in (");
			query.append("select ").append(COLUMN_FILE_ID).append(" from ").append(TABLE_NAME).append(")");
			Cursor cursor = null;
			try {
				cursor = dbHelper.query(TABLE_NAME, new String[] {
				    	COLUMN_FILE_ID, COLUMN_FILE_PATH, COLUMN_MODIFIED_DATE, COLUMN_PARENT_ID },
				    query.toString(), null, null);
				readBriefs(cursor, result);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return result;
	}

	/**
	 * Blocks the caller until every runnable queued before this call has run, by queuing a marker
	 * that wakes it. Calling it on the async thread itself would block forever, because the marker
	 * queues behind the runnable that is waiting.
	 */
	public void waitForPending() {
		final byte[] lock = new byte[0];
		// The lock is held while posting, and wait releases it, so the notify cannot run before
		// the caller starts waiting.
		synchronized (lock) {
			this.runOnAsyncThread(new Runnable() {

				@Override
				public void run() {
					synchronized (lock) {
						lock.notify();
					}
				}
			});
			try {
				lock.wait();
			} catch (InterruptedException ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	/**
	 * Mirror of getFilesByType: same type filter, order and limit, but only names ending in .mrt.
	 */
	public ArrayList<FileEntry> getMrtFilesByType(byte mrtType, int limit) {
		ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
		if (dbHelper != null) {
			StringBuilder condtion = new StringBuilder();
			condtion.append(FileStoreDBHelper.COLUMN_FILE_TYPE).append("='").append(mrtType).append("'");
			condtion.append(" AND ").append(FileStoreDBHelper.COLUMN_FILE_NAME);
			condtion.append(" like '%.mrt'");
			Cursor cursor = null;
			try {
				cursor = dbHelper.query(false, FileStoreDBHelper.TABLE_NAME, condtion.toString(), null, null,
					FileStoreDBHelper.COLUMN_MODIFIED_DATE + " DESC", "" + limit);
				readFiles(cursor, entries);
			} catch (Exception ex) {
				LogUtils.e(FileStoreDBHelper.TAG, ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return entries;
	}

}
