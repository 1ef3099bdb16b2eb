/*
 * Requests the exercises for a list of test point ids through PlayerDataRepository. It reports
 * through QuesLoadCallback only whether a non-null result arrived; the exercise data itself is not
 * passed on. One shared instance is created lazily and keeps the last video and courseware ids it
 * was asked for.
 */
package com.obdera.zikao365.gcpj.player.playback;

import android.util.Log;

import com.obdera.zikao365.gcpj.player.b.CourseApi;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerQuesBean;
import com.obdera.zikao365.gcpj.player.model.params.PlayerDataRepository;

/**
 * 播放器习题加载器
 * 使用单例模式管理习题数据的加载流程
 *
 * 功能：
 * 1. 根据测试点ID列表从服务器加载习题数据
 * 2. 处理加载结果并通过回调通知调用方
 */
public class PlayerQuesLoader {

    private static final String TAG = PlayerQuesLoader.class.getSimpleName();

    // ========== 单例实例 ==========

    /** 单例实例 */
    private static PlayerQuesLoader instance = null;

    /** 视频ID */
    private String videoId;
    /** 课件ID */
    private String cwareId;

    /**
     * 私有构造函数，防止外部实例化
     */
    private PlayerQuesLoader() {

    }

    /**
     * 获取单例实例
     *
     * @return PlayerQuesLoader 实例
     */
    public static PlayerQuesLoader getInstance() {
        // The instance is created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new PlayerQuesLoader();
        }
        return instance;
    }

    // ========== 习题加载逻辑 ==========

    /**
     * 加载视频习题
     *
     * 根据测试点ID列表从服务器获取对应的习题数据
     *
     * @param vid 视频ID
     * @param cid 课件ID
     * @param ids 测试点ID列表
     * @param callback 加载结果回调
     */
    public void loadPlayerQues(String vid, String cid, String ids, final QuesLoaderHolder.QuesLoadCallback callback) {
        // These fields are overwritten by every call, so they describe only the latest request.
        this.videoId = vid;
        this.cwareId = cid;

        // 构建请求并订阅结果
        PlayerDataRepository.getInstance()
                .getPlayerQuestions(CourseApi.getGckhQuestionByPointTestIds(ids, vid, cid))
                .subscribe(buildQuesObserver(callback));
    }

    /**
     * Each call gets its own observer bound to its callback, so overlapping requests report to
     * their own callers.
     */
    private io.reactivex.Observer<PlayerQuesBean> buildQuesObserver(final QuesLoaderHolder.QuesLoadCallback callback) {
        return new io.reactivex.Observer<PlayerQuesBean>() {
            @Override
            public void onNext(PlayerQuesBean bean) {
                handleResult(bean);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {}

            /**
             * 处理习题列表加载结果
             *
             * @param bean PlayerQuesBean 习题列表
             */
            public void handleResult(PlayerQuesBean bean) {
                Log.e(TAG, "=onNext=>");
                // A null result counts as a failure, just like a network error.
                if (bean != null) {
                    callback.onLoaded();
                } else {
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The error is logged and reported as a plain failure; the callback is not told
                // the cause.
                Log.e(TAG, "=onError=>"+throwable.toString());
                callback.onLoadFailed();
            }

            @Override
            public void onComplete() {}
        };
    }
}
