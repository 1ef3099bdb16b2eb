/*
 * Opens user.db at schema version 1 through one lazily created helper; onCreate builds the
 * user_login table the first time the file is created.
 */
package com.obdera.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {

    private static UserDbHelper instance = null;

    private UserDbHelper(Context context) {
        super(context, "user.db", null, 1);
    }

    public static UserDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS user_login(id integer primary key autoincrement , username TEXT , user_id TEXT "
                + ", user_password TEXT , sid TEXT , union_id TEXT , login_type TEXT , icon_url TEXT , nickname TEXT"
                + " , fullname TEXT , mobile_phone TEXT)";
        // IF NOT EXISTS leaves an existing table untouched; id autoincrements and every other
        // column is TEXT.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        /** not implemented */
    }
}
