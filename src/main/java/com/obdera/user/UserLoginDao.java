/*
 * Reads the saved login user back from the user_login table.
 */
package com.obdera.user;

import android.database.Cursor;

/**
 * 描述：读取保存在本地的登录用户信息
 */
public class UserLoginDao {

    /**
     * 从数据库中加载登录用户信息
     * @return 封装为UserInfo实例的登录用户，没有记录时返回null
     */
    public static UserInfo loadLoginUser(){
        String sql = "select * from user_login";
        UserDatabase database = UserDatabase.getInstance();
        Cursor cursor = database.rawQuery(sql, null);
        UserInfo baseUser = null;
        // The break means only the first row is used; with no rows the loop never runs and null is
        // returned.
        while (cursor.moveToNext()) {
            baseUser = new UserInfo();
            baseUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            baseUser.setUserPsw(cursor.getString(cursor.getColumnIndex("user_password")));
            // Column names differ from field names here: user_id fills ssouid and user_password
            // fills userPsw.
            baseUser.setSsouid(cursor.getString(cursor.getColumnIndex("user_id")));
            baseUser.setSid(cursor.getString(cursor.getColumnIndex("sid")));
            baseUser.setUnionID(cursor.getString(cursor.getColumnIndex("union_id")));
            baseUser.setLoginType(cursor.getString(cursor.getColumnIndex("login_type")));
            break;
        }
        cursor.close();
        return baseUser;
    }
}
