package com.obdera.dlupdate;

/**
 * Told how an update started from the settings ended: onSuccess when a newer version was offered,
 * onFail when there is none or the check failed.
 */
public interface UpdateListener {
    void onSuccess();

    void onFail();
}
