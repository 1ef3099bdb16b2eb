/*
 * Shows listen history grouped by course in an expandable list. The "eduSubjectID" extra becomes
 * the presenter's courseId, and loadHistory answers through showCourseHistory or, for errors and
 * empty results, showCourseHistoryStatus on the top view. The activity registers on the EventBus
 * in initViews and unregisters in onDestroy. In between, a "player_over" event carrying 1 makes it
 * reload the history with the presenter's skipLoading flag set.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.CourseHistoryGroup;
import com.obdera.zikao365.gcpj.study.presenter.ListenHistoryPresenter;
import com.obdera.zikao365.gcpj.study.view.adapter.CourseHistoryAdapter;
import com.obdera.zikao365.gcpj.study.view.contract.CourseHistoryView;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StudyListenRecordActivity extends BaseStudyPresenterActivity implements CourseHistoryView {

    private RecyclerView recordListView;
    private CourseHistoryAdapter recordAdapter;
    private RecyclerView.Adapter recordAdapterWrapper;
    private RecyclerViewExpandableItemManager expandableManager;

    @Override
    protected ListenHistoryPresenter createPresenter() {
        return new ListenHistoryPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.study_activity_listen_record);
    }

    @Override
    protected void initViews() {
        recordListView = (RecyclerView)findViewById(R.id.rv_listen_record_list);
        ((ListenHistoryPresenter) presenter).courseId = getIntent().getStringExtra("eduSubjectID");
        // Registered once per creation; the matching unregister is in onDestroy, so events only
        // arrive while this activity exists.
        EventBus.getDefault().register(this);
        initToolbar();
        initRecyclerView();
        loadRecords();
    }

    private void initToolbar() {
        titleView.getTitleTextView().setText(R.string.study_tools_listen_record_str);
    }

    private void loadRecords() {
        ((ListenHistoryPresenter) presenter).loadHistory();
    }

    /**
     * The RecyclerView gets the wrapper made by the expandable item manager, while data goes to
     * the inner CourseHistoryAdapter. The manager is attached after the adapter is set.
     */
    private void initRecyclerView() {
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        expandableManager = new RecyclerViewExpandableItemManager(null);
        recordAdapter = new CourseHistoryAdapter();
        recordAdapterWrapper = expandableManager.createWrappedAdapter(recordAdapter);
        recordListView.setAdapter(recordAdapterWrapper);
        ((SimpleItemAnimator)recordListView.getItemAnimator()).setSupportsChangeAnimations(false);
        expandableManager.attachRecyclerView(recordListView);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void showError(ApiException e) {
    }

    @Override
    public void showCourseHistory(List<CourseHistoryGroup> groups) {
        recordAdapter.setHistoryGroups(groups);
        recordAdapter.notifyDataSetChanged();
        // Only the first group starts expanded after each load.
        expandableManager.expandGroup(0);// 默认展开第一个
    }

    @Override
    public void showCourseHistoryStatus(String message, boolean isVisibility) {
        topView.setErrorText(message);
        topView.setRetryVisible(isVisibility);
    }

    /**
     * The value passed as courseId is stored under the "eduSubjectID" extra, the key initViews
     * reads back.
     */
    public static void launch(Context context, String courseId) {
        Intent intent = new Intent(context, StudyListenRecordActivity.class);
        intent.putExtra("eduSubjectID", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a value of 1 reloads; skipLoading is set on the presenter before the call, and every
     * other value is ignored.
     */
    @Subscriber(tag = "player_over")
    public void refresh(int skipLoading) {
        if (1 == skipLoading) {
            ((ListenHistoryPresenter) presenter).skipLoading = true;
            ((ListenHistoryPresenter) presenter).loadHistory();
        }
    }
}
