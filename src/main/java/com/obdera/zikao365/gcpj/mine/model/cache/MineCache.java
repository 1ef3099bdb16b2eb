/*
 * Lazily created process-wide singleton; getInstance is synchronized so concurrent first calls
 * still create only one instance.
 */
package com.obdera.zikao365.gcpj.mine.model.cache;

public class MineCache {
    private static MineCache instance;

    public static synchronized MineCache getInstance() {
        if (instance == null) {
            instance = new MineCache();
        }
        return instance;
    }
}
