/*
 * Main study screen: it shows the countdown to the next exam and the course list, both loaded
 * through StudyExamTimePresenter, which reports back through the LastExamTimeView methods here.
 * onContentCreate binds the views, wires the listeners and the list, then requests the exam time
 * and the courses; retry, pull-to-refresh and the "study_fragment_refresh_tag" event repeat those
 * loads. When the presenter reports finished courses, this fragment opens
 * StudySelectExamTimeActivity with them, and that activity posts the refresh tag back here. The
 * SessionStore site name appears as a clickable title-bar label that leads to
 * SelectSiteIDActivity.
 */
package com.obdera.zikao365.gcpj.study.view.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.view.impl.SelectSiteIDActivity;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.StudyLastExamTimeBean;
import com.obdera.zikao365.gcpj.study.presenter.StudyExamTimePresenter;
import com.obdera.zikao365.gcpj.study.view.activity.StudySelectExamTimeActivity;
import com.obdera.zikao365.gcpj.study.view.adapter.CourseListAdapter;
import com.obdera.zikao365.gcpj.study.view.contract.LastExamTimeView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.io.Serializable;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的学习
 */
public class StudyFragment extends BaseStudyFragment implements LastExamTimeView {
    private LRecyclerView subjectListView;
    private TextView examDaysView;
    private TextView examDescView;
    /**
     * Wraps studyAdapter so the empty view can be attached as a footer; this wrapper is the
     * adapter actually set on the list.
     */
    private com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter recyclerViewAdapter;
    private CourseListAdapter studyAdapter;
    private View emptyView;
    private TitleBar titleBar;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so a subclass can swap in another StudyExamTimePresenter; the
        // casts below rely on that type.
        return newPresenter();
    }

    public static StudyFragment newInstance() {
        Bundle args = new Bundle();
        StudyFragment fragment = new StudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected StudyExamTimePresenter newPresenter() {
        return new StudyExamTimePresenter();
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.study_fragment_sutdy);
        // Order matters here: initViews creates emptyView and titleBar, which setListeners and
        // setupRecyclerView use, and the list adapter must exist before the loads can report
        // courses.
        initViews();
        setListeners();
        setupRecyclerView();
        requestExamTime();
        loadCourses();
    }

    private void requestExamTime() {
        StudyExamTimePresenter p = (StudyExamTimePresenter) presenter;
        p.loadLastExamTime();
    }

    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        subjectListView.setLayoutManager(layoutManager);
        studyAdapter = new CourseListAdapter();
        recyclerViewAdapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(studyAdapter);
        //设置空布局
        recyclerViewAdapter.addFooterView(emptyView);
        subjectListView.setAdapter(recyclerViewAdapter);
    }

    @Subscriber(tag = "study_fragment_refresh_tag")
    public void refreshUI(int flag) {
        // Reapplies the title-bar label setup from initViews with the current site name, then
        // reloads both the exam time and the courses.
        if (!TextUtils.isEmpty(SessionStore.getSiteName())) {
            titleBar.leftText.setVisibility(View.VISIBLE);
            titleBar.leftText.setText(SessionStore.getSiteName());
            // The label is capped at dip2px(90) wide on one line, ending in an ellipsis, with the
            // dw_btn icon at dip2px(10) by dip2px(13) on its left.
            titleBar.leftText.setWidth(DensityUtil.dip2px(90));
            titleBar.leftText.setMaxLines(1);
            titleBar.leftText.setEllipsize(TextUtils.TruncateAt.END);
            Drawable drawable = getResources().getDrawable(R.drawable.dw_btn);
            drawable.setBounds(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(13));
            titleBar.leftText.setCompoundDrawables(drawable, null, null, null);
            titleBar.leftText.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        } else {
            // An empty site name hides the label.
            titleBar.leftText.setVisibility(View.GONE);
        }
        requestExamTime();
        loadCourses();

    }

    private void setListeners() {
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats both loads from onContentCreate.
                requestExamTime();
                loadCourses();
            }
        });
        subjectListView.setOnRefreshListener(new com.github.jdsjlzx.interfaces.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((StudyExamTimePresenter) presenter).setHasCourse(true);
                // setHasCourse(true) is applied before the reload; the refresh indicator is
                // stopped later in showExamCount.
                loadCourses();
            }
        });
        examDaysView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the countdown re-requests only the exam time, not the courses.
                requestExamTime();
            }
        });
        //跳转到选择站点页面
        titleBar.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The site screen opens only when a network is available; otherwise a toast is
                // shown and nothing else happens.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getContext(), SelectSiteIDActivity.class);
                    intent.putExtra("login", "login_from_main");
                    StudyFragment.this.getContext().startActivity(intent);
                } else {
                    ToastUtil.showToast("请检查网络连接状态");
                }
            }
        });

    }

    private void initViews() {
        subjectListView = (LRecyclerView) findViewById(R.id.lrv_subject_list);
        examDaysView = (TextView) findViewById(R.id.tv_exam_time_days);
        examDescView = (TextView) findViewById(R.id.tv_exam_time_desc);
        emptyView = View.inflate(getActivity(), R.layout.study_empty_view, null);

        // Holds because the base createTitleView builds a TitleBar and this class does not override
        // it.
        titleBar = (TitleBar) titleView;
        titleBar.getTitleText().setText(getString(R.string.study_my_study_str));
        titleBar.getBackView().setVisibility(View.GONE);
        titleBar.leftText.setVisibility(View.GONE);
        // The label was hidden just above, so it becomes visible only when SessionStore has a
        // non-empty site name.
        if (!TextUtils.isEmpty(SessionStore.getSiteName())) {
            titleBar.leftText.setVisibility(View.VISIBLE);
            titleBar.leftText.setText(SessionStore.getSiteName());
            titleBar.leftText.setWidth(DensityUtil.dip2px(90));
            titleBar.leftText.setMaxLines(1);
            titleBar.leftText.setEllipsize(TextUtils.TruncateAt.END);
            Drawable drawable = getResources().getDrawable(R.drawable.dw_btn);
            drawable.setBounds(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(13));
            titleBar.leftText.setCompoundDrawables(drawable, null, null, null);
            titleBar.leftText.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        }
    }

    @Override
    public void showError(ApiException e) {

    }

    public void loadCourses() {
        StudyExamTimePresenter p = (StudyExamTimePresenter) presenter;
        p.loadCourses();
    }

    @Override
    public void showCourses(List<Course> courses) {
        // Live courses replace the empty state that an expired one may have shown.
        hideErrorView();
        studyAdapter.setCourses(courses);
        studyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showExamCount(int examCount) {
        // Ends the pull-to-refresh started in onRefresh, passing examCount to LRecyclerView.
        subjectListView.refreshComplete(examCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转到修改考试时间页面
     */
    @Override
    public void showFinishedCourses(List<Course> courses) {
        Intent intent = new Intent(getActivity(), StudySelectExamTimeActivity.class);
        // The list must be Serializable for this cast; StudySelectExamTimeActivity reads it back
        // under the same "courses" key.
        intent.putExtra("courses", (Serializable) courses);
        startActivity(intent);
    }

    @Override
    public void showLastExamStatus(String emptyText, boolean showEmpty) {
        // This only sets the text and retry visibility; showEmpty is what actually shows the error
        // view.
        errorView.setErrorText(emptyText);
        errorView.setRetryVisible(showEmpty);
    }

    @Override
    public void showLastExamTime(StudyLastExamTimeBean.ResultBean lastExamTime) {
        // getCountExamStart is shown as-is in the days view, and the exam time name fills the
        // study_distance_str template below it.
        examDaysView.setText(lastExamTime.getCountExamStart());
        examDescView.setText(String.format(getString(R.string.study_distance_str), lastExamTime.getExamTimeName()));
    }
}
