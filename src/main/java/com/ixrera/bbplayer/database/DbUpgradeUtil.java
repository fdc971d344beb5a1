/*
 * Migrates SQLite tables to a new schema, keeping rows where it can. checkUpgrade first tries
 * upgradeExistingTable, which renames the old table, creates the new one and copies over the
 * listed columns that still exist. If that returns false, recreateTable drops the table and
 * rebuilds it empty. A missing table is simply created, and an empty one is rebuilt without
 * copying.
 */
package com.ixrera.bbplayer.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixrera.bbplayer.player.video.data.VideoDBHelper;
import com.tencent.common.utils.LogUtils;

public class DbUpgradeUtil {
	
	 public static final String TAG = "DBUpgradeUtil";
	 
	 /**
	  * Migrates four video tables in turn, none of them with pre or post SQL or a default row.
	  */
	 public static void upgradePublicDb(SQLiteDatabase db) {
	    	LogUtils.d(TAG, "onPublicDBUpgrade");
	    	
			checkUpgrade(db, "video_drama", 
					VideoDBHelper.getDramaColumnNames(), 
					VideoDBHelper.createDramaTableSql(), 
					VideoDBHelper.dropDramaTableSql(), 
					null, 
					null, 
					null);
			
			checkUpgrade(db, "video_episode", 
					VideoDBHelper.getEpisodeColumnNames(), 
					VideoDBHelper.createEpisodeTableSql(), 
					VideoDBHelper.dropEpisodeTableSql(), 
					null, 
					null, 
					null);
			
			checkUpgrade(db, "video_drama_visit", 
					VideoDBHelper.getDramaVisitColumnNames(), 
					VideoDBHelper.createDramaVisitTableSql(), 
					VideoDBHelper.dropDramaVisitTableSql(), 
					null, 
					null, 
					null);
			
			// A null drop statement here makes checkUpgrade build "DROP TABLE
			// video_secret_space;".
			checkUpgrade(db, "video_secret_space", 
					VideoDBHelper.getSecretSpaceColumnNamesNoTime(), 
					VideoDBHelper.createSecretSpaceTableSql("video_secret_space"), 
					null, 
					null, 
					null, 
					null);
	  }
	 
	 /**
	  * Only logs; the database is left unchanged.
	  */
	 public static void upgradeUserDb(SQLiteDatabase db) {
	    	LogUtils.d(TAG, "onUserDBUpgrade...");
	  }
	
	public static void checkUpgrade(SQLiteDatabase db, String tableName,
			String[] oldColumns, String createTableSql, String dropTableSql,
			String postUpgradeSql, String preUpgradeSql,
			ContentValues defaultValue) {
		LogUtils.d(TAG, "checkUpgrade: " + tableName);

		// A null database is skipped without error.
		if (db != null) {
			if (TextUtils.isEmpty(dropTableSql)) {
				dropTableSql = "DROP TABLE " + tableName + ";";
			}

			if (!upgradeExistingTable(db, tableName, oldColumns, createTableSql,
					dropTableSql, postUpgradeSql, preUpgradeSql, defaultValue)) {
				recreateTable(db, tableName, createTableSql, dropTableSql,
						postUpgradeSql, defaultValue);
			}
		}
	}

	// Returns false when the caller should drop and recreate the table.
	private static boolean upgradeExistingTable(SQLiteDatabase db,
			String tableName, String[] oldColumns, String createTableSql,
			String dropTableSql, String postUpgradeSql, String preUpgradeSql,
			ContentValues defaultValue) {
		LogUtils.d(TAG, "upgrade: " + tableName);

		// If the existence check throws, the table counts as absent and a create is attempted.
		boolean existTable = false;
		try {
			existTable = DatabaseWrapper.existTable(db, tableName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (existTable) {
			LogUtils.d(TAG, "exist table" + tableName);

			// One row is enough to read the old column names from the cursor and to tell an empty
			// table from a filled one.
			String selectSql = "SELECT * FROM " + tableName + " LIMIT 1;";
			Cursor cursor = null;
			boolean result = false;
			try {
				cursor = db.rawQuery(selectSql, null);// 执行获取数据的函数

				LogUtils.d(TAG, "line:" + cursor);

				if (cursor != null && cursor.moveToNext()) {// 移动到下一行
					LogUtils.d(TAG, "get a line data");

					LogUtils.d(TAG, "line:" + cursor);

					StringBuilder columns = new StringBuilder();
					// Keeps only the wanted columns that the old table still has, each prefixed by
					// a comma; e.g. with a and c present this gives ",a,c", which is trimmed below
					// to "a,c" and used by both INSERT and SELECT.
					for (String column : oldColumns) {
						if (cursor
								.getColumnIndex(column) > -1) {
							columns.append(",");
							columns.append(column);	
							
							LogUtils.d(TAG, "append a colume name:" + column);
						}
					}
					// No shared column means nothing to copy, so false makes the caller recreate
					// the table.
					if (columns.length() <= 0) {
						result = false;
					} else {
						columns.delete(0, 1);

						// Rename, create, copy and drop share one transaction; on SQLException
						// result stays false and endTransaction rolls all of it back, after which
						// the caller drops and rebuilds the table.
						db.beginTransaction();
						try {
							LogUtils.d(TAG, "Import old data - begin");

							if (!TextUtils.isEmpty(preUpgradeSql)) {
								db.execSQL(preUpgradeSql);
							}

							// Renaming first frees the name for createTableSql; the copy then
							// reads from the _tmp table.
							db.execSQL("ALTER TABLE " + tableName
									+ " RENAME TO " + tableName + "_tmp;");

							db.execSQL(createTableSql);

							db.execSQL("INSERT INTO " + tableName + " ("
									+ columns.toString() + ") SELECT "
									+ columns.toString() + " FROM "
									+ tableName + "_tmp;");

							db.execSQL("DROP TABLE " + tableName + "_tmp;");

							if (!TextUtils.isEmpty(postUpgradeSql)) {
								db.execSQL(postUpgradeSql);
							}

							LogUtils.d(TAG, "Import old data - done ");

							db.setTransactionSuccessful();
							result = true;
						} catch (SQLException e) {
							LogUtils.d(TAG,
									"Error occurs while upgrading - " + e);
						} finally {
							db.endTransaction();
						}
					}
				} else {
					// A null cursor or no row lands here: the table is rebuilt now, and returning
					// true keeps the caller from doing it again.
					LogUtils.d(TAG,
							"Drop old empty table and recreate new version of table.");

					recreateTable(db, tableName, createTableSql, dropTableSql,
							postUpgradeSql, defaultValue);
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any other failure also returns true, so the caller does not drop the table.
				result = true;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return result;
		} else {
			// Missing table: create it, run the post SQL, then insert the default row, all in one
			// transaction.
			createTableWithValues(db, tableName, createTableSql,
					postUpgradeSql, defaultValue);
			return true;
		}
	}

	private static void createTableWithValues(SQLiteDatabase db,
			String tableName, String createTableSql, String postUpgradeSql,
			ContentValues defaultValue) {
		db.beginTransaction();
		try {
			db.execSQL(createTableSql);

			if (!TextUtils.isEmpty(postUpgradeSql)) {
				db.execSQL(postUpgradeSql);
			}
			if (defaultValue != null) {
				db.insert(tableName, null, defaultValue);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Drops the table only if it exists, since a plain DROP TABLE on a missing table fails. The
	 * default row goes in before postUpgradeSql, the reverse of createTableWithValues, and any
	 * failure is printed and rolled back.
	 */
	private static void recreateTable(SQLiteDatabase db, String tableName,
			String createTableSql, String dropTableSql,
			String postUpgradeSql, ContentValues defaultValue) {
		LogUtils.d(TAG, "recreateTable: " + tableName);

		db.beginTransaction();
		try {
			if (DatabaseWrapper.existTable(db, tableName)) {
				LogUtils.d(TAG, "drop table");

				db.execSQL(dropTableSql);
			}
			db.execSQL(createTableSql);

			if (defaultValue != null) {
				db.insert(tableName, null, defaultValue);
			}

			if (!TextUtils.isEmpty(postUpgradeSql)) {
				db.execSQL(postUpgradeSql);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
