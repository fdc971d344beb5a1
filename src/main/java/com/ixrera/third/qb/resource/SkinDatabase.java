/*
 * Keeps a SQLite table named skin with one row per skin and reads and writes SkinItem values
 * through the shared DbHelper wrapper. The constructor calls init, which drops and recreates the
 * table and its path/name index when a settings flag shows the preview skins were not yet added,
 * or when needsUpgrade finds an outdated night_mode row. Lookups by name, the count and the
 * per-type name lists close their cursors before returning, but querySkinsByType hands its open
 * cursor to the caller. Failing database calls are caught and printed, and the method then returns
 * a neutral value such as -1, false, 0 or null.
 */
package com.ixrera.third.qb.resource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.database.DbHelper;
import com.ixrera.bbplayer.database.DatabaseWrapper;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.bbplayer.app.store.PublicSettings;
import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SkinDatabase {
    private static final String TAG = "SkinDBHelper";
    /**
     * Column defaults apply only when an insert leaves a column out; insertSkin and updateSkin set
     * every column except id, and updateSkin also skips install_date.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE skin (id INTEGER PRIMARY KEY autoincrement, skin_index INTEGER " + " DEFAULT 0, name TEXT, path TEXT, description TEXT, type INTEGER DEFAULT 0, start_color INTEGER " + " DEFAULT -2, title_bmp_name TEXT, thumb_bmp_name TEXT, path_type INTEGER " + " DEFAULT 0, version INTEGER " + " DEFAULT 0, modified_date LONG DEFAULT 0, install_date LONG " + " DEFAULT 0,ext1 TEXT, ext2 TEXT, md5 TEXT, iconurl TEXT, url TEXT, priority INTEGER " + " DEFAULT 0, skinid INTEGER " + " DEFAULT 0 );";
    /**
     * Holds the same twenty names as CREATE_TABLE_SQL in a different order, so cursor columns are
     * best found by name, as the getters here do with getColumnIndexOrThrow.
     */
    public static String[] COLUMNS = {"id", "skin_index", "type", "name", "path", "path_type", "version", "description",
            "start_color", "title_bmp_name", "thumb_bmp_name", "modified_date", "install_date", "ext1", "ext2", "md5",
            "iconurl", "url", "priority", "skinid"};
    private static final String ID_WHERE = "id=?";
    public static final String DESCRIPTION = "description";
    public static final String DROP_INDEX_SQL = "DROP INDEX path_name_index;";
    public static final String DROP_TABLE_SQL = "DROP TABLE skin;";
    public static final String EXT1 = "ext1";
    public static final String EXT2 = "ext2";
    public static final String ICON_URL = "iconurl";
    public static final String ID = "id";
    /**
     * Created by createTables right after the table, so it exists whenever a rebuild completes.
     */
    public static final String INDEX_SQL = "CREATE INDEX path_name_index on skin (path, name);";
    public static final String INSTALL_DATE = "install_date";
    public static final String MD5 = "md5";
    public static final String MODIFIED_DATE = "modified_date";
    public static final String NAME = "name";
    private static final String NAME_WHERE = "name=?";
    public static final String PATH = "path";
    public static final String PATH_TYPE = "path_type";
    public static final String PRIORITY = "priority";
    /**
     * Expected version of the night_mode row; needsUpgrade compares against the literal 10, which
     * equals this value.
     */
    public static final int SKIN_VERSION_MARK = 10;
    public static final String SKIN_ID = "skinid";
    public static final String SKIN_INDEX = "skin_index";
    public static final String START_COLOR = "start_color";
    public static final String TABLE_NAME = "skin";
    public static final String THUMB_BMP_NAME = "thumb_bmp_name";
    public static final String TITLE_BMP_NAME = "title_bmp_name";
    public static final String TYPE = "type";
    public static final String URL = "url";
    public static final String VERSION = "version";
    private DatabaseWrapper mDbWrapper = DbHelper.getInstance();

    public SkinDatabase() {
        init();
    }

    /**
     * synchronized so two calls on the same instance cannot drop and recreate the table at the
     * same time.
     */
    public synchronized void init() {
        PublicSettings settings = AppEngine.getInstance().getScreenHelper();
        try {
            // The rebuild runs when the flag is false or needsUpgrade returns true; with the flag
            // set and night_mode at version 10 or absent, the existing rows are kept.
            if (!settings.hasAddPreviewSkinV3() || needsUpgrade()) {
                SQLiteDatabase db = null;
                try {
                    db = this.mDbWrapper.getSQLiteDatabase();
                    // The drop runs before beginTransaction, so it is not rolled back. In SQLite
                    // dropping the table also drops path_name_index, which lets INDEX_SQL create
                    // it again.
                    if (this.mDbWrapper.exist(TABLE_NAME)) {
                        this.mDbWrapper.execSQL(DROP_TABLE_SQL);
                    }
                    LogUtils.d(TAG, "generateDefaultTable");
                    db.beginTransaction();
                    createTables();
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (db != null) {
                        // endTransaction commits only if setTransactionSuccessful was reached;
                        // after an exception it rolls back the create.
                        db.endTransaction();
                    }
                }
                // Set after the inner try whatever its outcome, so the next init rebuilds only if
                // needsUpgrade reports a version mismatch.
                settings.setAddPreviewSkinV3(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the table, then the index, then runs the seeding hook that matches the device:
     * tablets take onCreateCustomSkins, others onCreateDefaultSkins. Exceptions stop here, so init
     * still marks its transaction successful.
     */
    private void createTables() {
        try {
            this.mDbWrapper.execSQL(CREATE_TABLE_SQL);
            this.mDbWrapper.execSQL(INDEX_SQL);
            onCreateIndexes();
            if (DeviceUtils.isTablet()) {
                onCreateCustomSkins();
            } else {
                onCreateDefaultSkins();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns skin_index of the first row with this name, or -1 when no row matches or the query
     * fails. String.valueOf turns a null name into a search for the text "null".
     */
    public int getSkinIndexByName(String name) {
        int index = -1;
        Cursor cursor = null;
        // single quotes are doubled so the name stays inside the SQL literal
        String sql = "name = '" + String.valueOf(name).replace("'", "''") + "'";
        try {
            cursor = this.mDbWrapper.query(TABLE_NAME, sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        // Outside the try, so a missing skin_index column throws to the caller instead of
        // returning -1.
        index = cursor.getInt(cursor.getColumnIndexOrThrow(SKIN_INDEX));
        cursor.close();
        return index;
    }

    /**
     * True only when the first row with this name has type 5, SkinItem.TYPE_CUSTOM; no row or a
     * failed query gives false.
     */
    public boolean isTypeFiveByName(String name) {
        boolean ret = false;
        Cursor cursor = null;
        // single quotes are doubled so the name stays inside the SQL literal
        String sql = "name = '" + String.valueOf(name).replace("'", "''") + "'";
        try {
            cursor = this.mDbWrapper.query(TABLE_NAME, sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.getInt(cursor.getColumnIndexOrThrow("type")) == 5) {
                    ret = true;
                }
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Called by createTables after the table and index exist and before the seeding hook.
     */
    private void onCreateIndexes() {
    }

    /**
     * Seeding hook run by createTables on devices that DeviceUtils does not report as tablets.
     */
    public void onCreateDefaultSkins() {
    }

    /**
     * Seeding hook run by createTables instead of onCreateDefaultSkins when DeviceUtils reports a
     * tablet.
     */
    public void onCreateCustomSkins() {
    }

    /**
     * Removes every row with this name, binding it as an argument, so quotes need no escaping.
     * True when at least one row was deleted.
     */
    public boolean deleteByName(String name) {
        int num = -1;
        try {
            num = this.mDbWrapper.delete(TABLE_NAME, NAME_WHERE, new String[]{String.valueOf(name)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (num > 0) {
            return true;
        }
        return false;
    }

    /**
     * Looks the row up by id and stores pos minus one: pos 3 writes skin_index 2, and pos 0 writes
     * -1. True if a row was changed.
     */
    public boolean updateSkinIndex(int id, int pos) {
        int num = -1;
        ContentValues cv = new ContentValues();
        cv.put(SKIN_INDEX, Integer.valueOf(pos - 1));
        try {
            num = this.mDbWrapper.update(TABLE_NAME, cv, ID_WHERE, new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (num > 0) {
            return true;
        }
        return false;
    }

    /**
     * Zero dates on the item are filled with the current time before the insert. On success the
     * item takes the new id, and its dates match the stored row.
     */
    public boolean insertSkin(SkinItem item) {
        if (item == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(SKIN_INDEX, Integer.valueOf(item.index));
        values.put(NAME, item.name);
        values.put(PATH, item.path);
        values.put(TYPE, Integer.valueOf(item.type));
        values.put(PATH_TYPE, Integer.valueOf(item.pathType));
        values.put(DESCRIPTION, item.description);
        values.put(START_COLOR, Integer.valueOf(item.startColor));
        values.put(TITLE_BMP_NAME, item.titleBmpName);
        values.put(THUMB_BMP_NAME, item.thumbBmpName);
        values.put(VERSION, Integer.valueOf(item.version));
        values.put(EXT1, Long.valueOf(item.ext1Value));
        values.put(EXT2, Integer.valueOf(item.ext2Value));
        values.put(MD5, item.md5);
        values.put(ICON_URL, item.iconUrl);
        values.put(URL, item.url);
        values.put(PRIORITY, Integer.valueOf(item.priority));
        values.put(SKIN_ID, Integer.valueOf(item.skinId));
        // One timestamp serves both dates, so a new item with both dates at 0 gets equal install
        // and modified dates.
        long nowTs = System.currentTimeMillis();
        if (item.modifiedDate == 0) {
            item.modifiedDate = nowTs;
        }
        if (item.installDate == 0) {
            item.installDate = nowTs;
        }
        values.put(MODIFIED_DATE, Long.valueOf(item.modifiedDate));
        values.put(INSTALL_DATE, Long.valueOf(item.installDate));
        int number = -1;
        try {
            number = this.mDbWrapper.insert(TABLE_NAME, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "New insert skin item id - " + number);
        // The exception path leaves -1; any other result, including 0, counts as success and
        // becomes the item's id.
        if (number > -1) {
            item.id = number;
            return true;
        }
        return false;
    }

    /**
     * Matches the row by item.name, not id, so this cannot rename a row. install_date is not
     * written, so the stored install date stays. Returns false for a null item, a failed update or
     * no matching name.
     */
    public boolean updateSkin(SkinItem item) {
        if (item == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(SKIN_INDEX, Integer.valueOf(item.index));
        values.put(NAME, item.name);
        values.put(PATH, item.path);
        values.put(TYPE, Integer.valueOf(item.type));
        values.put(PATH_TYPE, Integer.valueOf(item.pathType));
        values.put(DESCRIPTION, item.description);
        values.put(START_COLOR, Integer.valueOf(item.startColor));
        values.put(TITLE_BMP_NAME, item.titleBmpName);
        values.put(THUMB_BMP_NAME, item.thumbBmpName);
        values.put(VERSION, Integer.valueOf(item.version));
        values.put(EXT1, Long.valueOf(item.ext1Value));
        values.put(EXT2, Integer.valueOf(item.ext2Value));
        values.put(MD5, item.md5);
        values.put(ICON_URL, item.iconUrl);
        values.put(URL, item.url);
        values.put(PRIORITY, Integer.valueOf(item.priority));
        values.put(SKIN_ID, Integer.valueOf(item.skinId));
        long nowTs = System.currentTimeMillis();
        if (item.modifiedDate == 0) {
            item.modifiedDate = nowTs;
        }
        values.put(MODIFIED_DATE, Long.valueOf(item.modifiedDate));
        int number = -1;
        try {
            number = this.mDbWrapper.update(TABLE_NAME, values, NAME_WHERE, new String[]{item.name});
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "New update skin item id - " + number);
        // update returns the number of affected rows; 0 means no row had this name.
        if (number > 0) {
            // Sets the item's modifiedDate to this call's time; when the caller supplied a
            // non-zero date, that supplied date is the one the row holds.
            item.modifiedDate = nowTs;
            return true;
        }
        return false;
    }

    /**
     * Rows come back in ascending skin_index order, and the caller must close the cursor. type is
     * an int, so the concatenated clause is always a plain number comparison.
     */
    public Cursor querySkinsByType(int type) throws Exception {
        String sql = "type = " + type;
        return this.mDbWrapper.query(TABLE_NAME, sql, "skin_index ASC");
    }

    /**
     * Returns 0 both for an empty table and for a failed query.
     */
    public int getSkinCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = this.mDbWrapper.query(TABLE_NAME, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    // true when the stored night_mode skin has a version other than SKIN_VERSION_MARK
    public boolean needsUpgrade() {
        Cursor cursor;
        try {
            cursor = this.mDbWrapper.query(TABLE_NAME, "name = 'night_mode'");
            if (cursor == null) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        // No night_mode row gives false, so an empty table does not by itself trigger a rebuild in
        // init.
        if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("version")) != 10) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Names of type 4 rows (SkinItem.TYPE_THEME) in skin_index order. The list is created only
     * when the first row is read, so no rows or a failure return null rather than an empty list.
     */
    public List<String> getNamesOfType4() {
        List<String> list = null;
        Cursor cursor = null;
        try {
            cursor = querySkinsByType(4);
            if (cursor != null) {
                int index = cursor.getColumnIndexOrThrow(NAME);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(index);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(name);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same as getNamesOfType4 for type 5 (SkinItem.TYPE_CUSTOM): names in skin_index order, or
     * null when nothing was read.
     */
    public List<String> getNamesOfType5() {
        List<String> list = null;
        Cursor cursor = null;
        try {
            cursor = querySkinsByType(5);
            if (cursor != null) {
                int index = cursor.getColumnIndexOrThrow(NAME);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(index);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(name);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
