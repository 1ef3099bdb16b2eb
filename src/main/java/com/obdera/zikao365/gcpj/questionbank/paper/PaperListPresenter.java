/*
 * Shows the papers of one course and lets the user download all of them, clear the downloads or
 * open one. Loading goes through the base presenter: createRequest builds the list request from
 * courseId, and applyScheduler marks each returned item with local done and downloaded flags read
 * from QuestionBankDao before the list reaches the main thread. downloadPapers builds one stream
 * per item in dataList that pairs the paper's parts with its full question info, assembles them
 * and records the paper as downloaded, then waits for every paper before updating the view once.
 * courseId must be set before any of these calls.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import com.obdera.cache.ApiException;
import com.obdera.cache.SignedParams;
import com.obdera.b.config.AppContext;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.common.ui.BaseModelPresenter;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperListBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperPartsEntity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionAllInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.RecordHistoryBean;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeStrings;
import com.obdera.zikao365.gcpj.questionbank.view.contract.PaperDetailView;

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

/**
 * 试卷底层列表的删除/重新下载 presenter
 */
public class PaperListPresenter extends BaseModelPresenter<PaperListBean, PaperItemBean, BaseModel, PaperDetailView> {
    /**
     * Must be assigned before the list is loaded, because the request and every DAO lookup and
     * write in this presenter are keyed by it.
     */
    public String courseId;
    /**
     * Filled by loadCenterMap and keyed by center ID. Entries persist across calls, and a repeated
     * ID overwrites the earlier bean.
     */
    public Map<String, CenterBean> centerMap = new HashMap<>();

    @Override
    public BaseModel createModel() {
        // Returns the same shared singleton that getQuestionBankModel returns, so both accessors
        // act on one model.
        return getQuestionBankModel();

    }

    public QuestionBankModel getQuestionBankModel() {
        return QuestionBankModel.getInstance();

    }

    @Override
    public SignedParams createRequest(int page) {
        // The page argument is ignored, so every page request for a course is identical.
        return PaperApi.buildCenterPaper(16, courseId);
    }

    @Override
    protected Observable<PaperListBean> applyScheduler(Observable upstream) {
        // The cache-marking flatMap sits ahead of the switch to the main thread, so its DAO reads
        // stay off the UI thread and the view receives the already annotated list.
        return upstream.flatMap(buildCacheMarkMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /***
     * 更新试卷缓存或者下载状态
     */
    private Function<PaperListBean, Observable<PaperListBean>> buildCacheMarkMapper() {
        return new Function<PaperListBean, Observable<PaperListBean>>() {
            @Override
            public Observable<PaperListBean> apply(PaperListBean paperListBean)
                    throws Exception {
                Observable<PaperListBean> observableResult;
                // A null result, a code other than 1 or an empty list is passed on unchanged,
                // without touching the DAO.
                if (paperListBean == null || paperListBean.getCode() != 1 || paperListBean.getList().size() == 0) {
                    assert paperListBean != null;
                    observableResult = Observable.just(paperListBean);
                } else {
                    // The DAO is opened only for the two bulk reads and closed straight after,
                    // before the per-item loop, which needs no database access.
                    QuestionBankDao.getInstance().open();
                    Map<String, Boolean> map = QuestionBankDao.getInstance().getPaperCompleteStatusMap(courseId);
                    List<String> downLoadList = QuestionBankDao.getInstance().getDownloadedPaperIds(courseId);
                    QuestionBankDao.getInstance().close();
                    List<PaperItemBean> paperItemBeanList = new ArrayList<>();
                    for (PaperItemBean bean : paperListBean.getList()) {
                        String key = bean.getPaperID();
                        // hasDone has three states: true or false from the completion map, or null
                        // when the paper has no entry at all, which keeps "no record" distinct
                        // from false.
                        if (map.containsKey(key)) {
                            bean.setHasDone(map.get(key));
                        } else {
                            bean.setHasDone(null);
                        }
                        // contains is a linear scan of the downloaded IDs, so marking costs items
                        // times downloaded papers.
                        if (downLoadList.contains(key)) {
                            bean.setDownloaded(true);
                        } else {
                            bean.setDownloaded(false);
                        }
                        paperItemBeanList.add(bean);
                    }
                    // The list is rebuilt with the same beans in the same order, now carrying the
                    // flags set above.
                    paperListBean.setPaperList(paperItemBeanList);
                    observableResult = Observable.just(paperListBean);
                }
                return observableResult;
            }
        };
    }

    /**
     * 下载试卷
     */
    public void downloadPapers() {
        // Connectivity is checked once up front; without a network nothing is requested and only a
        // message is shown.
        if (!NetworkUtil.isConnected(ModelApplication.appContext)) {
            ((PaperDetailView) view).showMessage("请连接网络");
        } else {
            ((PaperDetailView) view).showPaperEmpty();
            List<Observable<List<PaperQuestionInfoBean>>> papersList = new ArrayList<>();
            for (PaperItemBean bean : dataList) {
                // Both requests must emit before the mapper runs; if the mapper throws, this
                // paper's stream fails and so does the combined download below.
                papersList.add(Observable.zip(
                        getQuestionBankModel().request(PaperApi.getPaperParts(bean.getPaperID())),
                        getQuestionBankModel().request(PaperApi.getPaperQuestionAllInfos(bean.getPaperViewID())),
                        buildPaperQuestionMapper(bean.getPaperID())));
            }
            // The outer zip emits once, after every paper has emitted, and any single failure goes
            // to onError. The array has one slot per source built from dataList, so the result is
            // true unless dataList changed size meanwhile. With an empty dataList, RxJava's zip
            // completes without emitting, so onNext never runs.
            Observable.zip(papersList, new Function<Object[], Boolean>() {

                @Override
                public Boolean apply(Object[] objects) throws Exception {
                    if (objects.length == dataList.size()) {
                        return true;
                    }
                    return false;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Registered under TAG with the presenter's disposables, so the whole batch
                    // can be cancelled as one.
                    addDisposable(TAG, d);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log(TAG, e.toString());
                    // On failure the view is moved to retry, told the error message, and then
                    // asked to reload.
                    String msg = AppContext.getContext().getString(R.string.download_error);
                    ((PaperDetailView) view).showPaperRetry();
                    ((PaperDetailView) view).showMessage(msg);
                    ((PaperDetailView) view).showPaperLoading();
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    handleResult(aBoolean);
                }

                public void handleResult(Boolean aBoolean) {
                    ((PaperDetailView) view).showPaperRetry();
                    // Retry is shown first in every case; the reload follows only when the count
                    // check above passed.
                    if (aBoolean) {
                        ((PaperDetailView) view).showPaperLoading();
                    }
                }
            });

        }

    }

    /**
     * Removes every downloaded-paper mark for the course, then asks the view to reload so the
     * flags refresh.
     */
    public void clearCache() {
        QuestionBankDao.getInstance().removeDownloadedPapers(courseId);
        ((PaperDetailView) view).showPaperLoading();
    }

    /**
     * 对于每个paper的结果单独装配
     *
     * @param paperId 筛选的paper
     */
    protected BiFunction<PaperPartsEntity, QuestionAllInfoBean, List<PaperQuestionInfoBean>> buildPaperQuestionMapper(final String paperId) {
        return new BiFunction<PaperPartsEntity, QuestionAllInfoBean, List<PaperQuestionInfoBean>>() {


            @Override
            public List<PaperQuestionInfoBean> apply(PaperPartsEntity paperPartsEntity, QuestionAllInfoBean questionAllInfoBean)
                    throws Exception {
                // 解析试卷信息
                if (paperPartsEntity == null || paperPartsEntity.getCode() != 1 ||
                        paperPartsEntity.getPaperPartList().size() == 0) {
                    // Missing, failed or empty parts abort the whole batch, because throwing here
                    // errors the zip.
                    throw new RuntimeException(QuestionTypeStrings.queTypeFailMessage);
                }
                List<PaperQuestionInfoBean> list;
                // 解析题目信息
                if (questionAllInfoBean == null || questionAllInfoBean.getQuestionInfoList() == null) {
                    throw new RuntimeException(QuestionTypeStrings.queTypeFailMessage);
                } else {
                    // 供装配
                    QuestionBankDao.getInstance().markPaperDownloaded(courseId, paperId);
                    list = PaperQuestionAssembler.assemblePaperQuestions(questionAllInfoBean.getPaperQuestionList(),
                            questionAllInfoBean.getQuestionInfoList(),
                            questionAllInfoBean.getQuestionOptionList(),
                            questionAllInfoBean.getQuestionpointList(),
                            paperPartsEntity.getPaperPartList()
                    );
                }
                return list;
            }
        };
    }

    /**
     * Throws ApiException with code -1 when there is no model or its center list is empty;
     * otherwise merges every center into centerMap by ID.
     */
    public Map<String, CenterBean> loadCenterMap() throws ApiException {
        if (getModel() == null || getModel().getCenterList().size() == 0) {
            throw new ApiException(AppContext.getContext().getString(R.string.get_ques_data_error), -1);
        }
        for (CenterBean bean : getModel().getCenterList()) {
            centerMap.put(bean.getCenterID(), bean);
        }
        return centerMap;
    }

    public void openPaper(int position) throws ApiException {
        PaperItemBean paperItemBean = dataList.get(position);
        // cBean is null when the item's center ID is absent from the map, and is passed on to the
        // view as null.
        CenterBean cBean = loadCenterMap().get(paperItemBean.getCenterID());
        RecordHistoryBean recordHistoryBean=QuestionBankDao.getInstance().getUnfinishedPaperRecord(courseId, paperItemBean.getPaperID());
        // With no stored unfinished record the view opens the record screen with null. Otherwise
        // the record is deleted before the detail screen gets it, so a second open of the same
        // paper takes the first branch.
        if (recordHistoryBean==null) {
            ((PaperDetailView) view).showPaperRecord(paperItemBean,cBean,null);
        } else {
            QuestionBankDao.getInstance().deleteUnfinishedPaperRecord(courseId, paperItemBean.getPaperID());
            ((PaperDetailView) view).showPaperDetail(paperItemBean, cBean, recordHistoryBean);
        }
    }

}
