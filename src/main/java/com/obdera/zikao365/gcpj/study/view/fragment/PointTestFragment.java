/*
 * Lists the exam-point entries. onContentCreate registers with EventBus and attaches a
 * RecyclerView to PointTestAdapter; each PointDataListBean list posted on "refresh_point_test"
 * then either fills the adapter or shows the no-data state. No presenter or title view is created.
 */
package com.obdera.zikao365.gcpj.study.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.StudyColligateEvaluateBean;
import com.obdera.zikao365.gcpj.study.view.adapter.PointTestAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 考点小测
 * */
public class PointTestFragment extends BaseStudyFragment {

    private RecyclerView recyclerView;
    private PointTestAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.study_fragment_point_test);
        recyclerView = (RecyclerView) findViewById(R.id.rv_point_test_list);
        // Builds the adapter that refreshPointTest later fills, so this has to run before any
        // event is handled.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PointTestAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showError(ApiException e) {

    }

    public static PointTestFragment newInstance(Bundle args) {
        PointTestFragment fragment = new PointTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscriber(tag = "refresh_point_test")
    public void refreshPointTest(List<StudyColligateEvaluateBean.ResultBean.PointDataListBean> pointDataList) {
        // Expects a non-null list. Size 0 sets the no-data text, hides retry and calls showEmpty;
        // any other size hides the error view and hands the list to the adapter before a full
        // redraw.
        if (pointDataList.size() == 0) {
            errorView.setErrorText(getString(R.string.study_no_data_str));
            errorView.setRetryVisible(false);
            showEmpty();
        } else {
            hideErrorView();
            adapter.setPointDataList(pointDataList);
            adapter. notifyDataSetChanged();
        }
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onContentCreate.
        EventBus.getDefault().unregister(this);
    }
}
