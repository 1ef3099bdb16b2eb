package com.obdera.zikao365.gcpj.login.db;

import com.obdera.data.db.base.DatabaseManager;

public class LoginUserDao extends DatabaseManager {
    private static LoginUserDao instance;

    /**
     * Lazily created singleton. initDatabase opens the writable database of the shared
     * LoginDbHelper.
     */
    public static LoginUserDao getInstance() {
        if (instance == null) {
            instance = new LoginUserDao();
        }
        return instance;
    }

    @Override
    public void initDatabase() {
        database = LoginDbHelper.getInstance().getWritableDatabase();
    }
}
