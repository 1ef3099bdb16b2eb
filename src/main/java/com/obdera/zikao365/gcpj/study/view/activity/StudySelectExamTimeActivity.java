/*
 * Shows the courses passed in the "courses" intent extra so their exam times can be changed, with
 * SelectExamTimePresenter doing the work. initViews stores the list on the presenter, builds the
 * list view and then asks the presenter to show the courses, which calls back into showCourses.
 * Tapping the submit layout asks the presenter to collect the selections, and
 * showCourseListMessage then opens a confirm dialog whose OK button passes the message back to
 * saveExamTimes. showNoCourses posts on "study_fragment_refresh_tag" so StudyFragment reloads,
 * then closes this activity.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.login.view.dialog.LoadingDialog;
import com.obdera.zikao365.gcpj.study.presenter.SelectExamTimePresenter;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.view.adapter.ExamTimeAdapter;
import com.obdera.zikao365.gcpj.study.view.contract.CourseListView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 修改考试时间的页面
 */
public class StudySelectExamTimeActivity extends BaseStudyPresenterActivity implements CourseListView {
    /**
     * Pull-to-refresh is turned off in initViews, so this list changes only through showCourses.
     */
    private LRecyclerView examListView;
    private RelativeLayout submitLayout;
    private ExamTimeAdapter examAdapter;
    private View emptyView;
    private LoadingDialog loadingDialog;
    private ConfirmDialog confirmDialog;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through a protected factory so a subclass can supply its own
        // SelectExamTimePresenter; the casts elsewhere in this class rely on that type.
        return newExamTimePresenter();
    }

    protected SelectExamTimePresenter newExamTimePresenter() {
        return new SelectExamTimePresenter();
    }

    @Override
    protected void initConfig() {
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.study_activity_select_exam_time);
    }

    @Override
    protected void initViews() {
        examListView = (LRecyclerView) findViewById(R.id.lrv_select_exam_time_list);
        examListView.setPullRefreshEnabled(false);
        submitLayout = (RelativeLayout) findViewById(R.id.rl_submit_layout);
        emptyView = View.inflate(this, R.layout.study_empty_view, null);

        SelectExamTimePresenter p = (SelectExamTimePresenter) presenter;
        // Must be set before loadExamTimes runs, because the presenter shows this list;
        // StudyFragment.showFinishedCourses writes the extra under the same key.
        p.courses = (List<Course>) getIntent().getSerializableExtra("courses");

        initToolbar();
        // examAdapter is created here and has to exist before loadExamTimes, because showCourses
        // writes into it.
        initRecyclerView();
        loadExamTimes();
    }

    private void initToolbar() {
        titleView.getBackView().setVisibility(View.GONE);
        titleView.getTitleText().setText(getString(R.string.study_select_exam_time_str));
    }

    @Override
    protected void initListeners() {
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectExamTimePresenter) presenter).collectSelectedExamTimes();
            }
        });
    }

    @Override
    public void showError(ApiException e) {

    }

    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        examListView.setLayoutManager(layoutManager);
        examAdapter = new ExamTimeAdapter();
        com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter wrapperAdapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(examAdapter);
        // The empty view is added as a footer of the wrapper adapter, so it sits after the course
        // rows.
        wrapperAdapter.addFooterView(emptyView);
        examListView.setAdapter(wrapperAdapter);
    }

    public void loadExamTimes() {
        SelectExamTimePresenter p = (SelectExamTimePresenter) presenter;
        p.showCourses();
    }

    @Override
    public void showCourses(List<Course> courses) {
        examAdapter.setCourses(courses);
        examAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCourseLoading() {
        // Created on first use and reused after that, so repeated loads show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).withMessage(getString(R.string.study_loading_str));
        }
        loadingDialog.show();
    }

    @Override
    public void hideCourseLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showNoCourses() {
        EventBus.getDefault().post(1, "study_fragment_refresh_tag");
        finish();
    }

    @Override
    public void showCourseListMessage(final String msg) {
        if (confirmDialog != null) {
            confirmDialog = null;
        }
        // Back and outside touches cannot cancel it, so only its two buttons react; cancel just
        // dismisses it.
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectExamTimePresenter) presenter).saveExamTimes(msg);
            }
        });
        confirmDialog.setContent(getString(R.string.study_sumit_not_modify_str));
        confirmDialog.getViewHolder().cancelText.setText(getString(R.string.study_cancel_str));
        confirmDialog.getViewHolder().okText.setText(getString(R.string.study_ok_str));
        confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
