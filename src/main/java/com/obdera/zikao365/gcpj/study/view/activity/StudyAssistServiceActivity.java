/*
 * Shows a course's courseware groups in a pull-to-refresh list. A header row of shortcuts covers
 * wrong questions, favorites, attempt records, Q&A and listening records, and a footer covers the
 * exercise center and knowledge-point records. The "course" intent extra is stored on the
 * presenter during initViews, and every shortcut later reads it from there to pass subject or
 * course ids to the screens it opens. Each shortcut also logs an analytics event. The presenter
 * delivers data through showCwares and showCwareMessage, and pull-to-refresh and retry both go
 * back through requestData.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqCourseActivity;
import com.obdera.zikao365.gcpj.questionbank.view.impl.QuesSetsActivity;
import com.obdera.zikao365.gcpj.questionbank.view.impl.TestCenterPaperListActivity;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.presenter.CoursewarePresenter;
import com.obdera.zikao365.gcpj.study.view.adapter.CwareGroupAdapter;
import com.obdera.zikao365.gcpj.study.view.contract.CwareListView;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StudyAssistServiceActivity extends BaseStudyPresenterActivity
        implements View.OnClickListener, CwareListView, OnRefreshListener {

    /**
     * These layouts belong to the inflated header and footer views, not to the activity layout, so
     * they are found through those views.
     */
    private RelativeLayout scoreLayout, twLayout, kkjlLayout;
    private RelativeLayout exeCenterLayout;
    private RelativeLayout pointRecordLayout;
    private LRecyclerViewAdapter wrapperAdapter;
    private CwareGroupAdapter adapter;
    private LRecyclerView recyclerView;
    private View headerView;
    private View footView;
    private RelativeLayout ctjLayout;
    private RelativeLayout sctLayout;


    @Override
    protected BasePresenter createPresenter() {
        return newAssistPresenter();
    }

    protected CoursewarePresenter newAssistPresenter() {
        return new CoursewarePresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.study_activity_assist_service_new);
    }

    @Override
    protected void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_assist);
        headerView = View.inflate(this, R.layout.study_tools_top_layout, null);
        footView = View.inflate(this, R.layout.study_view_assisit_service_foot, null);
        ctjLayout = (RelativeLayout) headerView.findViewById(R.id.rl_ctj_layout);
        sctLayout = (RelativeLayout) headerView.findViewById(R.id.rl_sct_layout);
        scoreLayout = (RelativeLayout) headerView.findViewById(R.id.rl_ztjl_layout);
        twLayout = (RelativeLayout) headerView.findViewById(R.id.rl_tw_layout);
        kkjlLayout = (RelativeLayout) headerView.findViewById(R.id.rl_kkjl_layout);


        exeCenterLayout = (RelativeLayout) footView.findViewById(R.id.rl_exe_center_layout);
        pointRecordLayout = (RelativeLayout) footView.findViewById(R.id.rl_point_record_layout);


        ((CoursewarePresenter) presenter).course = (Course) getIntent().getSerializableExtra("course");
        // The header and footer get their sizes before initRecyclerView attaches them, and the
        // course is stored before the first request or any click can read it.
        initHeaderFootParams();
        initRecyclerView();
        requestData();
    }

    /**
     * 初始化头布局和脚布局的layoutparams
     */
    private void initHeaderFootParams() {
        // View.inflate with a null root keeps no layout params, so they are set here: full width,
        // with the header fixed at 100dp converted to pixels and the footer sized to its content.
        ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(100));
        headerView.setLayoutParams(headerParams);

        ViewGroup.LayoutParams footParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(footParams);
    }

    @Override
    protected void initListeners() {
        setClickListeners(ctjLayout, sctLayout, scoreLayout, twLayout, kkjlLayout, exeCenterLayout,
                pointRecordLayout);
        recyclerView.setOnRefreshListener(this);
        topView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    @Override
    public void showError(ApiException e) {
        showMessage(e.getMessage());
    }

    /**
     * Each view passed in must be non-null, because setOnClickListener is called on it directly.
     * All of them route to this activity's onClick.
     */
    private void setClickListeners(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {


        // Most branches do nothing, and log nothing, when no course was passed in. The
        // point-record branch logs its event first and leaves the course check to openPointRecord.
        switch (v.getId()) {
            case R.id.rl_exe_center_layout:
                if (((CoursewarePresenter) presenter).course != null) {
                    MobclickAgent.onEvent(this, "fz_01_lxzx_01");
                    TestCenterPaperListActivity.launch(activityContext, ((CoursewarePresenter) presenter).course.getCourseId(),
                            ((CoursewarePresenter) presenter).course.getEduSubjectID());
                }
                break;
            case R.id.rl_point_record_layout:
                MobclickAgent.onEvent(this, "fz_01_zsdjl_01");
                openPointRecord();
                break;
            case R.id.rl_ctj_layout:
                if (((CoursewarePresenter) presenter).course != null) {
                    MobclickAgent.onEvent(this, "fz_01_ctj_01");
                    QuesSetsActivity.startWrongQuestions(activityContext, ((CoursewarePresenter) presenter).course.getEduSubjectID());
                }
                break;
            case R.id.rl_sct_layout:
                if (((CoursewarePresenter) presenter).course != null) {
                    MobclickAgent.onEvent(this, "fz_01_sct_01");
                    QuesSetsActivity.startFavorites(activityContext, ((CoursewarePresenter) presenter).course.getEduSubjectID());
                }
                break;
            case R.id.rl_ztjl_layout:
                if (((CoursewarePresenter) presenter).course != null) {
                    MobclickAgent.onEvent(this, "fz_01_ztjl_01");
                    QuesSetsActivity.startRecords(activityContext, ((CoursewarePresenter) presenter).course.getEduSubjectID());
                }
                break;
            case R.id.rl_tw_layout:
                if (((CoursewarePresenter) presenter).course != null) {
                    // The Q&A screen receives the id of the first courseware whose class id is
                    // "5". If none matches, it is still opened with an empty id. If the courseware
                    // list is null or empty, nothing is opened and no event is logged.
                    String cwareId = "";
                    if (((CoursewarePresenter) presenter).cwareList != null
                            && ((CoursewarePresenter) presenter).cwareList.size() > 0) {
                        for (Cware cware : ((CoursewarePresenter) presenter).cwareList) {
                            if ("5".equals(cware.getCwClassID())) {
                                cwareId = cware.getCwID();
                                break;
                            }
                        }
                        MobclickAgent.onEvent(this, "fz_01_tw_01");
                        FaqCourseActivity.startCourseActivity(activityContext, ((CoursewarePresenter) presenter).course.getEduSubjectID(), cwareId);
                    }
                }
                break;
            case R.id.rl_kkjl_layout:
                if (((CoursewarePresenter) presenter).course != null) {
                    MobclickAgent.onEvent(this, "fz_01_kkjl_01");
                    StudyListenRecordActivity.launch(activityContext, ((CoursewarePresenter) presenter).course.getEduSubjectID());
                }
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CwareGroupAdapter();
        // The group adapter is wrapped so the header and footer can sit around its items in the
        // same list.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        wrapperAdapter.addHeaderView(headerView);
        wrapperAdapter.addFooterView(footView);
        recyclerView.setAdapter(wrapperAdapter);
    }

    public void requestData() {
        ((CoursewarePresenter) presenter).loadData();
    }

    @Override
    public void showCwares(List<Cware> cwares, int index) {
        // The pull-to-refresh indicator is closed before the adapter receives the new groups and
        // status index.
        recyclerView.refreshComplete(0);
        adapter.setCwares(cwares);
        adapter.setStatus(index);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCwareMessage(String msg) {
        // The presenter's message replaces the text in the title bar rather than appearing as a
        // toast.
        titleView.getTitleText().setText(msg);
    }



    private void openPointRecord() {
        if (((CoursewarePresenter) presenter).course != null) {
            Intent intent = new Intent(this, StudyPointRecordActivity.class);
            // The point-record screen reads the subject id from the "eduSubjectId" extra.
            intent.putExtra("eduSubjectId", ((CoursewarePresenter) presenter).course.getEduSubjectID());
            startActivity(intent);
        }

    }


    @Override
    public void onRefresh() {
        ((CoursewarePresenter) presenter).skipLoading = true;
        // The presenter's skipLoading flag is set before this request, so a pull-to-refresh load
        // is marked as one. The retry and first-load paths leave the flag as it is.
        requestData();
    }
}
