/*
 * Keeps one process-wide DatabaseWrapper for the database named by DB_NAME. Whichever getter runs
 * first creates it lazily, under double-checked locking. load() runs the parent's load, then
 * initialises the app's cache manager, and only then marks loading complete. Schema upgrades go to
 * DbUpgradeUtil.upgradePublicDb, and creation adds no tables here.
 */
package com.ixrera.bbplayer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.app.Loadable;
import com.tencent.common.utils.LogUtils;

public class DbHelper extends DatabaseWrapper implements Loadable{

	private static final String TAG = "PublicDBHelper";
    public static final String DB_NAME = "database";
    public static final int VERSION_BASE = 1;
    public static final int VERSION_UPGRADED = VERSION_BASE+1;
    
    /**
     * Volatile so that a thread seeing a non-null value outside the lock also sees the fully built
     * object.
     */
    private static volatile DatabaseWrapper instance = null;
    static private Object mLock = new Object();
    
    public static DatabaseWrapper getInstance() {
        if (instance == null) {
        	synchronized (mLock) {
        		if (instance == null) {
        			Context context = AppEngine.getInstance().getApplicationContext();
        			instance = new DbHelper(context);
        		}
        	}
        }
        return instance;
    }
    
    /**
     * The context matters only when no instance exists yet; after that it is ignored and the
     * shared instance is returned.
     */
    public static DatabaseWrapper getInstanceWithContext(Context context) {
        if (instance == null) {
        	synchronized (mLock) {
        		if (instance == null) {
        			instance = new DbHelper(context);
        		}
        	}
        }
        return instance;
    }

    protected DbHelper(Context context) {
        // Passes the literal version 40; VERSION_BASE and VERSION_UPGRADED are not used here.
        super(context.getApplicationContext(), DB_NAME, 40);
    }

    @Override
    public void load() {
    	LogUtils.d(TAG, "load...");
    	super.load();
    	AppEngine.getInstance().getCacheManager().init();
    	mLoadCompleted = true;
	}

    @Override
    protected String getDBName(){
    	return DB_NAME;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	DbUpgradeUtil.upgradePublicDb(db);
    }
    
}
