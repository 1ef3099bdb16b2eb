package com.obdera.zikao365.gcpj.mine.view.impl;

import com.obdera.zikao365.gcpj.mine.model.MineDataSource;

/**
 * One-time set-up of the mine module, run when the mine tab builds its views: creates the
 * module's shared data source (and with it its repository and cache) before the first request.
 */
public class MineInitializer {

    private static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        MineDataSource.getInstance();
        initialized = true;
    }
}
