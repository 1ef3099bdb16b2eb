/*
 * Lazily creates one shared RegisterSession on the first call; getInstance is synchronized so
 * concurrent first calls still get a single instance.
 */
package com.obdera.zikao365.gcpj.register.model.session;

public class RegisterSession {

    private static RegisterSession instance;

    private RegisterSession() {
    }

    public synchronized static RegisterSession getInstance() {
        if(null == instance) {
            instance = new RegisterSession();
        }
        return instance;
    }
}
