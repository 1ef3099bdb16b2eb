/*
 * Shows the same score-inquiry list as ScoreInquiryFragment, built the same way in onContentCreate
 * with refresh and load more off. Item clicks go through the scoreInquiryPresenter field that
 * providePresenter sets, and showExamTimes copes with an absent errorView. Rows and click
 * positions come from one list, which showExamTimes swaps in for both the field and the adapter.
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

public class ScoreInquiryFragmentV2 extends BaseModelFragment
        implements ScoreInquiryView, com.github.jdsjlzx.interfaces.OnItemClickListener, com.github.jdsjlzx.interfaces.OnRefreshListener {

    private LRecyclerView recyclerView;
    private ScoreInquiryAdapter adapter;
    private com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter wrapAdapter;
    private List<ScoreInquiryEntity.ResultBean.ExamTimeDataBean> examTimes;
    private ScoreInquiryPresenter scoreInquiryPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    /**
     * The field is set only here, and onItemClick() calls through it. Overriding this without
     * assigning the field leaves it null.
     */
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
        // Starts empty, so the adapter and examTimes share one list before any data arrives.
        examTimes = new ArrayList<>();
        adapter = new ScoreInquiryAdapter(getActivity(), examTimes);
        wrapAdapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(adapter);
        // Clicks are taken from the wrapping adapter, the one set on the list.
        wrapAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(wrapAdapter);
        // Pull refresh and load more are off, so the onRefresh handler is set but never reached by
        // pulling.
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
        // Only ends the list's refresh state. Rows are supplied by showExamTimes, not by this
        // entity.
        recyclerView.refreshComplete(15);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {
        // Messages from the presenter appear as toasts.
        ToastUtil.showToast(msg);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes examTimes directly, so a tap at position 2 opens the third entry of
        // the list last given to showExamTimes.
        scoreInquiryPresenter.openCourseEvaluate(getActivity(),examTimes.get(position));

    }

    /**
     * A null list throws on size(). An empty one shows the "no data" state and hides the list.
     */
    public void showExamTimes(List<ScoreInquiryEntity.ResultBean.ExamTimeDataBean> examTimes) {
        this.examTimes = examTimes;
        if (examTimes.size() == 0) {
            // Unlike ScoreInquiryFragment, errorView may be absent here. The list visibility is
            // still switched either way.
            if(null != errorView){
                errorView.show();
                errorView.setImageVisible(true);
                errorView.setText("暂无数据");
                errorView.setRetryVisible(false);
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            if(null != errorView){
                errorView.hide();
            }
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The adapter gets the same list object as the field, which keeps click positions aligned
        // with rows.
        adapter.replaceItems(examTimes);
    }


}
