/*
 * Lets DatabaseWrapper receive SQLiteOpenHelper's lifecycle events through its own Callback, while
 * SQLiteOpenHelper keeps handling the opening and version checks.
 */
package com.ixrera.bbplayer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands the SQLiteOpenHelper lifecycle calls on to a DatabaseWrapper.Callback. With a null callback,
 * create, upgrade and downgrade do nothing.
 */
class DelegatingOpenHelper extends SQLiteOpenHelper {

    /**
     * Set once at construction and may be null; every override checks it before calling.
     */
    private final DatabaseWrapper.Callback callback;

    DelegatingOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, DatabaseWrapper.Callback callback) {
        super(context, databaseName, factory, databaseVersion);
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (this.callback != null) {
            this.callback.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (this.callback != null) {
            this.callback.onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * Overriding onDowngrade replaces SQLiteOpenHelper's default, which throws when the stored
     * version is higher; with a null callback a downgrade is simply accepted.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (this.callback != null) {
            this.callback.onDowngrade(db, oldVersion, newVersion);
        }
    }
}
