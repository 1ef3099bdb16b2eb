/*
 * Receives the outcome of an update check: parsed info or a failure.
 */
package com.obdera.baseui.update;

public abstract interface UpdateCallback
{
    public abstract void onError();

    public abstract void onResult(UpdateInfo paramUpdateInfo);
}
