package com.obdera.zikao365.gcpj.player.playback;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.b.config.host.HostConfig;
import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.classplayer.player.local.UrlUtils;
import com.obdera.dlnet.HttpManager;
import com.obdera.player.entity.HistoryEntity;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;
import com.obdera.zikao365.gcpj.player.model.cache.StudyActionDao;
import com.obdera.zikao365.gcpj.player.model.entity.RecordCware;
import com.obdera.zikao365.gcpj.player.model.entity.RecordTips;
import com.obdera.zikao365.gcpj.player.model.entity.RecordingStudyTimeBean;
import com.obdera.zikao365.gcpj.player.model.params.CommonParamsBuilder;
import com.obdera.zikao365.gcpj.player.model.params.ParamBuilder;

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
 * Sends locally cached study records in two requests: the first posts the guidList JSON and gets a
 * guid list back, the second posts that list to the saveBatchMessageB URL. The local cache is then
 * deleted or confirmed depending on the result code.
 */
public class PlayerRecordUtil2 {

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
        // Only runs when auto-login is set; otherwise the record is neither cached nor uploaded.
        // The upload task is started with activeQuit true.
        if (SessionStore.isAutoLogin()) {
            // 缓存记录
            StudyActionDao.saveStudyRecord(userID, resourceCategory, historyEntity, offline);
            // 上传记录
            new RecordUploadTask().execute(true);
        }
    }



    /**
     * Adds one JSON object per non-null tip, so the array can be shorter than the list. A start or
     * end time of exactly 10 characters is padded with "000" (e.g. "1234567890" becomes
     * "1234567890000"). Other lengths are sent unchanged, and null or empty times are left out.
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
     * siteID falls back to the session's region site ID when the record's own value is null or
     * empty.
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
     * Builds {"guidList":[{"studyVideoJson":{"videoStr":[cware]},"guid":...}]} with one entry per
     * record. An empty list gives an empty guidList. Any JSONException returns "", because the
     * string is only assigned after the whole object is built.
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

                // "timebase" is only written when the tip list is non-null; an empty list gives an
                // empty array.
                if (cware.getRecordTipses() != null) {
                    JSONArray recordArr = new JSONArray();
                    putTipsJson(cware.getRecordTipses(), recordArr);
                    cwareJson.put("timebase", recordArr);
                }
                cwareArr.put(cwareJson);

                studyJson.put("videoStr", cwareArr);
                guidJson.put("studyVideoJson", studyJson);
                // A fresh random UUID per record, so building the same list twice gives different
                // guids.
                String guid = UUID.randomUUID().toString();
                guidJson.put("guid", guid);
                guidJsonArr.put(guidJson);
            }

            guidListJson.put("guidList", guidJsonArr);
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
        // Needs both auto-login and a network connection; otherwise it returns without touching
        // the cache.
        if (SessionStore.isAutoLogin() &&
                NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            List<RecordCware> cwareList = StudyActionDao.getPendingRecords();
            //数据为空
            if (cwareList == null) {
                Log.d("PlayerRecordUtil", "没有历史记录");
                return;
            }
            String url = HostConfig.getMemberUrl() + "/mapi/classroom/versionm/record/saveBatchMessage";
            String backUrl = HostConfig.getMemberUrl() + "/mapi/classroom/versionm/record/saveBatchMessageB";

            String cwarePullParam = "cwareNew";
            String guidListJson = buildGuidListJson(cwareList);
            // "1" when the user actively quit, "0" otherwise.
            String backParam = "0";
            if (activeQuit) backParam = "1";

            // 15 is only forwarded as the type of the second request; the first request is built
            // with 18.
            requestGuidsAndPost(15, cwarePullParam, guidListJson, backParam, backUrl);
        }
    }


    /**
     * First request. postParam is the guidList JSON. Callbacks run on the main thread, and the
     * second request is only made from the response handler.
     */
    public static void requestGuidsAndPost(final int type,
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
                        // Network errors are only logged; no DAO call is made.
                        Logger.log("PlayerRecordUtil=onError=>", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }


                    public void handleResponse(String response) {
                        try {
                            RecordingStudyTimeBean recordingStudyTimeBean = GsonHelper.getInstance().fromJson2(RecordingStudyTimeBean.class, response);
                            // Code "1" with a result posts the returned guid list, but only if it
                            // is non-empty. Code "1" with a null result deletes synced records.
                            // Any other code confirms uploaded records. A null code or a parse
                            // failure ends in the catch, leaving the cache as it is.
                            if (recordingStudyTimeBean.getCode().equals("1")) {
                                if(recordingStudyTimeBean.getResult()!=null) {
                                    String guidJson = recordingStudyTimeBean.getResult().getGuidList();
                                    if (!TextUtils.isEmpty(guidJson)) {
                                        postBatch(type, cwarePullParam, guidJson, backParam, backUrl);
                                    }
                                }else{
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
     * Second request. It splits backUrl into base and path so HttpManager can be pointed at the
     * member host.
     */
    private static void postBatch(final int type,
                                  String cwarePullParam,
                                  String guidJson,
                                  final String backParam,
                                  final String backUrl) {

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
                    }

                    @Override
                    public void onComplete() {
                    }
                    public void handleResponse(String result) {
                        Logger.log("PlayerRecordUtil", result);

                        try {
                            JSONObject dataJson = new JSONObject(result);
                            String code = dataJson.optString("code");
                            // Both "1" and "-3" count as done. Any other value, including a
                            // missing code (optString gives ""), confirms the records instead of
                            // deleting them.
                            if ("1".equals(code) || "-3".equals(code)) {
                                StudyActionDao.deleteSyncedRecords();
                            } else {
                                StudyActionDao.confirmUploadedRecords();
                            }
                        } catch (JSONException e) {
                            // An unparseable body is handled like a failure code.
                            e.printStackTrace();
                            StudyActionDao.confirmUploadedRecords();
                        }
                    }
                });
    }



    /**
     * The same flow as uploadRecords, with toasts. Network is checked before login here, and each
     * failing check shows its own message.
     */
    public static void uploadRecordsWithToast(boolean activeQuit) {
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            if (SessionStore.isAutoLogin()) {


                List<RecordCware> cwareList = StudyActionDao.getPendingRecords();
                //数据为空
                if (cwareList == null) {
                    Log.d("PlayerRecordUtil", "没有历史记录");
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
                ToastUtil.showToast("学习记录  上传失败");
            }
        } else {
            ToastUtil.showToast("请检查网络连接状态");
        }
    }
    /**
     * Unlike requestGuidsAndPost, the response code is not checked: any non-null result with a
     * non-empty guid list goes on. Failure paths only show a toast and make no DAO call.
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


                    public void handleResponse(String response) {
                        try {
                            // Parse errors and a null result both end in the failure toast.
                            RecordingStudyTimeBean recordingStudyTimeBean = GsonHelper.getInstance().fromJson2(RecordingStudyTimeBean.class, response);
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


    private static void postBatchWithToast(final int type,
                                  String cwarePullParam,
                                  String guidJson,
                                  final String backParam,
                                  final String backUrl) {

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
                    // Same code handling as postBatch, with a toast for each outcome.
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
