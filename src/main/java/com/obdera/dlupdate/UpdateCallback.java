package com.obdera.dlupdate;

/**
 * Told how an update check ended: a newer version is offered, or the app may go on.
 */
public interface UpdateCallback {
    void onNeedUpgrade();

    void onNoUpgrade();
}
