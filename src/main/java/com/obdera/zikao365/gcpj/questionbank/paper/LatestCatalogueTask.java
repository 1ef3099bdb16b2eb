/*
 * Loads the latest questions for a course and turns the reply into a catalogue of groups of 20
 * question numbers. createRequest builds the same request for every page from courseId,
 * subjectName and the fixed type and sort values. applyScheduler runs the reply through the
 * catalogue mapper on the io scheduler and delivers the result on the main thread. A failed or
 * empty reply becomes an ApiException with code -200, thrown inside the stream.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.obdera.b.config.AppContext;
import com.obdera.mvp.BaseModel;
import com.obdera.cache.ApiException;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.common.ui.BaseModelPresenter;
import com.obdera.zikao365.gcpj.common.ui.ListLoadView;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.questionbank.model.entity.LatestCatalogueBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.LatestCatalogueBeans;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QueSetsLatestBeans;
import com.obdera.zikao365.gckh.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新目录
 */
public class LatestCatalogueTask extends BaseModelPresenter<LatestCatalogueBeans, LatestCatalogueBean, BaseModel, ListLoadView<LatestCatalogueBean>> {

    public int courseId;
    public String subjectName;

    private int typeId = 1;
    private int sortType = 2;

    @Override
    public BaseModel createModel() {
        return createQuestionModel();
    }

    public QuestionBankModel createQuestionModel() {
        return QuestionBankModel.getInstance();
    }

    @Override
    public SignedParams createRequest(int pageIndex) {
        return PaperApi.getEduSubjectQuestions(courseId, typeId, sortType,subjectName);
    }

    @Override
    protected Observable
            <LatestCatalogueBeans> applyScheduler(Observable upstream) {
        return upstream
                .flatMap(buildCatalogueMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 将题目总数按每组20题拆分成目录
    private Function<QueSetsLatestBeans, Observable<LatestCatalogueBeans>> buildCatalogueMapper() {
        return new Function<QueSetsLatestBeans, Observable<LatestCatalogueBeans>>() {
            @SuppressLint("CheckResult")
            @Override
            public Observable<LatestCatalogueBeans> apply(QueSetsLatestBeans latestCatalogueBeans) throws Exception {
                // A null reply, or a code other than 1, fails with the server message when there
                // is one and otherwise with the no-questions string.
                if (latestCatalogueBeans == null || latestCatalogueBeans.getCode() != 1) {
                    throw new ApiException((latestCatalogueBeans == null || TextUtils.isEmpty(latestCatalogueBeans.msg)) ? AppContext.getContext().getString(R.string.no_ques_now)
                                    : latestCatalogueBeans.msg,
                            -200);
                }
                // A successful reply whose total is zero or negative is also treated as a failure,
                // so the mapper never emits an empty catalogue.
                if (latestCatalogueBeans.getTotalQuesCount() <= 0) {
                    throw new ApiException(AppContext.getContext().getString(R.string.no_ques_now), -200);
                }

                int totalSize = latestCatalogueBeans.getTotalQuesCount();//获取最新试题总量
                List<LatestCatalogueBean> dataList = new ArrayList<>();//最新目录id的封装集合
                int pageCount = countPages(totalSize);
                // Worked example: a total of 45 gives 3 groups, 1 to 20, 21 to 40 and 41 to 45,
                // with the last end clamped from 60 down to the total.
                for (int i = 0; i < pageCount; i++) {
                    int fromRow = i * 20 + 1;//从第几题开始
                    int endRow = (i + 1) * 20;//到第几题结束
                    if (endRow > totalSize) {
                        endRow = totalSize;
                    }
                    LatestCatalogueBean latestCatalogueBean = new LatestCatalogueBean();
                    latestCatalogueBean.setFromRow(fromRow);
                    latestCatalogueBean.setToRow(endRow);
                    dataList.add(latestCatalogueBean);
                }
                LatestCatalogueBeans catalogueBeans = new LatestCatalogueBeans();
                catalogueBeans.setLatestCatalogueBeans(dataList);
                // The assembled wrapper carries the same success code, 1, that the reply was
                // checked for.
                catalogueBeans.setCode(1);
                catalogueBeans.setMsg("组装数据成功");
                return Observable.just(catalogueBeans);
            }
        };
    }

    /**
     * Ceiling division by 20: 40 gives 2 with no remainder, while 41 gives 2 plus 1 for the
     * remainder, so 3.
     */
    private int countPages(int total) {
        int rowCount = total;
        int pageSize = 20;
        int pageNo = rowCount % pageSize;
        int pageCount = rowCount / pageSize;
        pageCount = pageNo > 0 ? pageCount + 1 : pageCount;
        return pageCount;
    }
}
