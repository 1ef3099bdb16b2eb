/*
 * Lazily created singleton DatabaseManager for push data. Its open binds the inherited database
 * field to the writable database from DatabaseHelper, using the application context.
 */
package com.obdera.push.cache;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.base.DatabaseManager;

/**
 * 推送数据库操作类
 * 支持SQL语句和使用SQLiteDatabase方式操作
 */
public class PushDatabase extends DatabaseManager {
    private static PushDatabase instance;

    public static PushDatabase getInstance() {
        if (instance == null) {
            instance = new PushDatabase();
        }
        return instance;
    }

    @Override
    public void open() {
        database = DatabaseHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
    }

}
