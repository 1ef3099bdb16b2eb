/*
 * Loads a course's stage list, online from the getStageInfoListByApp endpoint and offline from the
 * QuestionBankDao cache, and hands the parsed StudyCourseStageBean to StageInfoCallback. The
 * SignedParams built from the course id serve as the cache key in both paths: a successful online
 * parse stores the raw reply under it, and the offline path reads it back.
 */
package com.obdera.zikao365.gcpj.player.playback;

import android.text.TextUtils;

import com.obdera.cache.SignedParams;
import com.obdera.dlnet.HttpManager;
import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.utils.log.Logger;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.player.model.params.ParamBuilder;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.study.mvp.CourseApi;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;

import java.util.WeakHashMap;

public class StageInfoLoader {


    public static void loadStageInfo(String courseID, final StageInfoCallback callback) {
        // The cache key is built from the id as given, before a null id is replaced by an empty
        // string for the request.
        final SignedParams params = CourseApi.stageInfoList(courseID);
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            if (courseID == null) {
                courseID = "";
            }
            WeakHashMap<String, Object> videoParam = ParamBuilder.getInstance().buildParams(17, courseID);

            // 发起网络请求
            HttpManager.getInstance().baseUrl("http://api.example")
                    .path("/api/app/getStageInfoListByApp")
                    .params(videoParam)
                    .build().post()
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
                 *
                 * @param responseStr 服务器返回的JSON字符串
                 */
                private void handleResponse(String responseStr) {
                    SignedParams param = params;
                    try {
                        StudyCourseStageBean stageBean = GsonHelper.getInstance().fromJson(StudyCourseStageBean.class, responseStr);
                        // The log line reads getResult(), so a reply without a result throws here
                        // and ends in onFailure without caching.
                        Logger.log("history", stageBean.getCode()+"::::"+stageBean.getResult().getCourseType());
                        // 手动保存缓存，供无网络时读取
                        QuestionBankDao.getInstance().saveCommonCache(param, responseStr);
                        callback.onSuccess(stageBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // A network error reports failure without trying the cache.
                    Logger.log("PlayerRecordUtil=onError=>", throwable.toString());
                    callback.onFailure();
                }

                @Override
                public void onComplete() {}
            });
        } else {
            // With no network, this falls back to the last reply saved under the same key; an
            // empty or missing cache entry gives onFailure.
            String cUrl = QuestionBankDao.getInstance().getCachedJson(params);
            if (!TextUtils.isEmpty(cUrl)) {
                try {
                    StudyCourseStageBean stageBean = GsonHelper.getInstance().fromJson(StudyCourseStageBean.class, cUrl);
                    callback.onSuccess(stageBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure();
                }
            } else {
                callback.onFailure();
            }
        }
    }

    public interface StageInfoCallback {

        void onSuccess(StudyCourseStageBean stageBean);

        void onFailure();
    }
}
