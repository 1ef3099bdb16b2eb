/*
 * Lazily creates one SharedInstance on first call. The synchronized getInstance stops concurrent
 * first calls from making two.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.shared;

public class SharedInstance {
    private static SharedInstance instance;

    public static synchronized SharedInstance getInstance() {
        if (instance == null) {
            instance = new SharedInstance();
        }
        return instance;
    }
}
