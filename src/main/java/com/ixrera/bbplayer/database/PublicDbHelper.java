/*
 * Keeps one shared DatabaseWrapper for the database named by DOWNLOAD_DB_NAME at version 1,
 * created lazily by whichever getter runs first. load() only marks loading complete. Upgrades run
 * the same DbUpgradeUtil.upgradePublicDb migration as DbHelper.
 */
package com.ixrera.bbplayer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.app.Loadable;

public class PublicDbHelper extends DatabaseWrapper implements Loadable{

	private static final String TAG = "PublicDBHelper";
    public static final String DOWNLOAD_DB_NAME = "download_database";
    public static final int VERSION_INITIAL = 1;
    /**
     * VERSION_BASE equals VERSION_INITIAL, 1, and is the version the constructor opens with;
     * VERSION_UPGRADED is 2.
     */
    public static final int VERSION_BASE = VERSION_INITIAL;
    public static final int VERSION_UPGRADED = VERSION_INITIAL+1;
    private static DatabaseWrapper instance = null;
    
    public static DatabaseWrapper getInstance() {
        if (instance == null) {
        	Context context = AppEngine.getInstance().getApplicationContext();
            instance = new PublicDbHelper(context);
        }
        return instance;
    }
    
    /**
     * The context is used only if no instance exists yet; later calls return the existing one
     * unchanged.
     */
    public static DatabaseWrapper getInstanceWithContext(Context context) {
        if (instance == null) {
            instance = new PublicDbHelper(context);
        }
        return instance;
    }

    protected PublicDbHelper(Context context) {
        super(context.getApplicationContext(), DOWNLOAD_DB_NAME, VERSION_BASE);
    }

    @Override
    public void load() {
    	mLoadCompleted = true;
	}

    @Override
    protected String getDBName(){
    	return DOWNLOAD_DB_NAME;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	DbUpgradeUtil.upgradePublicDb(db);
    }
    
}
