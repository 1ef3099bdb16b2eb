/*
 * Lazily creates one CourseHistoryDatabase and, in open, points the inherited database field at
 * the writable database from the shared CourseHistoryDbHelper.
 */
package com.obdera.zikao365.gcpj.player.model.db;

import com.obdera.framework.db.base.DatabaseManager;

public class CourseHistoryDatabase extends DatabaseManager {

    private static CourseHistoryDatabase instance;

    public static CourseHistoryDatabase getInstance() {
        return instance == null ? (instance = new CourseHistoryDatabase()) : instance;
    }

    @Override
    public void open() {
        database = CourseHistoryDbHelper.getInstance().getWritableDatabase();
    }
}
