/*
 * Opens the local database file through a private SQLiteOpenHelper subclass that uses the same
 * file name and version as LocalDbHelper and creates the cart and message tables. open must run
 * before close: open builds a new helper and asks for a writable database, and the framework runs
 * onCreate at that point if the file is new. The table and column names here are private,
 * repeating the public ones in LocalDbHelper.
 */
package com.evtavio.mobile.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDataBaseAdapter
{

    private static final String DB_NAME                  = "evtavio_local.db";
    private static final int    DB_VERSION               = 1;

    // 购物车表
    private static final String TB_CART                  = "tb_cart";
    private static final String CART_KEY_ID              = "_id";
    private static final String CART_NAME                = "productName";
    private static final String CART_POSTER              = "productImage";
    private static final String CART_AMOUNT              = "productAmount";
    private static final String CART_DESC                = "productDeSC";
    /**
     * Cart rows have an integer key and four TEXT columns, so the amount is stored as text.
     */
    private static final String TB_CART_CREATE_SQL       = "CREATE TABLE " + TB_CART + " (" + CART_KEY_ID + " INTEGER PRIMARY KEY," + CART_NAME + " TEXT," + CART_AMOUNT + " TEXT," + CART_POSTER + " TEXT," + CART_DESC + " TEXT)";
    private static final String TB_CART_DROP_SQL         = "";

    // 消息表
    private static final String TB_MESSAGE                = "tb_message";
    private static final String MSG_KEY_ID                = "_id";
    private static final String MSG_TYPE                  = "msgType";
    private static final String MSG_CREATED_AT            = "msgCreatedAt";
    private static final String MSG_STATUS                = "msgStatus";
    private static final String MSG_DATA                  = "msgData";
    /**
     * msgStatus has INTEGER affinity, so the text "0" that DbMessageHelper inserts is stored as
     * the integer 0.
     */
    private static final String TB_MESSAGE_CREATE_SQL     = "CREATE TABLE " + TB_MESSAGE + " (" + MSG_KEY_ID + " INTEGER PRIMARY KEY," + MSG_TYPE + " INTEGER," + MSG_DATA + " TEXT," + MSG_STATUS + " INTEGER," + MSG_CREATED_AT + " TEXT)";

    private Context             mContext;
    /**
     * Stays null until open runs.
     */
    private SQLiteDatabase      mSQLiteDatabase          = null;
    private DatabaseHelper      mDatabaseHelper          = null;

    public LocalDataBaseAdapter(Context context)
    {
        super();
        this.mContext = context;
    }

    /**
     * Returns the helper rather than the database. getWritableDatabase may throw SQLException if
     * the file cannot be opened or created.
     */
    public DatabaseHelper open() throws SQLException
    {
        mDatabaseHelper = new DatabaseHelper(mContext);
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        return mDatabaseHelper;
    }

    /**
     * Needs a prior open, because mDatabaseHelper is null until open sets it.
     */
    public void close()
    {
        mDatabaseHelper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper
    {

        public DatabaseHelper(Context context)
        {
            // A null factory selects the default Cursor implementation.
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Exceptions are printed and swallowed. If the cart CREATE throws, the message CREATE is
         * skipped, and the open still succeeds without that table.
         */
        public void onCreate(SQLiteDatabase db)
        {
            try
            {
                db.execSQL(TB_CART_CREATE_SQL);
                db.execSQL(TB_MESSAGE_CREATE_SQL);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * SQLiteOpenHelper calls this only when an existing file has a lower version than
         * DB_VERSION.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL(TB_CART_DROP_SQL);
            db.execSQL(TB_MESSAGE_CREATE_SQL);
            onCreate(db);
        }
    }
}
