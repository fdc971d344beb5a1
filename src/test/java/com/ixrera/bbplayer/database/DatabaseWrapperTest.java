/*
 * Opens the shared app database through DbHelper, creates a table, then runs two transactions over
 * it and reads back which of the two inserted rows survived, so the test fails if either end call
 * behaves like the other.
 */
package com.ixrera.bbplayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app database opens on first use, keeps what a transaction ended with endTransaction and
 * rolls back what one ended with endTransactionOnly, as the history store relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseWrapperTest {

    @Test
    public void transactionsCommitOrRollBack() {
        DatabaseWrapper database = DbHelper.getInstanceWithContext(RuntimeEnvironment.getApplication());
        // Robolectric gives each test a fresh application, so the table cannot be left over from
        // an earlier run.
        assertFalse(database.exist("notes"));
        database.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY, text TEXT)");
        assertTrue(database.exist("notes"));

        database.beginTransaction();
        database.insert("notes", values("kept"));
        database.endTransaction();

        database.beginTransaction();
        database.insert("notes", values("dropped"));
        assertTrue(database.inTransaction());
        // The row "dropped" was inserted inside a transaction that is still open; ending it this
        // way must discard it.
        database.endTransactionOnly();

        Cursor cursor = database.query("notes", null, "id ASC");
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Column 1 is text, as column 0 is the id primary key; the only row left is the one
            // committed first.
            assertEquals("kept", cursor.getString(1));
        } finally {
            cursor.close();
        }
    }

    private static ContentValues values(String text) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        return values;
    }
}
