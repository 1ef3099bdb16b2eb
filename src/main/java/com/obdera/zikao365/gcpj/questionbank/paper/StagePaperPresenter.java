/*
 * Loads a course's stage papers by combining three sources: the paper list from the base request,
 * attempt statistics fetched for the list's view IDs, and the member's stage-paper info, taken
 * from the network or, offline, from the common cache. applyScheduler zips the statistics with the
 * stage info, then annotates the items of paperList with download cache keys, best score and
 * attempt count. For member type 3 it also copies stage fields and keeps only papers matched to a
 * stage. paperList is set by buildRecordQueryMapper and read by the zip function, which can only
 * run after that mapper has produced statistics. downloadPapers chains, per paper, the
 * question-info request, a parts request keyed by the returned cache key and assembly, and saves
 * each download key in QuestionBankDao.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.dlnet.HttpManager;
import com.obdera.b.config.AppContext;
import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.common.ui.BaseModelPresenter;
import com.obdera.zikao365.gcpj.player.model.params.ParamBuilder;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionRepository;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperListBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperPartsEntity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionAllInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.StagePaperDownlaodTempBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.StagePaperInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserPaperRecordStatBeans;
import com.obdera.zikao365.gcpj.questionbank.view.contract.PaperDetailExtView;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class StagePaperPresenter extends BaseModelPresenter<PaperListBean, PaperItemBean, BaseModel, PaperDetailExtView> {
    /**
     * The latest successful list, stored by the record mapper and then mutated and returned by the
     * zip function in applyScheduler.
     */
    private PaperListBean paperList;
    public Map<String, CenterBean> centerMap = new HashMap<>();
    public StudyCourseStageBean.ResultBean studyCourseStage;
    /**
     * Overwritten on each load whose stage info has code "1" and a result.
     */
    public StagePaperInfoBean.ResultBean stagePaperResult;
    /**
     * Comma-joined view IDs of the current list, rebuilt from scratch on every load.
     */
    private String paperIdList;
    /**
     * memberId and token are used to sign the stage-info request and to build its HTTP parameters,
     * so both must be set before loading.
     */
    public String memberId;
    public String token;
    public String courseId;

    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionBankModel getQuestionBankModel() {
        return QuestionBankModel.getInstance();
    }

    @Override
    public SignedParams createRequest(int index) {
        // The index argument is ignored; the request depends only on courseId.
        return PaperApi.buildCenterPaper(15, courseId);
    }

    @Override
    protected Observable<PaperListBean> applyScheduler(Observable upstream) {
        // The zip emits only after both the statistics stream and the stage-info stream emit. An
        // error in either, such as an empty list rejected by the record mapper or offline use with
        // no cache, fails the whole load.
        return Observable.zip(upstream
                        .flatMap(buildRecordQueryMapper()),
                loadStagePaperInfo(),
                new BiFunction<UserPaperRecordStatBeans, StagePaperInfoBean, PaperListBean>() {
                    @Override
                    public PaperListBean apply(UserPaperRecordStatBeans userPaperRecordStatBean, StagePaperInfoBean stagePaperInfoBean) throws Exception {
                        List<PaperItemBean> paperItemBeanList = new ArrayList<>();
                        Map<String, UserPaperRecordStatBeans.UserPaperRecordStatBean> userPapersMap = new HashMap<>();
                        // The stage-info code is compared as the string "1". When this check fails
                        // no item is annotated, and paperList is returned with an empty item list.
                        if (stagePaperInfoBean != null && stagePaperInfoBean.getCode().equals("1") &&
                                stagePaperInfoBean.getResult() != null) {
                            stagePaperResult = stagePaperInfoBean.getResult();
                            // member type 3 only sees the papers matched to its course stages
                            if (stagePaperResult.getMemberType() == 3) {
                                ((PaperDetailExtView) view).refreshPaperDetail();
                                // Missing or failed statistics, or no course stages, mark
                                // paperList with code 200 and an error message. Its items are then
                                // emptied at the end of the function.
                                if (userPaperRecordStatBean == null ||
                                        userPaperRecordStatBean.getCode() != 1 ||
                                        userPaperRecordStatBean.getUserPaperRecordStat() == null ||
                                        userPaperRecordStatBean.getUserPaperRecordStat().size() ==0 ||
                                        stagePaperResult.getCourseStageList() == null ||
                                        stagePaperResult.getCourseStageList().size() ==0
                                        ) {
                                    ((PaperDetailExtView) view).refreshPaperDetail();
                                    paperList.setCode(200);
                                    paperList.setMsg("试卷编号匹配异常，请联系客服解决（4000000000）。");
                                } else {
                                    // Statistics are indexed by view ID; a repeated ID keeps the
                                    // last bean.
                                    for (UserPaperRecordStatBeans.UserPaperRecordStatBean bean : userPaperRecordStatBean.getUserPaperRecordStat()) {
                                        userPapersMap.put(bean.getPaperViewID(), bean);
                                    }
                                    // Maps each downloaded paper's view ID to the cache key saved
                                    // by buildStageDownloadChain.
                                    Map<String, String> paperDownMap = QuestionBankDao.getInstance().getStageTestPaperCacheKeys(courseId);
                                    // Stages drive the outer loop, so the result follows stage
                                    // order rather than list order. A paper referenced by two
                                    // stages is added twice, and because it is the same object,
                                    // both entries carry the fields of the later stage.
                                    for (int i = 0; i < stagePaperResult.getCourseStageList().size(); i++) {
                                        StagePaperInfoBean.ResultBean.CourseStageListBean stageBean = stagePaperResult.getCourseStageList().get(i);
                                        for (PaperItemBean itemBean : paperList.getPaperList()) {
                                            if (stageBean.getStagePaperId().equals(itemBean.getPaperViewID())) {
                                                String paperItemId = itemBean.getPaperViewID();
                                                if (paperDownMap.containsKey(paperItemId)) {
                                                    itemBean.setDownloaded(true);
                                                    itemBean.setCacheKey(paperDownMap.get(paperItemId));
                                                } else {
                                                    itemBean.setDownloaded(false);
                                                }
                                                if (userPapersMap.containsKey(paperItemId)) {
                                                    itemBean.setMaxScores(userPapersMap.get(paperItemId).getMaxScore());
                                                    itemBean.setRecordNum(userPapersMap.get(paperItemId).getRecordNum());
                                                } else {
                                                    // Papers without statistics get the string "0" for
                                                    // both score and attempt count, not null.
                                                    itemBean.setMaxScores("0");
                                                    itemBean.setRecordNum("0");
                                                }
                                                itemBean.setEndDate(stageBean.getEndDate());
                                                itemBean.setStageId(stageBean.getStageId());
                                                itemBean.setStageName(stageBean.getStageName());
                                                itemBean.setStagePaperId(stageBean.getStagePaperId());
                                                itemBean.setStagePaperStatus(stageBean.isStagePaperStatus());
                                                itemBean.setStageStudyStatus(stageBean.getStageStudyStatus());
                                                itemBean.setStartDate(stageBean.getStartDate());
                                                itemBean.setMemberType(stagePaperResult.getMemberType());
                                                paperItemBeanList.add(itemBean);
                                            }
                                        }
                                    }
                                    // The list is never null here, so this effectively means no
                                    // stage paper ID matched any item's view ID.
                                    if (paperItemBeanList == null || paperItemBeanList.size() == 0) {
                                        ((PaperDetailExtView) view).refreshPaperDetail();
                                        paperList.setCode(200);
                                        paperList.setMsg("试卷编号匹配异常，请联系客服解决（4000000000）。");
                                    }
                                }
                            } else {
                                // For other member types, missing statistics only leave the map
                                // empty, so every paper falls back to "0". All papers are kept in
                                // their original order.
                                if(userPaperRecordStatBean == null ||
                                        userPaperRecordStatBean.getCode() != 1 ||
                                        userPaperRecordStatBean.getUserPaperRecordStat() == null ||
                                        userPaperRecordStatBean.getUserPaperRecordStat().size() ==0
                                        ){
                                }else{
                                    for(UserPaperRecordStatBeans.UserPaperRecordStatBean bean :userPaperRecordStatBean.getUserPaperRecordStat()){
                                        userPapersMap.put(bean.getPaperViewID(),bean);
                                    }
                                }
                                // The map is read on every load, so papers downloaded since the
                                // last load show as downloaded.
                                Map<String, String> paperDownMap = QuestionBankDao.getInstance().getStageTestPaperCacheKeys(courseId);
                                for (PaperItemBean itemBean : paperList.getPaperList()) {
                                    String paperItemId = itemBean.getPaperViewID();
                                    if (paperDownMap.containsKey(paperItemId)) {
                                        itemBean.setDownloaded(true);
                                        itemBean.setCacheKey(paperDownMap.get(paperItemId));
                                    } else {
                                        itemBean.setDownloaded(false);
                                    }
                                    if (userPapersMap.containsKey(paperItemId)) {
                                        itemBean.setMaxScores(userPapersMap.get(paperItemId).getMaxScore());
                                        itemBean.setRecordNum(userPapersMap.get(paperItemId).getRecordNum());
                                    } else {
                                        itemBean.setMaxScores("0");
                                        itemBean.setRecordNum("0");
                                    }
                                    paperItemBeanList.add(itemBean);
                                }
                            }

                        }
                        // Always replaces the items of paperList with the filtered list, even when
                        // the stage info failed and the list is empty.
                        paperList.setPaperList(paperItemBeanList);
                        return paperList;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 构建 试卷的记录
     *
     * @return mapper 试卷记录查询mapper
     */
    private Function<PaperListBean, Observable<UserPaperRecordStatBeans>> buildRecordQueryMapper() {
        return new Function<PaperListBean, Observable<UserPaperRecordStatBeans>>() {
            @Override
            public Observable<UserPaperRecordStatBeans> apply(PaperListBean paperListBean)
                    throws Exception {
                Observable<UserPaperRecordStatBeans> observableResult;
                // An unusable list ends the load with an ApiException coded -200 after the view is
                // refreshed, and no statistics request is made.
                if (paperListBean == null || paperListBean.code != 1 || paperListBean.getList() == null || paperListBean.getList().size() == 0) {
                    ((PaperDetailExtView) view).refreshPaperDetail();
                    observableResult = Observable.error(new ApiException(AppContext.getContext().getString(R.string.get_ques_data_error), -200));
                } else {
                    paperList = paperListBean;
                    // Reset on every call so IDs do not carry over. For view IDs "a" and "b" the
                    // loop builds "a,b," and the substring drops the trailing comma to give "a,b".
                    paperIdList = "";
                    for (PaperItemBean bean : paperListBean.getPaperList()) {
                        String key = bean.getPaperViewID();
                        paperIdList += key + ",";
                    }
                    observableResult = getQuestionBankModel().request(PaperApi.getPaperRecordStatistics(paperIdList.substring(0, paperIdList.length() - 1)));
                }
                return observableResult;
            }
        };
    }

    /**
     * 下载试卷
     */
    public void downloadPapers() {
        // Connectivity is checked once; offline, only a message is shown and nothing is requested.
        if (!NetworkUtil.isConnected(ModelApplication.appContext)) {
            ((PaperDetailExtView) view).showMessage(AppContext.getContext().getString(R.string.no_internet));
        } else {
            ((PaperDetailExtView) view).showPaperEmpty();
            List<Observable<List<PaperQuestionInfoBean>>> papersList = new ArrayList<>();
            for (PaperItemBean bean : dataList) {
                // Each paper runs a sequence of question info (with an empty second argument),
                // then parts looked up by the info's cache key, then assembly and saving of the
                // download key.
                papersList.add(getQuestionBankModel().request(PaperApi.getSimPaperQuestionAllInfos(bean.getPaperViewID(), "")).
                        flatMap(buildPaperPartsMapper()).flatMap(buildStageDownloadChain(bean)));
            }
            // Emits once, after every paper's chain has emitted; the count check is true unless
            // dataList changed size during the download.
            Observable.zip(papersList, new Function<Object[], Boolean>() {

                @Override
                public Boolean apply(Object[] objects) throws Exception {
                    if (objects.length == dataList.size()) {
                        return true;
                    }
                    return false;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createDownloadObserver());

        }

    }

    /**
     * 创建下载观察者
     */
    protected Observer<Boolean> createDownloadObserver() {
        // Unlike the error path, a successful batch also shows a completion message before the
        // view reloads.
        return new Observer<Boolean>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onError(Throwable e) {
                Logger.log(TAG, e.toString());
                // Error order: retry state, then the error message, then a reload request.
                String msg = AppContext.getContext().getString(R.string.download_error);
                ((PaperDetailExtView) view).showPaperRetry();
                ((PaperDetailExtView) view).showMessage(msg);
                ((PaperDetailExtView) view).showPaperLoading();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            public void handleResult(Boolean aBoolean) {
                ((PaperDetailExtView) view).showPaperRetry();
                // Retry is shown first in every case; the completion message and reload follow
                // only when the count check passed.
                if (aBoolean) {
                    ((PaperDetailExtView) view).showMessage("下载完成");
                    ((PaperDetailExtView) view).showPaperLoading();
                }
            }
        };
    }

    /**
     * 阶段试卷
     *
     * @param itemBean itemBean
     */
    protected Function<StagePaperDownlaodTempBean, Observable<List<PaperQuestionInfoBean>>> buildStageDownloadChain(final PaperItemBean itemBean) {
        // Takes the paired info and parts for one paper and returns the assembled question stream.
        return new Function<StagePaperDownlaodTempBean, Observable<List<PaperQuestionInfoBean>>>() {
            @Override
            public Observable<List<PaperQuestionInfoBean>> apply(StagePaperDownlaodTempBean
                                                              stagePaperDownlaodTempBean) throws Exception {
                Observable<List<PaperQuestionInfoBean>> listObservable = PaperQuestionAssembler.assemblePaperQuestionsResult(stagePaperDownlaodTempBean.getQuestionAllInfoBean().getPaperQuestionList(),
                        stagePaperDownlaodTempBean.getQuestionAllInfoBean().getQuestionInfoList(),
                        stagePaperDownlaodTempBean.getQuestionAllInfoBean().getQuestionOptionList(),
                        stagePaperDownlaodTempBean.getQuestionAllInfoBean().getQuestionpointList(),
                        stagePaperDownlaodTempBean.getPaperPartsEntity().getPaperPartList());
                // The download key is stored as soon as the assembly observable is built, keyed by
                // the paper's view ID; applyScheduler later reads these keys to mark items
                // downloaded.
                QuestionBankDao.getInstance().saveStageTestPaperDownload(courseId,itemBean.getPaperViewID(),stagePaperDownlaodTempBean.getQuestionAllInfoBean().getCacheKey());
                return listObservable;
            }
        };
    }

    /**
     * 下载试卷的parts
     */
    protected Function<QuestionAllInfoBean, Observable<PaperPartsEntity>> buildPaperPartsMapper() {
        // A null info or a code other than 1 fails with ApiException -200. Otherwise parts are
        // requested by the info's cache key, and both results are paired in a
        // StagePaperDownlaodTempBean, which buildStageDownloadChain consumes.
        return new Function<QuestionAllInfoBean, Observable<PaperPartsEntity>>() {
            @Override
            public Observable<PaperPartsEntity> apply(final QuestionAllInfoBean questionAllInfoBean) throws Exception {

                Observable<PaperPartsEntity> partsObservable;
                if (questionAllInfoBean == null || questionAllInfoBean.getCode() != 1) {
                    partsObservable = Observable.error(new ApiException(AppContext.getContext().getString(R.string.get_ques_data_error), -200));
                } else {
                    partsObservable = getQuestionBankModel().request(PaperApi.getSimPaperParts(questionAllInfoBean.getCacheKey()))
                            .flatMap(new Function<PaperPartsEntity, Observable<StagePaperDownlaodTempBean>>() {
                                @Override
                                public Observable<StagePaperDownlaodTempBean> apply(PaperPartsEntity
                                                                                 paperPartsEntity) throws Exception {
                                    StagePaperDownlaodTempBean bean = new StagePaperDownlaodTempBean();
                                    bean.setPaperPartsEntity(paperPartsEntity);
                                    // The final info bean captured from the outer call is stored
                                    // beside the parts, so the next step has both without a second
                                    // request.
                                    bean.setQuestionAllInfoBean(questionAllInfoBean);
                                    return Observable.just(bean);
                                }
                            });
                }
                return partsObservable;
            }
        };
    }

    /**
     * 删除缓存的试卷
     */
    public void deleteDownloads() {
        // Clears every stage-paper download key for the course, then reloads so the downloaded
        // flags reset.
        QuestionBankDao.getInstance().removeStageTestPaperDownloads(courseId);
        ((PaperDetailExtView) view).showPaperLoading();
        ((PaperDetailExtView) view).showMessage("删除已下载成功");
    }

    /**
     * 加载中心码
     *
     * @throws ApiException ApiException
     */
    public Map<String, CenterBean> loadCenterMap() throws ApiException {
        // Throws ApiException with code -1 when there is no model or its center list is empty;
        // otherwise merges every center into centerMap by ID, with the last bean winning on a
        // repeated ID.
        if (getModel() == null || getModel().getCenterList().size() == 0) {
            throw new ApiException(AppContext.getContext().getString(R.string.get_ques_data_error), -1);
        }
        for (CenterBean bean : getModel().getCenterList()) {
            centerMap.put(bean.getCenterID(), bean);
        }
        return centerMap;
    }

    private Observable<StagePaperInfoBean>  loadStagePaperInfo(){
        final Observable<StagePaperInfoBean> value;
        // The signed params are built in both branches because they serve as the key for the
        // common cache.
        final SignedParams sign = PaperApi.findStagePaperInfoByMemberId(memberId, token);
        // Online, the stage info is fetched over HTTP; offline, it comes from the cache when one
        // exists.
        if (NetworkUtil.isConnected(ModelApplication.appContext)) {
            WeakHashMap<String, Object> params = ParamBuilder.getInstance().buildParams(32,memberId,token);
            value = HttpManager.getInstance()
                    .baseUrl("http://api.example")
                    .url("/api/app/findStagePaperInfoByMemberId")
                    .params(params)
                    .keys(new String[0])
                    .values(new String[0])
                    .build()
                    .execute()
                    .map(new Function<String, StagePaperInfoBean>() {
                        @Override
                        public StagePaperInfoBean apply(String s) throws Exception {
                            // The raw response is cached before it is parsed, so an offline load
                            // can later read it through QuestionRepository.
                            QuestionBankDao.getInstance().saveCommonCache(sign, s);
                            return GsonHelper.getInstance().fromJson(StagePaperInfoBean.class,s);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        } else {
            ((PaperDetailExtView) view).refreshPaperDetail();
            // Both a valid and a no-longer-valid cache state are accepted, so stale stage info is
            // still used offline.
            if (getQuestionBankModel().getCacheState(sign) == CacheState.VAILD_CACHE ||
                    getQuestionBankModel().getCacheState(sign) == CacheState.NOVALID_CACHE) {
                value = QuestionRepository.getInstance().requestData(sign, StagePaperInfoBean.class);
            } else {
                // With neither a network nor a cached entry the stream fails with code -1000,
                // which fails the zip in applyScheduler.
                value = Observable.error(new ApiException("您未连接网络请检查网络", -1000));
            }
        }
        return value;
    }

}
