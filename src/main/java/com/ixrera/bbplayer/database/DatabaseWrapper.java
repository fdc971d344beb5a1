package com.ixrera.bbplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's SQLite wrapper: a subclass names its database and creates or upgrades its tables,
 * and callers run SQL through the wrapper's shorthand calls. The database is opened on first use,
 * so no caller has to load it first. Errors are not caught here; they reach the caller.
 */
public abstract class DatabaseWrapper {

    /**
     * Lifecycle calls of the open helper, handed on by DelegatingOpenHelper.
     */
    public interface Callback {
        void onCreate(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final DelegatingOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Set by a subclass's load once it has finished.
     */
    protected boolean mLoadCompleted = false;

    protected DatabaseWrapper(Context context, String dbName, int version) {
        openHelper = new DelegatingOpenHelper(context, dbName, null, version, new LifecycleForwarder());
    }

    protected abstract String getDBName();

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * A downgrade keeps the tables as they are.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Hands the open helper's lifecycle calls to this wrapper's subclass.
     */
    private class LifecycleForwarder implements Callback {
        @Override
        public void onCreate(SQLiteDatabase db) {
            DatabaseWrapper.this.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DatabaseWrapper.this.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DatabaseWrapper.this.onDowngrade(db, oldVersion, newVersion);
        }
    }

    /**
     * Opens the database, creating or upgrading it as needed.
     */
    public void load() {
        getSQLiteDatabase();
    }

    public synchronized SQLiteDatabase getSQLiteDatabase() {
        if (database == null || !database.isOpen()) {
            database = openHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * True when the database holds a table of that name.
     */
    public static boolean existTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] { table });
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public boolean exist(String table) {
        return existTable(getSQLiteDatabase(), table);
    }

    public void execSQL(String sql) {
        getSQLiteDatabase().execSQL(sql);
    }

    /**
     * Runs a whole SELECT statement.
     */
    public Cursor query(String sql) {
        return getSQLiteDatabase().rawQuery(sql, null);
    }

    /**
     * All columns of the rows that match where; a null where matches every row.
     */
    public Cursor query(String table, String where) {
        return query(table, where, null);
    }

    public Cursor query(String table, String where, String orderBy) {
        return getSQLiteDatabase().query(table, null, where, null, null, null, orderBy);
    }

    /**
     * The new row's id, or -1 when the row could not be inserted.
     */
    public int insert(String table, ContentValues values) {
        return (int) getSQLiteDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where) {
        return update(table, values, where, null);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return getSQLiteDatabase().update(table, values, where, whereArgs);
    }

    public int delete(String table, String where) {
        return delete(table, where, null);
    }

    public int delete(String table, String where, String[] whereArgs) {
        return getSQLiteDatabase().delete(table, where, whereArgs);
    }

    public void beginTransaction() {
        getSQLiteDatabase().beginTransaction();
    }

    /**
     * Marks the transaction successful and ends it, so its changes are kept.
     */
    public void endTransaction() {
        SQLiteDatabase db = getSQLiteDatabase();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Ends the transaction without marking it successful, so its changes are rolled back.
     */
    public void endTransactionOnly() {
        getSQLiteDatabase().endTransaction();
    }

    public boolean inTransaction() {
        return getSQLiteDatabase().inTransaction();
    }
}
