/*
 * Checks the local SQLite layer in Robolectric: LocalDbHelper creates the cart and message tables,
 * LocalDataBaseAdapter opens and closes the same database file, and DbMessageHelper inserts,
 * reads, lists and deletes message rows.
 */
package com.evtavio.mobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Closes the cursor after taking its row count, so no test leaks one.
	 */
	private static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	private static boolean hasTable(SQLiteDatabase db, String table) {
		// Binds the name as a parameter; exactly one sqlite_master row means the table exists.
		return count(db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table })) == 1;
	}

	@Test
	public void localDbHelperCreatesTheCartAndMessageTables() {
		SQLiteDatabase db = new LocalDbHelper(app).getWritableDatabase();
		assertTrue(hasTable(db, LocalDbHelper.TB_CART));
		assertTrue(hasTable(db, LocalDbHelper.TB_MESSAGE));
	}

	@Test
	public void adapterOpensTheSameFileFirstWithBothTablesAndClosesIt() {
		LocalDataBaseAdapter adapter = new LocalDataBaseAdapter(app);
		SQLiteOpenHelper helper = adapter.open();
		SQLiteDatabase db = helper.getWritableDatabase();
		assertTrue(hasTable(db, LocalDbHelper.TB_CART));
		assertTrue(new DbMessageHelper(db).insert() > 0);
		// A second helper's path equal to the adapter's shows that both open one file.
		assertEquals(new LocalDbHelper(app).getReadableDatabase().getPath(), db.getPath());
		adapter.close();
		assertFalse(db.isOpen());
	}

	@Test
	public void messageStoreInsertsGetsListsAndDeletes() {
		DbMessageHelper messages = new DbMessageHelper(new LocalDbHelper(app).getWritableDatabase());
		long first = messages.insert();
		long second = messages.insert();
		// Row ids rise with each insert, so the second is greater.
		assertTrue(first > 0 && second > first);
		Cursor row = messages.get(String.valueOf(second));
		assertTrue(row.moveToFirst());
		assertEquals(second, row.getLong(row.getColumnIndex(LocalDbHelper.MSG_KEY_ID)));
		row.close();
		// Expecting exactly two rows assumes the table starts empty, as each Robolectric test gets
		// fresh application data.
		assertEquals(2, count(messages.list()));

		assertTrue(messages.delete(String.valueOf(first)));
		// Deleting an id that is already gone gives false.
		assertFalse(messages.delete(String.valueOf(first)));
		assertEquals(0, count(messages.get(String.valueOf(first))));
		assertTrue(messages.deleteAll());
		assertEquals(0, count(messages.list()));
	}
}
