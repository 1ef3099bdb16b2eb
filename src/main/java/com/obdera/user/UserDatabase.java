/*
 * A single instance is created lazily; its open() points the inherited database field at the
 * writable user.db from UserDbHelper, using the application context.
 */
package com.obdera.user;

import com.obdera.b.config.AppContext;
import com.obdera.framework.db.base.DatabaseManager;

/**
 * 描述：数据库连接的主要入口
 */
public class UserDatabase extends DatabaseManager {

    private static UserDatabase instance;

    public static UserDatabase getInstance() {
        if (instance == null) {
            instance = new UserDatabase();
        }
        return instance;
    }

    @Override
    public void open() {
        database = UserDbHelper.getInstance(AppContext.getContext()).getWritableDatabase();
    }
}
