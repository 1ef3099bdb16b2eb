/*
 * Opens the push message database through one shared SQLiteOpenHelper and creates the
 * jpush_message table when the database is first created.
 */
package com.obdera.push.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送消息库 push.db，表 jpush_message 保存收到的推送（按 uid 区分）。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "push.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Creates the single instance lazily from the application context, so the static field holds
     * no activity. Synchronized keeps two threads from each building a helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run without error on a database that already has the
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS jpush_message ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, pushStyle TEXT, pushContent TEXT, url TEXT, "
                + "publisher TEXT, styleName TEXT, categoryName TEXT, pushDate TEXT, pushID TEXT, "
                + "pushAction TEXT, pushCategory TEXT, action TEXT, rowNum TEXT, pushTitle TEXT, "
                + "pushData TEXT, msgID TEXT, uid TEXT, isRead INTEGER, msg TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
