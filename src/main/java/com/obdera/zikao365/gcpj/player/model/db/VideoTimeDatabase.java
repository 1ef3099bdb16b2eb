package com.obdera.zikao365.gcpj.player.model.db;

import com.obdera.framework.db.base.DatabaseManager;

/**
 * Every open() shares the single VideoTimeDbHelper, so all callers use one video_time.db
 * connection.
 */
public class VideoTimeDatabase extends DatabaseManager {

    private static VideoTimeDatabase instance;

    public static VideoTimeDatabase getInstance() {
        return instance == null ? (instance = new VideoTimeDatabase()) : instance;
    }

    @Override
    public void open() {
        database = VideoTimeDbHelper.getInstance().getWritableDatabase();
    }
}
