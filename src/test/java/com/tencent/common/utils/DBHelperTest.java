/*
 * Runs DBHelper against files in a temporary folder. The first test writes rows, closes the
 * helper, reopens the file and counts again. The transaction test checks that endTransaction keeps
 * its insert while endTransactionOnly drops one. The upgrade test opens one file at version 1 and
 * then at version 2 to run an overridden onUpgrade. Each test closes its helpers with
 * closeConnection before the TemporaryFolder rule deletes the folder.
 */
package com.tencent.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Round trips through DBHelper on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {
    /**
     * JUnit makes a new folder before each test and deletes it afterwards, so every test starts
     * with no database files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String CREATE = "CREATE TABLE t (ID INTEGER PRIMARY KEY, NAME TEXT);";

    /**
     * The keys ID and NAME match the columns declared in CREATE.
     */
    private static ContentValues row(int id, String name) {
        ContentValues cv = new ContentValues();
        cv.put("ID", id);
        cv.put("NAME", name);
        return cv;
    }

    private static int count(DBHelper db) {
        // COUNT(*) always yields one row, so moveToFirst succeeds, and the cursor is closed before
        // the next statement runs.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM t", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void insertQueryUpdateDelete() {
        File file = new File(tmp.getRoot(), "store/files.db");
        // The third argument is true only when the file does not exist yet, which holds for the
        // first open in a new temporary folder.
        DBHelper db = new DBHelper(file.getAbsolutePath(), null, !file.exists());
        // The array holds extra statements run for the table, here an index on NAME.
        db.addTable("t", CREATE, new String[] { "CREATE INDEX t_NAME ON t(NAME);" });
        assertTrue(db.exist("t"));
        db.insert("t", row(1, "a"));
        db.insert("t", row(2, "b"));
        // The condition matches only the row with ID 2, so one row changes.
        assertEquals(1, db.update("t", row(2, "c"), "ID='2'"));
        // ID DESC puts row 2 first, so the first NAME read is its updated value "c".
        Cursor c = db.query("t", new String[] { "NAME" }, "ID>?", new String[] { "0" }, "ID DESC");
        assertTrue(c.moveToFirst());
        assertEquals("c", c.getString(0));
        c.close();
        assertEquals(1, db.delete("t", "NAME=?", new String[] { "a" }));
        // Rows 1 and 2 were inserted and row 1 was deleted, which leaves one row.
        assertEquals(1, count(db));
        db.closeConnection();

        // The file exists now, so the flag is false and the stored row is expected to still be
        // there.
        DBHelper reopened = new DBHelper(file.getAbsolutePath(), null, !file.exists());
        reopened.addTable("t", CREATE, null);
        assertEquals(1, count(reopened));
        reopened.closeConnection();
    }

    @Test
    public void endTransactionOnlyRollsBack() {
        DBHelper db = new DBHelper(new File(tmp.getRoot(), "tx.db").getAbsolutePath(), null, true);
        db.addTable("t", CREATE, null);
        db.beginTransaction();
        db.insert("t", row(1, "kept"));
        db.endTransaction();
        db.beginTransaction();
        db.insert("t", row(2, "dropped"));
        // The second call comes with no open transaction, and the count afterwards shows that only
        // "kept" remains.
        db.endTransactionOnly();
        db.endTransactionOnly();
        assertEquals(1, count(db));
        db.closeConnection();
    }

    @Test
    public void newerVersionRunsOnUpgrade() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(tmp.getRoot(), "v.db");
        DBHelper v1 = new DBHelper(context, file, 1);
        v1.execSQL(CREATE);
        v1.closeConnection();
        // Opening the version 1 file at version 2 runs this onUpgrade, which drops t, so
        // exist("t") is false afterwards.
        DBHelper v2 = new DBHelper(context, file, 2) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int old, int max) {
                execSQL("DROP TABLE t;");
            }
        };
        assertFalse(v2.exist("t"));
        v2.closeConnection();
    }
}
