/*
 * Shares one Handler bound to the main Looper, so anything posted through it runs on the UI
 * thread.
 */
package com.obdera.zikao365.gcpj.skinloader.handler;

import android.os.Handler;
import android.os.Looper;

public class SkinHandler {

    private Handler handler;

    private static class SingletonHolder {
        /**
         * Created once, on the first getHandler call, by class initialization of the holder.
         */
        static SkinHandler instance = new SkinHandler();
    }

    private SkinHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static Handler getHandler() {
        return SingletonHolder.instance.handler;
    }
}
