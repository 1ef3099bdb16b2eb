/*
 * Supplies DatabaseManager with the writable zk_study.db database. The inherited database field is
 * set only in open(), which also creates the file and its tables through StudyDbHelper on first
 * use.
 */
package com.obdera.zikao365.gcpj.study.localdb;

import com.obdera.framework.db.base.DatabaseManager;
import com.obdera.zikao365.gcpj.app.ModelApplication;

public class StudyDbManager extends DatabaseManager {
    private static StudyDbManager instance;

    public static StudyDbManager getInstance() {
        if (instance == null) {
            instance = new StudyDbManager();
        }
        return instance;
    }

    @Override
    public void open() {
        this.database = StudyDbHelper.getInstance(ModelApplication.appContext)
                .getWritableDatabase();
    }
}
