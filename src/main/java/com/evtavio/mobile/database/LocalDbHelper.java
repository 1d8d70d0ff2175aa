/*
 * An SQLiteOpenHelper for the local database file that also publishes the table and column names
 * DbMessageHelper uses. Building it does not touch the file. The first getWritableDatabase or
 * getReadableDatabase call creates the file and runs onCreate, which builds the cart and message
 * tables. It uses the same name and version as LocalDataBaseAdapter, so both classes open one
 * file.
 */
package com.evtavio.mobile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDbHelper extends SQLiteOpenHelper
{

    private static final String DB_NAME                  = "evtavio_local.db";
    private static final int    DB_VERSION               = 1;

    // 购物车表
    public static final String  TB_CART                  = "tb_cart";
    public static final String  CART_KEY_ID              = "_id";
    public static final String  CART_NAME                = "productName";
    public static final String  CART_POSTER              = "productImage";
    public static final String  CART_AMOUNT              = "productAmount";
    public static final String  CART_DESC                = "productDeSC";
    /**
     * Cart schema has an integer primary key and four TEXT columns, including the amount.
     */
    private static final String TB_CART_CREATE_SQL       = "CREATE TABLE " + TB_CART + " (" + CART_KEY_ID + " INTEGER PRIMARY KEY," + CART_NAME + " TEXT," + CART_AMOUNT + " TEXT," + CART_POSTER + " TEXT," + CART_DESC + " TEXT)";
    private static final String TB_CART_DROP_SQL         = "";

    // 消息表
    public static final String  TB_MESSAGE                = "tb_message";
    public static final String  MSG_KEY_ID                = "_id";
    public static final String  MSG_TYPE                  = "msgType";
    public static final String  MSG_CREATED_AT            = "msgCreatedAt";
    public static final String  MSG_STATUS                = "msgStatus";
    public static final String  MSG_DATA                  = "msgData";
    /**
     * INTEGER affinity on msgStatus turns inserted text such as "0" into the integer 0.
     */
    private static final String TB_MESSAGE_CREATE_SQL     = "CREATE TABLE " + TB_MESSAGE + " (" + MSG_KEY_ID + " INTEGER PRIMARY KEY," + MSG_TYPE + " INTEGER," + MSG_DATA + " TEXT," + MSG_STATUS + " INTEGER," + MSG_CREATED_AT + " TEXT)";

    

    public LocalDbHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Failures are only printed. A throw on the first CREATE skips the second CREATE but the
     * database still opens.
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
     * Runs only when the stored version is below DB_VERSION, then rebuilds the schema through
     * onCreate.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL(TB_CART_DROP_SQL);
        onCreate(db);
    }
}
