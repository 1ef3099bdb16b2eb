/*
 * Callback called on each countdown tick with an int value m.
 */
package com.obdera.zikao365.gcpj.register.listener;

public interface CountdownListener {

    void onTick(int m);

}
