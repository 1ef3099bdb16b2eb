/*
 * Defines the SQLite file "course_history.db" at schema version 3, holding last playback
 * positions, viewing actions and per-video resume times. onCreate builds the full version 3 schema
 * directly, while onUpgrade replays the numbered steps that older files lack.
 * CourseHistoryDatabase opens its writable database through the shared helper instance.
 */
package com.obdera.zikao365.gcpj.player.model.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.zikao365.gcpj.app.ModelApplication;

public class CourseHistoryDbHelper  extends SQLiteOpenHelper {


    private static CourseHistoryDbHelper instance;

    public static CourseHistoryDbHelper getInstance(){
        return instance == null ? (instance = new CourseHistoryDbHelper()) : instance;
    }


    public CourseHistoryDbHelper() {
        // Version 3 is what makes SQLiteOpenHelper call onUpgrade for files created at versions 1
        // or 2.
        super(ModelApplication.appContext, "course_history.db", null, 3);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // LAST_POSITION and LAST_POSITION_FREE have identical columns, so any column added to one
        // must be added to the other and to onUpgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_POSITION" +
                "(_id integer primary key autoincrement," +
                "uid TEXT," +
                "cwareid TEXT," +
                "videoid TEXT," +
                "nextBegineTime INTEGER," +
                "updateTime NUMERIC," +
                "cwID TEXT," +
                "cwareUrl TEXT," +
                "synstatus TEXT," +
                "eduSubjectID TEXT," +
                "cwareName TEXT," +
                "videoName TEXT," +
                "cwareImg TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_POSITION_FREE" +
                "(_id integer primary key autoincrement," +
                "uid TEXT," +
                "cwareid TEXT," +
                "videoid TEXT," +
                "nextBegineTime INTEGER," +
                "updateTime NUMERIC," +
                "cwID TEXT," +
                "cwareUrl TEXT," +
                "synstatus TEXT," +
                "eduSubjectID TEXT," +
                "cwareName TEXT," +
                "videoName TEXT," +
                "cwareImg TEXT)");
        //观看历史表
        db.execSQL("CREATE TABLE IF NOT EXISTS study_action" +
                "(_id integer primary key autoincrement," +
                "uid TEXT," +
                "cwareID TEXT," +
                "videoID TEXT," +
                "systimeStart TEXT," +
                "sysTimeEnd TEXT," +
                "videoTimeStart TEXT," +
                "videoTimeEnd TEXT," +
                "speed TEXT," +
                "updateTime NUMERIC," +
                "videolenth TEXT," +
                "synstatus TEXT," +
                "recordRandom TEXT," +
                "siteID TEXT)");

        // Created in onCreate as well as in upgrade step 2, so new and upgraded files end up with
        // the same table.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_history (" +
                "_id integer primary key autoincrement," +
                "cwareid TEXT," +
                "nextBeginTime INTEGER," +
                "videoID TEXT )");

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The loop starts at oldVersion itself, so the step for the stored version runs again.
        // Example: upgrading 2 to 3 runs case 2, which is harmless because of IF NOT EXISTS, and
        // then case 3, which adds siteID. Upgrading 1 to 3 runs both steps, since there is no case
        // 1.
        for (int i = oldVersion; i <= newVersion; i++) {
            switch (i) {
                case 2:{
                    String sql = "CREATE TABLE IF NOT EXISTS video_history (" +
                            "_id integer primary key autoincrement," +
                            "cwareid TEXT," +
                            "nextBeginTime INTEGER," +
                            "videoID TEXT)";
                    db.execSQL(sql);
                }
                break;
                case 3:{
                    String sql="alter table study_action add column siteID TEXT";
                    db.execSQL(sql);
                }
                break;
            }
        }
    }
}
