/*
 * Server reply to a hotfix query: a patch id compared with the stored id, and a loaded flag that
 * decides whether loading starts.
 */
package com.obdera.zikao365.gcpj.app.model.entity;

public class PatchInfo {

    private int patchId;
    private boolean loaded;

    public int getPatchId() {
        return patchId;
    }

    public boolean isLoaded() {
        return loaded;
    }

}
