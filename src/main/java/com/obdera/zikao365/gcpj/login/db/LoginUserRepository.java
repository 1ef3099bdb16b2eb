/*
 * Static helpers that store a login user's fields in login_user_info through the LoginUserDao
 * singleton. saveUser works as an upsert: it looks up the uid with isUserExists, then either
 * updates every other column for that uid or inserts a new row. SQL errors on update, insert and
 * delete are printed and swallowed, so callers get no signal of failure.
 */
package com.obdera.zikao365.gcpj.login.db;

import android.database.Cursor;
import android.database.SQLException;

import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;

public class LoginUserRepository {

    public static void saveUser(LoginUserInfo.ResultBean userInfo) {
        // A lookup that throws reports false, which makes saveUser try an insert.
        boolean isUserExists = isUserExists(userInfo.getUid());
        if (isUserExists) {
            updateUser(userInfo);
        } else {
            insertUser(userInfo);
        }
    }

    public static boolean isUserExists(String uid) {
        String sql = "select * from login_user_info where uid =? ";
        String[] selectionArgs = {uid};

        Cursor query;
        try {
            query = LoginUserDao.getInstance().query(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        boolean result = false;
        // Any matching row counts, so a uid stored twice still returns true.
        if (query != null && query.getCount() > 0) {
            result = true;
        }
        query.close();
        return result;
    }

    public static void updateUser(LoginUserInfo.ResultBean userInfo) {
        try {
            // The bind order must match the placeholders below: the eight updated columns first,
            // then uid last for the where clause.
            Object[] bindArgs = {userInfo.getIsNeed(),
                    userInfo.getMemberId(),
                    userInfo.getMemberType(),
                    userInfo.getRealMemberId(),
                    userInfo.getSid(),
                    userInfo.getSiteId(),
                    userInfo.getSiteName(),
                    userInfo.getSchoolPhone(),
                    userInfo.getUid()};
            String upSql = "update login_user_info set " +
                    "isNeed =? ," +
                    "memberId =?," +
                    "memberType =?," +
                    "realMemberId =?," +
                    "sid =? ," +
                    "siteId =? ," +
                    "siteName =?," +
                    "schoolPhone =? " +
                    " where uid =?";
            LoginUserDao.getInstance().execute(upSql, bindArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void insertUser(LoginUserInfo.ResultBean userInfo) {
        String insertSql = "insert into login_user_info(" +
                "uid,isNeed,memberId,memberType,realMemberId,sid,siteId,siteName,schoolPhone" +
                ") values (?,?,?,?,?,?,?,?,?)";
        // The value order matches the column list in insertSql, with uid first.
        Object[] params = {userInfo.getUid(),
                userInfo.getIsNeed(),
                userInfo.getMemberId(),
                userInfo.getMemberType(),
                userInfo.getRealMemberId(),
                userInfo.getSid(),
                userInfo.getSiteId(),
                userInfo.getSiteName(),
                userInfo.getSchoolPhone()};
        try {
            LoginUserDao.getInstance().execute(insertSql, params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteUser(String uid) {
        // Deleting a uid that has no row changes nothing and raises no error.
        String sql = "delete from login_user_info where uid =?";
        try {
            LoginUserDao.getInstance().execute(sql, new Object[]{uid});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
