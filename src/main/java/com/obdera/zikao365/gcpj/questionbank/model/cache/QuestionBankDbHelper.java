/*
 * Creates and upgrades the SQLite database QBankDB, at schema version 2, that QuestionBankDao
 * opens. onCreate builds all ten tables with CREATE TABLE IF NOT EXISTS, which lets onUpgrade call
 * it again on an existing database without touching tables already present, and onUpgrade then
 * applies per-version steps.
 */
package com.obdera.zikao365.gcpj.questionbank.model.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.b.config.AppContext;

/**
 * SQLiteOpenHelper for the question bank database.
 */
public class QuestionBankDbHelper extends SQLiteOpenHelper {

    /**
     * Built on the first getInstance() call with the application context from AppContext, which
     * must be available by then.
     */
    private static class DbHolder {
        private static final QuestionBankDbHelper INSTANCE = new QuestionBankDbHelper(AppContext.getContext(), "QBankDB", null, 2);
    }

    private QuestionBankDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static QuestionBankDbHelper getInstance() {
        return DbHolder.INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in order inside one try; an exception stops the remaining statements and
        // is only printed, leaving the tables after it uncreated.
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS COMMON_CACHE(_id INTEGER primary key autoincrement,event TEXT,time TEXT,json TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS QUES_COLLECTION(_id INTEGER primary key autoincrement,uid TEXT,questionID TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS TEST_CENTER_PAPER_LIST_CACHE(_id INTEGER primary key autoincrement,eduSubjectID TEXT,event TEXT,time TEXT,json TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS PAPER_DOWNLOAD(_id INTEGER primary key autoincrement,paperID TEXT,eduSubjectID TEXT,uid TEXT)");

            db.execSQL("CREATE TABLE IF NOT EXISTS STAGE_TEST_PAPER_DOWNLOAD(_id INTEGER primary key autoincrement,cacheKey TEXT,paperViewID TEXT,eduSubjectID TEXT,uid TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS POINT_POP_TEST_RESULT(_id INTEGER primary key autoincrement,time TEXT,pointTestID TEXT,json TEXT,uid TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS PAPER_RESULT_OFFLINE_SUBMIT(_id INTEGER primary key autoincrement,time TEXT,cmd INT,json TEXT,uid TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS PAPER_COMPLETE_STATUS(_id INTEGER primary key autoincrement,paperID TEXT,eduSubjectID TEXT,hasDone INT,uid TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS UNFINISHED_PAPER_RECORD(_id INTEGER primary key autoincrement,uid TEXT,paperID TEXT,eduSubjectID TEXT,json TEXT,createTime TEXT,paperName TEXT,siteCourseID TEXT,paperViewID TEXT,centerName TEXT,totalTime TEXT,quesAnswerNum TEXT,quesTotalNum TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS ERROR_EXIT_APP_EXAM_SUBMIT(_id INTEGER primary key autoincrement,time TEXT,distributeId TEXT,distributeTimeId TEXT,auditStatus INT,json TEXT,uid TEXT,eduSubjectID TEXT,courseID TEXT)");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
        // Visits every version from oldVersion to newVersion inclusive; e.g. 1 to 2 runs case 1
        // (default, nothing) then case 2, whose table onCreate has just created, so IF NOT EXISTS
        // leaves it as is.
        for (int version = oldVersion; version <= newVersion; version++) {
            switch (version) {
                case 2:
                    db.execSQL("CREATE TABLE IF NOT EXISTS ERROR_EXIT_APP_EXAM_SUBMIT(_id INTEGER primary key autoincrement,time TEXT,distributeId TEXT,distributeTimeId TEXT,auditStatus INT,json TEXT,uid TEXT,eduSubjectID TEXT,courseID TEXT)");
                    break;
                default:
                    break;
            }
        }
    }
}
