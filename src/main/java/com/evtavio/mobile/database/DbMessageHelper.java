/*
 * Runs insert, query and delete calls against the message table of a caller-supplied
 * SQLiteDatabase, using the table and column names from LocalDbHelper. Every method holds the same
 * static lock, so calls on this table from any instance run one at a time within the process. The
 * Cursors returned by get and list stay open and belong to the caller.
 */
package com.evtavio.mobile.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbMessageHelper
{

    private SQLiteDatabase db;

    /**
     * Static so that two helpers wrapping the same database still share one lock.
     */
    private static Object tb_message_lockObject         = new Object();

    public DbMessageHelper(SQLiteDatabase _db)
    {
        db = _db;
    }

    /**
     * Adds a placeholder row and returns SQLiteDatabase.insert's row id, which is -1 on failure;
     * _id is left out so SQLite assigns it.
     */
    public long insert()
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put(LocalDbHelper.MSG_TYPE, 0);
        initialValues.put(LocalDbHelper.MSG_CREATED_AT, "");
        initialValues.put(LocalDbHelper.MSG_STATUS, "0");
        initialValues.put(LocalDbHelper.MSG_DATA, "");

        synchronized (tb_message_lockObject)
        {
            return db.insert(LocalDbHelper.TB_MESSAGE, LocalDbHelper.MSG_KEY_ID, initialValues);
        }
    }

    public Cursor get(String msgId)
    {
        synchronized (tb_message_lockObject)
        {
            // Matches at most one row, since _id is the primary key.
            return db.query(LocalDbHelper.TB_MESSAGE, null, LocalDbHelper.MSG_KEY_ID + "=?", new String[] { msgId }, null, null, null);
        }
    }

    public boolean deleteAll()
    {
        synchronized (tb_message_lockObject)
        {
            // The deleted row count is ignored, so this returns true even on an empty table.
            db.delete(LocalDbHelper.TB_MESSAGE, null, null);
            return true;
        }
    }

    public boolean delete(String msgId)
    {
        synchronized (tb_message_lockObject)
        {
            // True only if at least one row matched msgId.
            return db.delete(LocalDbHelper.TB_MESSAGE, LocalDbHelper.MSG_KEY_ID + "=?", new String[] { msgId }) > 0;
        }
    }

    public Cursor list()
    {
        synchronized (tb_message_lockObject)
        {
            return db.query(LocalDbHelper.TB_MESSAGE, null, null, null, null, null, null);
        }
    }
}
