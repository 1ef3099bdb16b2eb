/*
 * Lists the study point records for one subject. The subject comes from the "eduSubjectId" extra,
 * stored as the presenter's courseId. Records appear in an LRecyclerView through an
 * LRecyclerViewAdapter wrapped around StudyPointRecordAdapter. The presenter's loadPointRecords
 * answers through showPointRecords for the list, showPointRecordMessage for the title, and
 * showPointRecordStatus for error text and the retry button. The retry button calls loadPoints
 * again.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.StudyPointRecordBean;
import com.obdera.zikao365.gcpj.study.presenter.StudyPointRecordPresenter;
import com.obdera.zikao365.gcpj.study.view.adapter.StudyPointRecordAdapter;
import com.obdera.zikao365.gcpj.study.view.contract.PointRecordView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class StudyPointRecordActivity extends BaseStudyPresenterActivity implements PointRecordView {

    private LRecyclerView pointListView;
    private StudyPointRecordAdapter pointAdapter;
    private LRecyclerViewAdapter pointAdapterWrapper;

    @Override
    protected StudyPointRecordPresenter createPresenter() {
        return new StudyPointRecordPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.study_activity_point_record);
    }

    /**
     * The courseId must be on the presenter before loadPoints; the key read here is
     * "eduSubjectId", spelled differently from the listen-record screen's key.
     */
    @Override
    protected void initViews() {
        ((StudyPointRecordPresenter) presenter).courseId = getIntent().getStringExtra("eduSubjectId");
        pointListView = (LRecyclerView)findViewById(R.id.lrv_point_list);
        initAdapter();
        loadPoints();
    }

    /**
     * The list view holds the wrapper; records and change notices go to the inner adapter.
     */
    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        pointListView.setLayoutManager(manager);
        pointAdapter = new StudyPointRecordAdapter();
        pointAdapterWrapper = new LRecyclerViewAdapter(pointAdapter);
        pointListView.setAdapter(pointAdapterWrapper);
    }

    @Override
    protected void initListeners() {
        topView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPoints();
            }
        });
    }

    /**
     * Unlike the other study screens, errors are passed on to showMessage as the exception's
     * message.
     */
    @Override
    public void showError(ApiException e) {
        showMessage(e.getMessage());
    }

    private void loadPoints(){
        ((StudyPointRecordPresenter) presenter).loadPointRecords();
    }

    @Override
    public void showPointRecordMessage(String message) {
        titleView.getTitleTextView().setText(message);
    }

    @Override
    public void showPointRecords(List<StudyPointRecordBean.PointRecordListBean> pointRecords) {
        pointAdapter.setPointRecords(pointRecords);
        pointAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the retry button and error text on the top view, then switches to the empty state
     * whatever the visibility flag is.
     */
    @Override
    public void showPointRecordStatus(String message, boolean isVisibility) {
        topView.setRetryVisible(isVisibility);
        topView.setErrorText(message);
        showEmpty();
    }
}
