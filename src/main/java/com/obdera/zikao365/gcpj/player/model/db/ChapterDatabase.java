/*
 * Lazily creates one ChapterDatabase and, in open, points the inherited database field at the
 * writable database from the shared ChapterDbHelper.
 */
package com.obdera.zikao365.gcpj.player.model.db;

import com.obdera.framework.db.base.DatabaseManager;

public class ChapterDatabase extends DatabaseManager {

    private static ChapterDatabase instance;

    public static ChapterDatabase getInstance() {
        return instance == null ? (instance = new ChapterDatabase()) : instance;
    }

    @Override
    public void open() {
        database = ChapterDbHelper.getInstance().getWritableDatabase();
    }
}
