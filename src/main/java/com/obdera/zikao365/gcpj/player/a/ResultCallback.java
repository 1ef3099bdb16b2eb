/*
 * A generic single-method callback that hands its caller one result value of type S.
 */
package com.obdera.zikao365.gcpj.player.a;

public interface ResultCallback<S> {
    void onResult(S status);
}
