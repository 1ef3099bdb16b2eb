/*
 * Lazily created single SQLiteOpenHelper for the zikao_login.db database at schema version 1,
 * built on the application context held by ModelApplication. SQLiteOpenHelper calls onCreate the
 * first time the database is opened, and it creates login_user_info. The uid column has no unique
 * constraint; LoginUserRepository.saveUser checks for an existing uid before inserting.
 */
package com.obdera.zikao365.gcpj.login.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.zikao365.gcpj.app.ModelApplication;

public class LoginDbHelper extends SQLiteOpenHelper {
    private static LoginDbHelper instance;

    private LoginDbHelper() {
        super(ModelApplication.appContext,
                "zikao_login.db",
                null, 1);
    }

    public static LoginDbHelper getInstance() {
        if (instance == null) {
            instance = new LoginDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createPage = "CREATE TABLE IF NOT EXISTS login_user_info(" +
                "_id integer primary key autoincrement," +
                "uid TEXT," +
                "isNeed TEXT," +
                "memberId TEXT," +
                "memberType TEXT," +
                "realMemberId TEXT," +
                "sid TEXT," +
                "siteId TEXT," +
                "siteName TEXT," +
                "schoolPhone TEXT)";
        db.execSQL(createPage);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
