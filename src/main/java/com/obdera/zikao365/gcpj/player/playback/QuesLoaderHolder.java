/*
 * Holds the QuesLoadCallback interface that PlayerQuesLoader calls with the load outcome; the
 * holder itself cannot be instantiated from outside.
 */
package com.obdera.zikao365.gcpj.player.playback;

/**
 * 习题加载回调接口的持有类
 * 提供加载回调接口
 */
public class QuesLoaderHolder {

    private static final String TAG = QuesLoaderHolder.class.getSimpleName();

    /** 实例 */
    private static QuesLoaderHolder instance = null;

    /**
     * 私有构造函数
     */
    private QuesLoaderHolder() {

    }

    /**
     * 习题加载回调接口
     */
    public interface QuesLoadCallback {

        /** 加载成功回调 */
        void onLoaded();

        /** 加载失败回调 */
        void onLoadFailed();
    }
}
