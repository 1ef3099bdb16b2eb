/*
 * Defines the SQLite file "video_time.db" at version 1 with a single videotime table holding a
 * uid, a day string and an integer timecount. VideoTimeDatabase opens its writable database
 * through the shared helper instance.
 */
package com.obdera.zikao365.gcpj.player.model.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.zikao365.gcpj.app.ModelApplication;

public class VideoTimeDbHelper extends SQLiteOpenHelper {


    private static VideoTimeDbHelper instance;

    public static VideoTimeDbHelper getInstance(){
        return instance == null ? (instance = new VideoTimeDbHelper()) : instance;
    }


    public VideoTimeDbHelper() {
        super(ModelApplication.appContext, "video_time.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Created only when the file is first made; the columns store one time count for each user
        // and day text.
        db.execSQL("CREATE TABLE IF NOT EXISTS videotime" +
                "(_id integer primary key autoincrement,uid TEXT,daytime Text,timecount integer)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 1) {

            db.execSQL("CREATE TABLE IF NOT EXISTS videotime" +
                    "(_id integer primary key autoincrement,uid TEXT,daytime Text,timecount integer)");

        }
    }
}
