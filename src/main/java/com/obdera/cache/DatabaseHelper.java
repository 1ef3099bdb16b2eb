/*
 * Keeps one SQLite helper per process and hands out its writable database. The schema is a single
 * table with three text columns (time, event, json), created the first time the database is
 * opened.
 */
package com.obdera.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the response cache database, which holds the MOBILE_CACHE table of {@link MobileCache}.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mobile_cache.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that two threads can't each build a helper. The static field keeps the
     * application context rather than the caller's context, so an activity passed in is not held.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS MOBILE_CACHE (time TEXT, event TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every cached row instead of migrating it, and onCreate then rebuilds
        // the empty table.
        db.execSQL("DROP TABLE IF EXISTS MOBILE_CACHE");
        onCreate(db);
    }
}
