/*
 * Keeps play positions and study records in step between the local database and the server.
 * recordLastPosition writes positions locally and syncHistory pushes them. loadNextBeginTime runs
 * syncHistory first and only then fetches the server's positions and stores them through
 * HistoryParser. Study records are stored by saveRecord and sent in two steps: uploadRecords
 * builds a guidList JSON, requestGuidsAndPost exchanges it for the server's guid list, and
 * postBatch sends that list on; the reply code then picks the StudyActionDao call. The WithToast
 * variants repeat this flow with toasts. All network callbacks are observed on the Android main
 * thread.
 */
package com.obdera.zikao365.gcpj.player.playback;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.classplayer.player.local.UrlUtils;
import com.obdera.dlnet.HttpManager;
import com.obdera.b.config.host.HostConfig;
import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.utils.log.Logger;
import com.obdera.player.entity.HistoryEntity;
import com.obdera.player.entity.NextBeginTimeEntity;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;
import com.obdera.zikao365.gcpj.player.model.cache.LastPositionDao;
import com.obdera.zikao365.gcpj.player.model.cache.StudyActionDao;
import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;
import com.obdera.zikao365.gcpj.player.model.entity.RecordCware;
import com.obdera.zikao365.gcpj.player.model.entity.RecordTips;
import com.obdera.zikao365.gcpj.player.model.entity.RecordingStudyTimeBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.params.CommonParamsBuilder;
import com.obdera.zikao365.gcpj.player.model.params.ParamBuilder;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.UUID;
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
        if (SessionStore.isLoggedIn()) {
            // 查找未同步到服务器的记录
            List<LastPosition> localList = LastPositionDao.getUnsynced();
            // A null or empty list means nothing is pending, so no request is made and the
            // callback reports success.
            if (localList != null && localList.size() > 0) {
                // 服务器地址
                String url = HostConfig.getMemberUrl() + "/mapi/versionm/classroom/course/saveNextBeginTime";
                String jsonStr = buildHistoryJson(localList);
                // The whole pending list travels as one JSON string parameter.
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
                        // The raw reply is logged under synshis before it is parsed.
                        Log.e("synshis", responseStr);
                        try {
                            JSONObject object = new JSONObject(responseStr);
                            // Only code "1" calls LastPositionDao.markAllSynced and reports
                            // success. Any other code, an unparsable body or a network error
                            // reports failure and skips that call.
                            if ("1".equals(object.optString("code"))) {
                                // 同步成功，更新本地记录
                                LastPositionDao.markAllSynced();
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
                            // A body that is not JSON is reported the same way as a rejected sync.
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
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
                // When logged out, no database read or request happens; the callback only reports
                // failure.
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
        // Without a network nothing happens and the listener is never called.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            // Pending local positions are pushed first, so the server's answer already includes
            // them.
            syncHistory(new NextBeginCallback() {
                @Override
                public void onSuccess() {
                    String id;
                    // A null subject is sent as an empty string.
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
                            // parseHistory catches its own errors, so onSuccess follows even when
                            // the body was unparsable or had a code other than "1". listener must
                            // be non-null, because it is called without a check.
                            HistoryParser.parseHistory(responseStr);
                            listener.onSuccess();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A network error here reports failure to the listener, unlike a
                            // failed sync, which stays silent.
                            Logger.log("PlayerRecordUtil=onError=>", throwable.toString());
                            listener.onFailure();
                        }

                        @Override
                        public void onComplete() {}
                    });
                }

                // If the sync fails, the server positions are not fetched and the listener is not
                // called.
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
        // Without a current video nothing is built or saved.
        if (videoData == null) {
            Logger.log("history", "暂无当前播放视频");
            return;
        }

        // Both the courseware and a non-empty course id are required; the course id is stored as
        // the record's subject id.
        if (cwareData != null && !TextUtils.isEmpty(courseId)) {
            // 构建最后播放位置记录
            LastPosition record = new LastPosition();
            record.setCwareID(cwareData.getCwareID());
            // params must be non-null, because its position and update time are copied before any
            // check.
            record.setNextBegineTime(params.getNextBeginTime());
            record.setCwID(cwareData.getCwID());
            record.setCwareUrl(cwareData.getCwareUrl());
            record.setUpdateTime(params.getUpdateTime());
            record.setVideoID(videoData.getVideoID());
            record.setEduSubjectID(courseId);
            record.setVideoName(videoData.getVideoName());

            // 仅在有播放进度时保存
            if (params.getNextBeginTime() > 0) {
                // This is reached only when the position is above 0, so a record at 0 is built but
                // never saved.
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
        // A null list gives an empty string, and an empty list gives {"history":[]}.
        if (reports == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        JSONArray history = new JSONArray();
        JSONObject data;
        try {
            int size = reports.size();
            for (int i = 0; i < size; i++) {
                // Each record becomes one object with uid, cwareid, videoid, nextBegineTime,
                // updateTime and cwareUrl, read from the LastPosition at the same index.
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
                // Putting each object at index i keeps the array in list order.
                history.put(i, data);
            }
            json.put("history", history);
        } catch (JSONException e) {
            // A JSON error inside the loop skips adding the history key, so the result is {}.
            e.printStackTrace();
        }
        return json.toString();
    }

    // ========== 学习记录上传 ==========



    /**
     * 是否从“继续学习”进入播放
     */
    private static boolean continueLastStudy = false;

    public static void setContinueLastStudy(boolean continueLast) {
        continueLastStudy = continueLast;
    }


    /**
     * 保存记录到本地
     */
    public static void saveRecord(String userID, String resourceCategory, HistoryEntity historyEntity,
                                  String offline) {
        // Logged-out users get neither a stored record nor an upload.
        if (SessionStore.isLoggedIn()) {
            // 缓存记录
            StudyActionDao.saveStudyRecord(userID, resourceCategory, historyEntity, offline);
            // 上传记录
            new RecordUploadTask().execute(true);
        }
    }



    /**
     * Null entries are skipped. Each other tip becomes an object with p1, p2 and sp, plus timeEnd
     * and timeStart when they are non-empty. A value exactly 10 characters long gets "000"
     * appended, so "1234567890" is sent as "1234567890000"; values of other lengths pass
     * unchanged.
     */
    private static void putTipsJson(List<RecordTips> tipses, JSONArray recordJson) throws JSONException {
        for (int i = 0; i < tipses.size(); i++) {
            RecordTips tips = tipses.get(i);
            if (tips != null) {
                JSONObject tipsJson = new JSONObject();
                tipsJson.put("p1", tips.getP1());
                tipsJson.put("p2", tips.getP2());
                tipsJson.put("sp", tips.getSp());
                if (!TextUtils.isEmpty(tips.getTimeEnd())) {
                    if(tips.getTimeEnd().length()==10){
                        tipsJson.put("timeEnd", tips.getTimeEnd()+"000");
                    }else {
                        tipsJson.put("timeEnd", tips.getTimeEnd());
                    }
                }
                if (!TextUtils.isEmpty(tips.getTimeStart())) {
                    if(tips.getTimeStart().length()==10){
                        tipsJson.put("timeStart", tips.getTimeStart()+"000");
                    }else {
                        tipsJson.put("timeStart", tips.getTimeStart());
                    }
                }
                recordJson.put(tipsJson);
            }
        }
    }

    /**
     * A blank site id on the record is replaced by the session's region site id.
     */
    private static void putCwareJson(RecordCware cware, JSONObject cwareJson) throws JSONException {
        cwareJson.put("videoID", cware.getVideoID());
        cwareJson.put("cwareID", cware.getCwareID());
        cwareJson.put("deviceID", cware.getDeviceID());
        cwareJson.put("rangeStart", cware.getRangeStart());
        cwareJson.put("rangeEnd", cware.getRangeEnd());
        if (TextUtils.isEmpty(cware.getSiteID())) {
            cwareJson.put("siteID", SessionStore.getRegionSiteId());
        } else {
            cwareJson.put("siteID", cware.getSiteID());
        }
    }

    /**
     * Each RecordCware becomes one guidList entry of the form
     * {"studyVideoJson":{"videoStr":[cware]},"guid":uuid}. The cware object carries a timebase
     * array only when the record has a tips list. A new random UUID is made per entry on every
     * call, so rebuilding the same records yields different guids. cwareList must not be null, and
     * an empty list gives {"guidList":[]}.
     */
    private static String buildGuidListJson(List<RecordCware> cwareList) {
        String recordListStr = "";
        try {
            JSONObject guidListJson = new JSONObject();
            JSONArray guidJsonArr = new JSONArray();

            for (RecordCware cware : cwareList) {
                JSONArray cwareArr = new JSONArray();
                JSONObject cwareJson = new JSONObject();

                JSONObject guidJson = new JSONObject();
                JSONObject studyJson = new JSONObject();

                putCwareJson(cware, cwareJson);

                if (cware.getRecordTipses() != null) {
                    JSONArray recordArr = new JSONArray();
                    putTipsJson(cware.getRecordTipses(), recordArr);
                    cwareJson.put("timebase", recordArr);
                }
                cwareArr.put(cwareJson);

                studyJson.put("videoStr", cwareArr);
                guidJson.put("studyVideoJson", studyJson);
                String guid = UUID.randomUUID().toString();
                guidJson.put("guid", guid);
                guidJsonArr.put(guidJson);
            }

            guidListJson.put("guidList", guidJsonArr);
            // The string is taken only after every entry is built, so a JSON error returns an
            // empty string rather than a partial list.
            recordListStr = guidListJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("PlayerRecordUtil", e.toString());
        }
        return recordListStr;
    }

    /**
     * 上传数据
     */
    public static void uploadRecords(boolean activeQuit) {
        // This needs both a login and a network; otherwise it returns without any message.
        if (SessionStore.isLoggedIn() &&
                NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            List<RecordCware> cwareList = StudyActionDao.getPendingRecords();
            //数据为空
            if (cwareList == null) {
                Log.d("PlayerRecordUtil", "没有历史记录");
                return;
            }
            String url = HostConfig.getMemberUrl() + "/mapi/classroom/versionm/record/saveBatchMessage";
            String backUrl = HostConfig.getMemberUrl() + "/mapi/classroom/versionm/record/saveBatchMessageB";

            // cwareNew is passed unchanged as a request value to the second step.
            String cwarePullParam = "cwareNew";
            String guidListJson = buildGuidListJson(cwareList);
            String backParam = "0";
            // activeQuit is sent as "1" for true and "0" for false.
            if (activeQuit) backParam = "1";

            // The value 15 is carried through unchanged to postBatch as its type argument.
            requestGuidsAndPost(15, cwarePullParam, guidListJson, backParam, backUrl);
        }
    }


    /**
     * First step of the upload: sends the locally built guid list and reads a
     * RecordingStudyTimeBean from the reply. With code "1" and a result holding a non-empty guid
     * list, that server list goes on to postBatch. Code "1" with no result calls
     * deleteSyncedRecords, and any other code calls confirmUploadedRecords. A network error or
     * unparsable reply only logs or prints and leaves the database untouched.
     */
    public static void requestGuidsAndPost(final int type,
                                           final String cwarePullParam,
                                           String postParam,
                                           final String backParam,
                                           final String backUrl) {
        // ParamBuilder wraps the locally built guid list as the only value of this first request.
        WeakHashMap<String, Object> guidParams = ParamBuilder.getInstance()
                .buildParams(18, postParam);

        HttpManager.getInstance()
                .setBaseUrl("http://api.example")
                .setPath("/api/app/recordingStudyTimeByApp")
                .setParams(guidParams)
                .build()
                .request()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("PlayerRecordUtil=onError=>", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }


                    // Gson maps the reply; a null bean or a missing code throws and is caught
                    // below, so nothing changes in the database.
                    public void handleResponse(String response) {
                        try {
                            RecordingStudyTimeBean recordingStudyTimeBean = GsonHelper.getInstance().fromJson(RecordingStudyTimeBean.class, response);
                            if (recordingStudyTimeBean.getCode().equals("1")) {
                                if(recordingStudyTimeBean.getResult()!=null) {
                                    String guidJson = recordingStudyTimeBean.getResult().getGuidList();
                                    // An empty guid list in a code-1 reply ends the upload without
                                    // any database change.
                                    if (!TextUtils.isEmpty(guidJson)) {
                                        postBatch(type, cwarePullParam, guidJson, backParam, backUrl);
                                    }
                                }else{
                                    // A code-1 reply with no result deletes the synced rows
                                    // without a second request.
                                    StudyActionDao.deleteSyncedRecords();
                                }
                            }else{
                                StudyActionDao.confirmUploadedRecords();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Second step: sends the guid list returned by the server, not the locally built one, to
     * backUrl. Codes "1" and "-3" call deleteSyncedRecords. Any other code or an unparsable reply
     * calls confirmUploadedRecords instead. A network error is only logged.
     */
    private static void postBatch(final int type,
                                  String cwarePullParam,
                                  String guidJson,
                                  final String backParam,
                                  final String backUrl) {

        // buildParams receives type, cwarePullParam, guidJson and backParam in that order.
        WeakHashMap<String, Object> params = CommonParamsBuilder.getInstance()
                .buildParams(type, cwarePullParam, guidJson, backParam);

        // backUrl is split into base and path because the client takes the two separately.
        HttpManager.getInstance()
                .setBaseUrl(UrlUtils.getBaseUrl(backUrl))
                .setPath(UrlUtils.stripBaseUrl(backUrl))
                .setParams(params)
                .build()
                .request()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        handleResponse(value);
                    }
                    @Override
                    public void onError(Throwable e) {
                        Logger.log("PlayerRecordUtil=onError=>", e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                    // The raw reply is logged before its code is read.
                    public void handleResponse(String result) {
                        Logger.log("PlayerRecordUtil", result);

                        try {
                            JSONObject dataJson = new JSONObject(result);
                            String code = dataJson.optString("code");
                            if ("1".equals(code) || "-3".equals(code)) {
                                StudyActionDao.deleteSyncedRecords();
                            } else {
                                StudyActionDao.confirmUploadedRecords();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not JSON is handled like a rejected code.
                            StudyActionDao.confirmUploadedRecords();
                        }
                    }
                });
    }



    /**
     * Same flow as uploadRecords, but it checks the network before the login and reports each
     * outcome to the user by toast.
     */
    public static void uploadRecordsWithToast(boolean activeQuit) {
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            if (SessionStore.isLoggedIn()) {


                List<RecordCware> cwareList = StudyActionDao.getPendingRecords();
                //数据为空
                if (cwareList == null) {
                    Log.d("PlayerRecordUtil", "没有历史记录");
                    // A null pending list is reported as a successful upload, while uploadRecords
                    // stays silent in the same case.
                    ToastUtil.showToast("学习记录  上传成功");
                    return;
                }
                String url = HostConfig.getMemberUrl() + "/mapi/classroom/versionm/record/saveBatchMessage";
                String backUrl = HostConfig.getMemberUrl() + "/mapi/classroom/versionm/record/saveBatchMessageB";

                String cwarePullParam = "cwareNew";
                String guidListJson = buildGuidListJson(cwareList);
                String backParam = "0";
                if (activeQuit) backParam = "1";

                requestGuidsAndPostWithToast(15, cwarePullParam, guidListJson, backParam, backUrl);
            } else {
                // Logged-out users get a failure toast; nothing is read or sent.
                ToastUtil.showToast("学习记录  上传失败");
            }
        } else {
            // The network check comes first, so offline users see this message even when logged
            // out.
            ToastUtil.showToast("请检查网络连接状态");
        }
    }
    /**
     * Unlike requestGuidsAndPost, the reply code is not checked: any non-null result with a
     * non-empty guid list goes on to postBatchWithToast. A null result, an empty list, an
     * exception or a network error shows the failure toast and leaves the database untouched.
     */
    public static void requestGuidsAndPostWithToast(final int type,
                                           final String cwarePullParam,
                                           String postParam,
                                           final String backParam,
                                           final String backUrl) {
        WeakHashMap<String, Object> guidParams = ParamBuilder.getInstance()
                .buildParams(18, postParam);

        HttpManager.getInstance()
                .setBaseUrl("http://api.example")
                .setPath("/api/app/recordingStudyTimeByApp")
                .setParams(guidParams)
                .build()
                .request()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("PlayerRecordUtil=onError=>", e.toString());
                        ToastUtil.showToast("学习记录  上传失败");
                    }

                    @Override
                    public void onComplete() {

                    }


                    // Any exception, including a null bean from Gson, ends in the failure toast.
                    public void handleResponse(String response) {
                        try {
                            RecordingStudyTimeBean recordingStudyTimeBean = GsonHelper.getInstance().fromJson(RecordingStudyTimeBean.class, response);
                            if(recordingStudyTimeBean.getResult()!=null) {
                                String guidJson = recordingStudyTimeBean.getResult().getGuidList();
                                if (!TextUtils.isEmpty(guidJson)) {
                                    postBatchWithToast(type, cwarePullParam, guidJson, backParam, backUrl);
                                }else{
                                    ToastUtil.showToast("学习记录  上传失败");
                                }
                            }else{
                                ToastUtil.showToast("学习记录  上传失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("学习记录  上传失败");
                        }
                    }
                });
    }


    /**
     * Handles the reply exactly as postBatch does, adding a success toast for codes "1" and "-3"
     * and a failure toast otherwise. A network error also shows the failure toast and leaves the
     * database as it is.
     */
    private static void postBatchWithToast(final int type,
                                  String cwarePullParam,
                                  String guidJson,
                                  final String backParam,
                                  final String backUrl) {

        // Parameters are built exactly as in postBatch.
        WeakHashMap<String, Object> params = CommonParamsBuilder.getInstance()
                .buildParams(type, cwarePullParam, guidJson, backParam);

        HttpManager.getInstance()
                .setBaseUrl(UrlUtils.getBaseUrl(backUrl))
                .setPath(UrlUtils.stripBaseUrl(backUrl))
                .setParams(params)
                .build()
                .request()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        handleResponse(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("PlayerRecordUtil=onError=>", e.toString());
                        ToastUtil.showToast("学习记录  上传失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                    public void handleResponse(String result) {
                        Logger.log("PlayerRecordUtil", result);

                        try {
                            JSONObject dataJson = new JSONObject(result);
                            String code = dataJson.optString("code");
                            if ("1".equals(code) || "-3".equals(code)) {
                                StudyActionDao.deleteSyncedRecords();
                                ToastUtil.showToast("学习记录  上传成功");
                            } else {
                                StudyActionDao.confirmUploadedRecords();
                                ToastUtil.showToast("学习记录  上传失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            StudyActionDao.confirmUploadedRecords();
                            ToastUtil.showToast("学习记录  上传失败");
                        }
                    }
                });
    }
}
