/*
 * Supplies question-bank data to the BaseModel flow from two sources chosen by the request's
 * version number. getRemoteObservable maps each known version to a GET, POST or header-carrying
 * request on RecordSubmitter, getLocalObservable maps a narrower set to reads from
 * QuestionRepository, and getCacheState asks QuestionBankDao for the cache state. Version 4
 * differs from the rest: its payload carries the question data as a JSON string, which is parsed
 * into QuestionAllInfoBean before emission, with work on an I/O thread and delivery on the Android
 * main thread. Unknown versions yield an error observable carrying an ApiException with code -100,
 * which is also logged, never null.
 */
package com.obdera.zikao365.gcpj.colligatetest.model;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.utils.log.Logger;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.CheckFaceRecognitionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestQuestionAllInfoBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SaveAnswersBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SubmitAppExamBean;
import com.obdera.zikao365.gcpj.face.model.entity.FaceUploadParamsBean;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionRepository;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperListBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperPartsEntity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionAllInfoEntity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PointQuesBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QueSetsLatestBeans;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPointsSetBeans;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordListBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionAllInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.ResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.StagePaperInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.StageUserQuesInfoBeans;
import com.obdera.zikao365.gcpj.questionbank.model.entity.SubmitCntBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserPaperRecordStatBeans;
import com.obdera.zikao365.gcpj.questionbank.model.remote.RecordSubmitter;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class QuestionBankModel extends BaseModel {
    /**
     * Log tag used when a version has no mapping.
     */
    private static final String TAG = QuestionBankModel.class.getSimpleName();
    /**
     * Remote side of every branch in getRemoteObservable, obtained once from its singleton in the
     * constructor.
     */
    private RecordSubmitter recordSubmitter;
    /**
     * Local side used by getLocalObservable, also obtained once at construction.
     */
    private QuestionRepository questionRepository;

    private QuestionBankModel() {
        recordSubmitter = RecordSubmitter.getInstance();
        questionRepository = QuestionRepository.getInstance();
    }

    /**
     * Initialization-on-demand holder: the single instance is created when InstanceHolder is first
     * loaded, which class initialization makes thread-safe.
     */
    public static QuestionBankModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final QuestionBankModel INSTANCE = new QuestionBankModel();
    }

    @Override
    protected Observable getRemoteObservable(SignedParams params) {
        // Paired cases share a branch because they expect the same bean: 3/24, 11/12, 13/14,
        // 17/21, 20/22, 23/26 and 28/29; versions 15 and 16 also both parse PaperListBean.
        Observable request = null;
        int version = params.getVersion().intValue();
        switch (version) {
            case 3:
            case 24:
                request = recordSubmitter.requestGet(params, PaperPartsEntity.class);
                break;
            case 4:
                // requestWithHeaders is given the extra arguments null and {"paramValue"}; the
                // returned entity's paramValue string holds JSON for the full question info, which
                // Gson parses into QuestionAllInfoBean, so subscribers of version 4 receive
                // QuestionAllInfoBean rather than the entity class named in the request. The chain
                // is subscribed on the I/O scheduler and observed on the Android main thread.
                request = recordSubmitter.requestWithHeaders(params, PaperQuestionAllInfoEntity.class, null, new String[]{"paramValue"}).flatMap(new Function<PaperQuestionAllInfoEntity, Observable<QuestionAllInfoBean>>() {
                    @Override
                    public Observable<QuestionAllInfoBean> apply(PaperQuestionAllInfoEntity paperQuestionAllInfo) throws Exception {
                        QuestionAllInfoBean questionAllInfo = GsonHelper.getInstance().fromJson(QuestionAllInfoBean.class, paperQuestionAllInfo.getParamValue());
                        return Observable.just(questionAllInfo);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                break;
            case 6:
                // Versions 6, 8, 10, 19, 25 and 31 all POST and expect a plain ResultBean; version
                // 9 fetches the same bean with a GET.
                request = recordSubmitter.requestPost(params, ResultBean.class);
                break;
            case 7:
                request = recordSubmitter.requestGet(params, SubmitCntBean.class);
                break;
            case 8:
                request = recordSubmitter.requestPost(params, ResultBean.class);
                break;
            case 9:
                request = recordSubmitter.requestGet(params, ResultBean.class);
                break;
            case 10:
                request = recordSubmitter.requestPost(params, ResultBean.class);
                break;
            case 11:
            case 12:
                request = recordSubmitter.requestGet(params, QueSetsLatestBeans.class);
                break;
            case 13:
            case 14:
                request = recordSubmitter.requestGet(params, QuesPointsSetBeans.class);
                break;
            case 15:
                //接口 15
                request = recordSubmitter.requestGet(params, PaperListBean.class);
                break;
            case 16:
                //接口 16
                request = recordSubmitter.requestGet(params, PaperListBean.class);
                break;
            case 17:
            case 21:
                request = recordSubmitter.requestGet(params, QuesRecordListBean.class);
                break;
            case 19:
                request = recordSubmitter.requestPost(params, ResultBean.class);
                break;
            case 20:
            case 22:
                request = recordSubmitter.requestGet(params, QuesRecordItemInfoBean.class);
                break;
            case 23:
            case 26:
                request = recordSubmitter.requestGet(params, QuestionAllInfoBean.class);
                break;
            case 25:
                request = recordSubmitter.requestPost(params, ResultBean.class);
                break;
            case 27:
                request = recordSubmitter.requestGet(params, UserPaperRecordStatBeans.class);
                break;
            case 28:
            case 29:
                request = recordSubmitter.requestGet(params, PointQuesBean.class);
                break;
            case 30:
                request = recordSubmitter.requestGet(params, StageUserQuesInfoBeans.class);
                break;
            case 31:
                request = recordSubmitter.requestPost(params, ResultBean.class);
                break;
            case 32:
                //接口32
                request = recordSubmitter.requestPost(params, StagePaperInfoBean.class);
                break;
            // Versions 33 to 38 use the same method and bean mapping as ColligateTestModel, so
            // either model returns the same types for these calls.
            case 33:
                //接口 33
                request = recordSubmitter.requestGet(params, FaceUploadParamsBean.class);
                break;
            case 34:
                //接口 34
                request = recordSubmitter.requestPost(params, CheckFaceRecognitionBean.class);
                break;
            case 35:
                //接口 35
                request = recordSubmitter.requestPost(params, SubmitAppExamBean.class);
                break;
            case 36:
                //接口 36
                request = recordSubmitter.requestPost(params, ColligateTestQuestionAllInfoBean.class);
                break;
            case 37:
                //接口 37
                request = recordSubmitter.requestPost(params, SaveAnswersBean.class);
                break;
            case 38:
                //接口 38
                request = recordSubmitter.requestPost(params, SubmitAppExamBean.class);
                break;
            default:
                // Unmapped versions, including 18, which exists only on the local side, become an
                // error observable. The message joins version and salt with no separator, so
                // version 99 with salt "ab" gives "99ab", and code -100 marks the unmapped case.
                ApiException e = new ApiException(params.getVersion() + "" + params.getSalt(), -100);
                request = Observable.error(e);
                Logger.error(TAG, e.toString());
                break;
        }
        return request;
    }

    @Override
    protected Observable getLocalObservable(SignedParams params) {
        // Only versions that can be read back from the repository are listed: 6 to 10, 19, 25, 31
        // and 33 to 38 fall to the default error, while 18 appears only here.
        Observable request = null;
        int version = params.getVersion().intValue();
        switch (version) {
            case 3:
            case 24:
                request = questionRepository.requestData(params, PaperPartsEntity.class);
                break;
            case 4:
                // Same unwrapping as the remote version 4: the stored entity's paramValue JSON is
                // parsed into QuestionAllInfoBean, so both sources emit the same type for version
                // 4.
                request = questionRepository.requestData(params, PaperQuestionAllInfoEntity.class).flatMap(new Function<PaperQuestionAllInfoEntity, Observable<QuestionAllInfoBean>>() {
                    @Override
                    public Observable<QuestionAllInfoBean> apply(PaperQuestionAllInfoEntity paperQuestionAllInfo) throws Exception {
                        QuestionAllInfoBean questionAllInfo = GsonHelper.getInstance().fromJson(QuestionAllInfoBean.class, paperQuestionAllInfo.getParamValue());
                        return Observable.just(questionAllInfo);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                break;
            case 11:
            case 12:
                request = questionRepository.requestData(params, QueSetsLatestBeans.class);
                break;
            case 13:
            case 14:
                request = questionRepository.requestData(params, QuesPointsSetBeans.class);
                break;
            case 15:
                request = questionRepository.requestData(params, PaperListBean.class);
                break;
            case 16:
                request = questionRepository.requestData(params, PaperListBean.class);
                break;
            case 17:
            case 21:
                request = questionRepository.requestData(params, QuesRecordListBean.class);
                break;
            case 18:
                // Version 18 is read through a dedicated repository method instead of the generic
                // requestData and has no remote branch.
                request = questionRepository.requestRecordList(params);
                break;
            case 20:
            case 22:
                request = questionRepository.requestData(params, QuesRecordItemInfoBean.class);
                break;
            case 23:
            case 26:
                request = questionRepository.requestData(params, QuestionAllInfoBean.class);
                break;
            case 27:
                request = questionRepository.requestData(params, UserPaperRecordStatBeans.class);
                break;
            case 28:
            case 29:
                request = questionRepository.requestData(params, PointQuesBean.class);
                break;
            case 30:
                request = questionRepository.requestData(params, StageUserQuesInfoBeans.class);
                break;
            case 32:
                request = questionRepository.requestData(params, StagePaperInfoBean.class);
                break;
            default:
                // Same error shape as the remote default, but the message is prefixed with text
                // naming the missing local mapping, and only the message, not the whole exception
                // string, is logged.
                ApiException e = new ApiException("未配置获取本地数据-数据标识：" + params.getVersion() + "" + params.getSalt(), -100);
                request = Observable.error(e);
                Logger.error(TAG, e.getMessage());
                break;
        }
        return request;
    }

    @Override
    public CacheState getCacheState(SignedParams params) {
        params.getVersion().intValue();
        // The DAO receives the whole params rather than a computed signature as in
        // ColligateTestModel; this override is also public where that one is protected.
        CacheState state = QuestionBankDao.getInstance().getCacheStatus(params);
        return state;
    }
}
