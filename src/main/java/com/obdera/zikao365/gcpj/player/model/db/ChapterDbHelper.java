/*
 * Defines the SQLite file "zikao_gckh_chapter.db" at schema version 1 with four tables for
 * chapters, videos, point tests and video questions. One helper instance is shared through a
 * synchronized getInstance, and ChapterDatabase opens its writable database through it.
 */
package com.obdera.zikao365.gcpj.player.model.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.zikao365.gcpj.app.ModelApplication;

public class ChapterDbHelper  extends SQLiteOpenHelper {

    private static ChapterDbHelper instance;
    /**
     * Synchronized, so concurrent first calls still produce a single helper and so a single open
     * connection.
     */
    public static synchronized ChapterDbHelper getInstance(){
        return instance == null ? (instance = new ChapterDbHelper()) : instance;
    }

    public ChapterDbHelper() {
        // ModelApplication.appContext must already be set when the first instance is built, since
        // the helper keeps that context to open the file.
        super(ModelApplication.appContext, "zikao_gckh_chapter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when the file is first created; IF NOT EXISTS keeps
        // a repeated run from failing on tables that are already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS chapter ( " +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +
                "cwID TEXT, " +
                "chapterorder NUMERIC, " +
                "chapterid TEXT, " +
                "chaptertname TEXT, " +
                "outchapterID TEXT," +
                "freeorder TEXT," +
                "chapterType TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS video ( " +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +
                "cwID TEXT, videoname TEXT, " +
                "pointname TEXT, " +
                "demotype TEXT, " +
                "pointid TEXT, " +
                "videoOrder integer, " +
                "videozipurl TEXT, " +
                "videoHDzipurl TEXT, " +
                "chapterid TEXT, " +
                "audiourl TEXT, " +
                "videourl TEXT, " +
                "modTime TEXT, " +
                "title TEXT, " +
                "audiozipurl TEXT, " +
                "videoID TEXT, " +
                "videoHDurl TEXT, " +
                "length TEXT, " +
                "chapterName TEXT, " +
                "videotype TEXT )");

        // Point tests are keyed by subject, cware, cwID and videoID, with start and back times
        // kept as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_point_test ( " +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +
                "eduSubjectID TEXT, " +
                "cwareID TEXT, " +
                "cwID TEXT, " +
                "cwareConfig TEXT, " +
                "innerCwareID TEXT, " +
                "pointName TEXT, " +
                "pointTestStartTime TEXT, " +
                "videoID TEXT, " +
                "pointOpenType TEXT, " +
                "testID TEXT, " +
                "smallListID TEXT, " +
                "pointNum TEXT, " +
                "backTime TEXT)");
        // Questions are stored as a raw questionStr next to the cware, video and test IDs they
        // belong to.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_ques ( " +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +
                "cwareID TEXT, " +
                "cwID TEXT, " +
                "videoID TEXT, " +
                "testID TEXT, " +
                "questionID TEXT, " +
                "questionStr TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
