/*
 * Lists exam-time entries in an LRecyclerView and hands a tapped entry to the presenter's
 * openCourseEvaluate. After showExamTimes, the examTimes field and the adapter hold the same list,
 * so a click position indexes the row the user saw. Pull refresh and load more are switched off.
 * showExamTimes alone decides whether the list or the empty-state view is shown.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseModelFragment;
import com.obdera.zikao365.gcpj.mine.model.entity.ScoreInquiryEntity;
import com.obdera.zikao365.gcpj.mine.presenter.ScoreInquiryPresenter;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;
import com.obdera.zikao365.gcpj.mine.view.adapter.ScoreInquiryAdapter;
import com.obdera.zikao365.gcpj.mine.view.contract.ScoreInquiryView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScoreInquiryFragment extends BaseModelFragment implements ScoreInquiryView, com.github.jdsjlzx.interfaces.OnItemClickListener,
        com.github.jdsjlzx.interfaces.OnRefreshListener {

    private LRecyclerView recyclerView;
    private ScoreInquiryAdapter adapter;
    private com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter wrapAdapter;
    private List<ScoreInquiryEntity.ResultBean.ExamTimeDataBean> examTimes;
    /**
     * Assigned in providePresenter, but onItemClick here reaches the presenter through the base
     * presenter field instead.
     */
    private ScoreInquiryPresenter scoreInquiryPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    protected ScoreInquiryPresenter providePresenter() {
         scoreInquiryPresenter = new ScoreInquiryPresenter();
        return scoreInquiryPresenter;
    }

    @Override
    public BaseView createTitleView() {
        super.createTitleView();
        return null;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_score_inquiry_layout);
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_score_inquiry);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list starts empty, so the adapter shows no rows until showExamTimes replaces it.
        examTimes = new ArrayList<>();
        adapter = new ScoreInquiryAdapter(getActivity(), examTimes);
        wrapAdapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(adapter);
        // The click listener goes on the wrapping adapter, which is the one attached to the list.
        wrapAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(wrapAdapter);
        // With pull refresh and load more off, the refresh listener set below is registered but
        // can't be triggered by pulling.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnRefreshListener(this);
    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showScoreInquiry(ScoreInquiryEntity scoreInquiryEntity) {
        // Only ends the list's refresh state. The entity passed in isn't read, and the rows come
        // from showExamTimes.
        recyclerView.refreshComplete(15);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Casts the base presenter, which createPresenter filled with a ScoreInquiryPresenter. A
     * position outside examTimes makes get throw.
     */
    @Override
    public void onItemClick(View view, int position) {
        ((ScoreInquiryPresenter)presenter).openCourseEvaluate(getActivity(), examTimes.get(position));
    }

    /**
     * This replaces the list reference and hands the same list to the adapter, so positions stay
     * aligned with onItemClick(). An empty list shows errorView with a "no data" text and hides the
     * list. A null list throws on size(). errorView is used without a check, so it must already exist.
     */
    public void showExamTimes(List<ScoreInquiryEntity.ResultBean.ExamTimeDataBean> examTimes) {
        this.examTimes = examTimes;
        if (this.examTimes.size() == 0) {
            errorView.show();
            errorView.setImageVisible(true);
            errorView.setText("暂无数据");
            errorView.setRetryVisible(false);
            recyclerView.setVisibility(View.GONE);
        } else {
            errorView.hide();
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.replaceItems(this.examTimes);
    }
}
