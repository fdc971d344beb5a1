package com.tencent.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Thin wrapper over one SQLite database file: tables, transactions and the query, insert,
 * update and delete forms the stores use. Opened either with a schema version (a subclass
 * overrides onUpgrade) or plainly by path.
 */
public class DBHelper {
    private static final String TAG = "DBHelper";

    protected SQLiteDatabase mDatabase;
    private final boolean mIsNew;

    /**
     * Opens or creates dbFile (and its folder). When the file holds an older schema version,
     * onUpgrade runs in a transaction before the new version is stored.
     */
    public DBHelper(Context context, File dbFile, int version) {
        File parent = dbFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        int old = mDatabase.getVersion();
        mIsNew = old == 0;
        if (old != version) {
            mDatabase.beginTransaction();
            try {
                if (old > 0 && old < version) {
                    onUpgrade(mDatabase, old, version);
                }
                mDatabase.setVersion(version);
                mDatabase.setTransactionSuccessful();
            } finally {
                mDatabase.endTransaction();
            }
        }
    }

    /**
     * Opens or creates the database at path; isNew tells that the file did not exist before.
     */
    public DBHelper(String path, SQLiteDatabase.CursorFactory factory, boolean isNew) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mDatabase = SQLiteDatabase.openOrCreateDatabase(path, factory);
        mIsNew = isNew;
    }

    /**
     * Called when the file holds an older version than the one asked for; does nothing here.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the table with createSql unless it exists, then runs each of extraSql (indexes).
     */
    public void addTable(String table, String createSql, String[] extraSql) {
        if (!mIsNew && exist(table)) {
            return;
        }
        execSQL(createSql);
        if (extraSql != null) {
            for (String sql : extraSql) {
                execSQL(sql);
            }
        }
    }

    /**
     * True when the database holds a table of that name.
     */
    public boolean exist(String table) {
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[] { table });
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void execSQL(String sql) {
        mDatabase.execSQL(sql);
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    /**
     * Commits the open transaction.
     */
    public void endTransaction() {
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
    }

    /**
     * Ends the open transaction without committing it, rolling it back; nothing when none is open.
     */
    public void endTransactionOnly() {
        if (mDatabase.isOpen() && mDatabase.inTransaction()) {
            mDatabase.endTransaction();
        }
    }

    public void closeConnection() {
        if (mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    /**
     * Inserts a row and returns its row id.
     */
    public long insert(String table, ContentValues values) {
        return mDatabase.insertOrThrow(table, null, values);
    }

    public int update(String table, ContentValues values, String where) {
        return mDatabase.update(table, values, where, null);
    }

    public int delete(String table, String where) {
        return mDatabase.delete(table, where, null);
    }

    public int delete(String table, String where, String[] whereArgs) {
        return mDatabase.delete(table, where, whereArgs);
    }

    /**
     * All columns of the rows matching where.
     */
    public Cursor query(String table, String where) {
        return mDatabase.query(table, null, where, null, null, null, null);
    }

    public Cursor query(String table, String[] columns, String where, String[] whereArgs, String orderBy) {
        return mDatabase.query(table, columns, where, whereArgs, null, null, orderBy);
    }

    /**
     * All columns, with grouping, order and a row limit.
     */
    public Cursor query(boolean distinct, String table, String where, String[] whereArgs, String groupBy,
            String orderBy, String limit) {
        return mDatabase.query(distinct, table, null, where, whereArgs, groupBy, null, orderBy, limit);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return mDatabase.rawQuery(sql, args);
    }
}
