package com.obdera.zikao365.gcpj.login.db;

import com.obdera.framework.db.base.DatabaseManager;

public class LoginUserDao extends DatabaseManager {
    private static LoginUserDao instance;

    /**
     * Lazily created singleton. open() opens the writable database of the shared
     * LoginDbHelper.
     */
    public static LoginUserDao getInstance() {
        if (instance == null) {
            instance = new LoginUserDao();
        }
        return instance;
    }

    @Override
    public void open() {
        database = LoginDbHelper.getInstance().getWritableDatabase();
    }
}
