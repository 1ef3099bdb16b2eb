/*
 * Lazily creates one shared FaqManager; synchronized so concurrent first calls still get one
 * instance.
 */
package com.obdera.zikao365.gcpj.faq.model.manager;

public class FaqManager {
    private static FaqManager instance;

    public static synchronized FaqManager getInstance() {
        if (instance == null) {
            instance = new FaqManager();
        }
        return instance;
    }

}
