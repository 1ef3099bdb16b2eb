/*
 * Defines the SQLite database zk_study.db and creates its six tables on first open: downloaded
 * courseware, chapters and videos, plus study courses, exam times and courseware. Each table has
 * an autoincrement _id and stores most values as TEXT.
 */
package com.obdera.zikao365.gcpj.study.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StudyDbHelper extends SQLiteOpenHelper {
    /**
     * Set by the first getInstance call, and the context passed then is the one handed to
     * SQLiteOpenHelper; contexts passed in later calls are ignored.
     */
    private static StudyDbHelper instance;

    private StudyDbHelper(Context context) {
        // Version 1: SQLiteOpenHelper calls onUpgrade only when this number is higher than the
        // version stored in an existing file, so edits to the CREATE statements reach only
        // databases created afresh.
        super(context, "zk_study.db", null, 1);
    }

    public static StudyDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StudyDbHelper(context);
        }
        return instance;
    }

    /**
     * Runs once, when the database file is first created. IF NOT EXISTS keeps a repeated statement
     * from failing on a table that is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS download_cware(_id integer primary key autoincrement,uid TEXT,cwID TEXT,cwareID TEXT,cwareTittle TEXT,subjectID TEXT,subjectName TEXT,imgUrl TEXT,cwareUrl TEXT,updateTime DATETIME,endDate DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_chapter(_id integer primary key autoincrement,uid TEXT,cwID TEXT,cwareID TEXT,chapterID TEXT,chaptertName TEXT,chapterOrder NUMERIC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_video(_id integer primary key autoincrement,uid TEXT,cwID TEXT,cwareID TEXT,chapterID TEXT,videoID TEXT,videoName TEXT,size NUMERIC,downloadSize NUMERIC,type NUMERIC,path TEXT,updateTime DATETIME,isDownload NUMERIC,videoOrder NUMERIC,videozipurl TEXT,videoHDzipurl TEXT,audiourl TEXT,videourl TEXT,audiozipurl TEXT,videoHDurl TEXT,length TEXT,videotype TEXT,isproxy TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS study_course(_id integer primary key autoincrement,courseId TEXT,courseIdZikao TEXT,courseName TEXT,createDate TEXT, examEndDate TEXT,examTimeId TEXT, examTimeName TEXT,memberId TEXT,eduSubjectID TEXT,endDate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS study_exam_time(_id integer primary key autoincrement,courseId TEXT,examTimeId TEXT, examTimeName TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS study_cware(_id integer primary key autoincrement,courseId TEXT,cwClassID TEXT, cwareTittle TEXT,cwID TEXT,imgUrl TEXT,cwareID TEXT,eduSubjectID TEXT,videoConStudyUrl TEXT,teacherName TEXT, totalTimeScore TEXT,daYiUrl TEXT, jieDuanUrl TEXT, learnProgress TEXT, loginTimesScore TEXT, zikaoCourseId TEXT, videoUrl TEXT,cwareUrl TEXT,endDate TEXT,uid TEXT,eduSubjectName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
