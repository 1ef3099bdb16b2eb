package com.obdera.zikao365.gcpj.player.playback;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.classplayer.player.local.UrlUtils;
import com.obdera.dlnet.HttpManager;
import com.obdera.b.config.host.HostConfig;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.utils.log.Logger;
import com.obdera.player.entity.NextBeginTimeEntity;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.cache.LastPositionDao;
import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.params.CommonParamsBuilder;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放记录工具类
 * <p>
 * 负责：
 * <ul>
 *   <li>同步未同步的最后位置记录到服务器</li>
 *   <li>保存播放位置记录到本地数据库</li>
 * </ul>
 */
public class PlayerRecordUtil {

    // ========== 同步到服务器 ==========

    /**
     * 回调方法
     */
    public interface NextBeginCallback {
        /** 同步后台消息成功的回调 */
        void onSuccess();

        /** 同步后台消息失败的回调 */
        void onFailure();
    }

    /**
     * 同步历史播放记录到服务器：视频的最后播放位置
     *
     * 将本地数据库中未同步的视频播放位置同步到服务器
     *
     * @param callback 同步结果回调
     */
    public static void syncHistory(final NextBeginCallback callback) {
        // 检查登录状态
        if (SessionStore.isAutoLogin()) {
            // 查找未同步到服务器的记录
            List<LastPosition> localList = LastPositionDao.getUnsynced();
            // A null or empty list skips the request and reports success, so "nothing to upload"
            // counts the same as a finished upload.
            if (localList != null && localList.size() > 0) {
                // 服务器地址
                String url = HostConfig.getMemberUrl() + "/mapi/versionm/classroom/course/saveNextBeginTime";
                // All unsynced rows go out in one request body under "history".
                String jsonStr = buildHistoryJson(localList);
                WeakHashMap<String, Object> params = CommonParamsBuilder.getInstance().buildParams(8, jsonStr);

                // 发起网络请求
                HttpManager.getInstance().baseUrl(UrlUtils.getBaseUrl(url))
                        .path(UrlUtils.stripBaseUrl(url))
                        .params(params)
                        .build().post()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onNext(String responseStr) {
                        handleSyncResponse(responseStr);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {}

                    /**
                     * 处理同步响应
                     *
                     * @param responseStr 服务器返回的JSON字符串
                     */
                    private void handleSyncResponse(String responseStr) {
                        Log.e("synshis", responseStr);
                        try {
                            JSONObject object = new JSONObject(responseStr);
                            // Only code "1" counts as success; any other code, or a body that is
                            // not JSON, reports failure and leaves the rows unmarked.
                            if ("1".equals(object.optString("code"))) {
                                // 同步成功，更新本地记录
                                LastPositionDao.markAllSynced();
                                // Rows are marked synced before the callback runs, so onSuccess
                                // observers see the updated state.
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a network error the rows are not marked synced here.
                        Logger.log("PlayerRecordUtil=onError=>", throwable.toString());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {}
                });
            } else {
                // 没有需要同步的记录也算成功
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } else {
            // 未登录，直接回调失败
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    // ========== 加载服务端播放位置 ==========

    /**
     * 加载播放位置：从服务器获取视频最后的播放位置
     *
     * 流程：
     * 1. 先同步未同步的最后位置到服务器
     * 2. 同步成功后再从服务器获取最新的播放位置信息并存入本地
     * 3. 没有网络时不做处理
     *
     * @param subjectId 学科ID
     * @param listener  同步结果监听
     */
    public static void loadNextBeginTime(final String subjectId, final SyncResultListener listener) {
        // With no network neither listener method is called; callers must not wait for a result.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            // The server read only starts from onSuccess, so local positions are uploaded before
            // newer ones are fetched.
            syncHistory(new NextBeginCallback() {
                @Override
                public void onSuccess() {
                    String id;
                    // A null subject id is sent as an empty string.
                    if (subjectId == null) {
                        id = "";
                    } else {
                        id = subjectId;
                    }

                    String url = HostConfig.getMemberUrl() + "/mapi/versionm/classroom/course/getNextBeginTimeBySubject";
                    WeakHashMap<String, Object> videoParam = CommonParamsBuilder.getInstance().buildParams(7, id);

                    // 发起网络请求
                    HttpManager.getInstance().baseUrl(UrlUtils.getBaseUrl(url))
                            .path(UrlUtils.stripBaseUrl(url))
                            .params(videoParam)
                            .build().get()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new io.reactivex.Observer<String>() {
                        @Override
                        public void onNext(String responseStr) {
                            handleResponse(responseStr);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {}

                        /**
                         * 处理加载结果
                         * 解析服务器返回的播放位置JSON并存入本地数据库
                         *
                         * @param responseStr 服务器返回的JSON字符串
                         */
                        private void handleResponse(String responseStr) {
                            // parseHistory swallows its own errors, so onSuccess is reported even
                            // when the body could not be parsed or its code was not "1".
                            HistoryParser.parseHistory(responseStr);
                            // listener must be non-null here and in the error path.
                            listener.onSuccess();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.log("PlayerRecordUtil=onError=>", throwable.toString());
                            listener.onFailure();
                        }

                        @Override
                        public void onComplete() {}
                    });
                }

                // A failed upload ends the flow here: the listener gets neither callback.
                @Override
                public void onFailure() {}
            });
        }
    }

    /**
     * 同步结果回调接口
     */
    public interface SyncResultListener {
        /** 同步/加载成功的回调 */
        void onSuccess();

        /** 同步/加载失败的回调 */
        void onFailure();
    }

    // ========== 记录本地播放位置 ==========

    /**
     * 记录视频播放时的最后位置到本地数据库
     * <p>
     * 功能：
     * <ul>
     *   <li>更新视频的播放位置、时间、视频ID</li>
     *   <li>更新课件相关信息</li>
     *   <li>仅在播放位置大于0时保存</li>
     * </ul>
     *
     * @param params 播放时长对象
     * @param cwareData   课件对象
     * @param videoData 视频对象
     * @param courseId 学科ID
     */
    public static void recordLastPosition(NextBeginTimeEntity params, Cware cwareData, VideoBean videoData, String courseId) {
        // A missing video logs and returns; a missing courseware or empty courseId only logs.
        if (videoData == null) {
            Logger.log("history", "暂无当前播放视频");
            return;
        }

        if (cwareData != null && !TextUtils.isEmpty(courseId)) {
            // 构建最后播放位置记录
            LastPosition record = new LastPosition();
            record.setCwareID(cwareData.getCwareID());
            record.setNextBegineTime(params.getNextBeginTime());
            record.setCwID(cwareData.getCwID());
            record.setCwareUrl(cwareData.getCwareUrl());
            record.setUpdateTime(params.getUpdateTime());
            record.setVideoID(videoData.getVideoID());
            record.setEduSubjectID(courseId);
            record.setVideoName(videoData.getVideoName());

            // 仅在有播放进度时保存
            if (params.getNextBeginTime() > 0) {
                // Only positive positions are stored; at 0 the record is built but not saved, so
                // any earlier saved position stays untouched.
                record.setBuy(true);
                LastPositionDao.saveLastPosition(record);
            }
        } else {
            Logger.log("history", "subject为空");
        }
    }

    // ========== JSON构建 ==========

    /**
     * 构建历史记录JSON字符串，用于同步到服务器
     *
     * @param reports 待同步的播放位置列表
     * @return JSON字符串
     */
    private static String buildHistoryJson(List<LastPosition> reports) {
        // Null input yields an empty string, not an empty JSON object.
        if (reports == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        JSONArray history = new JSONArray();
        JSONObject data;
        // A JSONException stops the loop and the partial object is still returned, possibly
        // without the "history" key.
        try {
            int size = reports.size();
            for (int i = 0; i < size; i++) {
                data = new JSONObject();
                // 用户ID
                data.put("uid", reports.get(i).getUid());
                // 课件ID
                data.put("cwareid", reports.get(i).getCwareID());
                // 视频ID
                data.put("videoid", reports.get(i).getVideoID());
                // 最后播放位置
                data.put("nextBegineTime", reports.get(i).getNextBegineTime());
                // 更新时间
                data.put("updateTime", reports.get(i).getUpdateTime());
                // 课件地址
                data.put("cwareUrl", reports.get(i).getCwareUrl());
                // Example: two unsynced rows give {"history":[{...},{...}]}, each with uid,
                // cwareid, videoid, nextBegineTime, updateTime and cwareUrl.
                history.put(i, data);
            }
            json.put("history", history);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
