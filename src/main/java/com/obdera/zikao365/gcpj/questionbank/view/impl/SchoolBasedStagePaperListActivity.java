/*
 * Shows the stage test papers for one course stage and opens the tapped paper. initContent copies
 * the launching intent's extras onto public fields of a StagePaperPresenter. The presenter's
 * dataList feeds the adapter, and its stagePaperResult is handed over in showList. A tap saves the
 * position and clicked view on the presenter and may first pass face detection. openPaper then
 * either opens the paper's attempt records or starts answering through DoQuestionLauncher.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.content.Intent;
import android.view.View;

import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.config.AppContext;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.ui.BaseModelListActivity;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.OnItemClickListener;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.face.util.FaceDetectNavigator;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.RecordHistoryBean;
import com.obdera.zikao365.gcpj.questionbank.paper.StagePaperPresenter;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.StagePaperAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.contract.PaperDetailExtView;
import com.obdera.zikao365.gcpj.questionbank.view.widget.PaperDownloadPopup;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 阶段测验列表界面
 */
public class SchoolBasedStagePaperListActivity extends BaseModelListActivity<PaperItemBean, StagePaperPresenter, BaseRecyclerAdapter> implements OnItemClickListener, PaperDetailExtView {

    @Override
    protected StagePaperPresenter createPresenter() {
        return createPresenter22();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createAdapter2();
    }

    /**
     * Copies extras into the presenter. "ARGS_EDU_SUBJECT_ID" becomes courseId, "cwID" becomes
     * memberId, "cwareID" becomes token, and the serialized stage bean becomes studyCourseStage. A
     * missing extra leaves its field null.
     */
    @Override
    protected void initContent() {
        ((StagePaperPresenter) presenter).courseId = getIntent().getStringExtra("ARGS_EDU_SUBJECT_ID");
        ((StagePaperPresenter) presenter).studyCourseStage = (StudyCourseStageBean.ResultBean)getIntent().getSerializableExtra("studyCourseStageBeanResultBean");
        ((StagePaperPresenter) presenter).memberId = getIntent().getStringExtra("cwID");
        ((StagePaperPresenter) presenter).token = getIntent().getStringExtra("cwareID");
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.qbank_activity_stage_test_paper_list_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView.getTitleText().setText("阶段测验");
    }

    /**
     * The clicked view passed to onItemClick is kept and later compared with R.id.tv_record in
     * openPaper.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        ((StagePaperAdapter) listAdapter).setOnItemClickListener(this);
    }


    /**
     * Builds the adapter over the presenter's dataList, so the presenter must already exist when
     * this runs or the field access throws NullPointerException.
     */
    protected  StagePaperAdapter createAdapter2() {
        return new StagePaperAdapter(this, ((StagePaperPresenter) presenter).dataList);
    }


    protected StagePaperPresenter createPresenter22() {
        return new StagePaperPresenter();
    }


    /**
     * The popup's download choice runs presenter.downloadPapers and its clear-cache choice runs
     * deleteDownloads; the popup is anchored at the given view.
     */
    public void showDownloadPopWindowView(View view) {
        PaperDownloadPopup pop = new PaperDownloadPopup(activityContext);
        pop.setListener(new PaperDownloadPopup.PaperDownloadListener() {
            @Override
            public void onDownload() {
                ((StagePaperPresenter) presenter).downloadPapers();
            }

            @Override
            public void onClearCache() {
                ((StagePaperPresenter) presenter).deleteDownloads();
            }
        });
        pop.show(view);
    }
    @Override
    public void showPaperLoading() {
        onRefresh();
    }

    /**
     * On this screen the empty state shows the shared loading dialog and showPaperRetry hides it again.
     */
    @Override
    public void showPaperEmpty() {
        LoginUtils.showLoading(activityContext);
    }

    @Override
    public void showPaperRetry() {
        LoginUtils.dismissLoading();
    }

    @Override
    public void showPaperDetail(PaperItemBean paper, CenterBean center, RecordHistoryBean record) {

    }

    @Override
    public void showPaperRecord(PaperItemBean paper, CenterBean center, RecordHistoryBean record) {
        // no-op
    }

    /**
     * Saves the position and view on the presenter first, because openPaper reads them back,
     * possibly only after the face detection screen returns.
     */
    @Override
    public void onItemClick(View view, int position) {
        ((StagePaperPresenter) presenter).count = position;
        ((StagePaperPresenter)presenter).loadingView = view;
        // When the session's face switch is "1", the paper opens only after face detection answers
        // request 1003 with result 1004. Any other result leaves the paper unopened.
        if (("1").equals(SessionStore.getSwitchFace())){
            FaceDetectNavigator.startFaceDetectForResult(SchoolBasedStagePaperListActivity.this,"2",1003);
        }else {
            openPaper();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }


    @Override
    public void refreshPaperDetail() {
        ((TitleBar)titleView).getRightImage().setVisibility(View.GONE);
    }
    private void openPaper() {
        try {
            // Reads the row saved by onItemClick. The position must still lie inside dataList,
            // since only ApiException is caught below.
            PaperItemBean paper = ((StagePaperPresenter) presenter).dataList.get(((StagePaperPresenter) presenter).count);
            // A tap on the row's record view opens the attempt history for this paper; a tap on
            // any other view starts answering it.
            if (((StagePaperPresenter) presenter).loadingView.getId() == R.id.tv_record) {
                MobclickAgent.onEvent(SchoolBasedStagePaperListActivity.this, "khjdcy_01_02");
                StageTestRecordActivity.launch(activityContext, ((StagePaperPresenter) presenter).courseId, paper.getPaperViewID());
            } else {
                MobclickAgent.onEvent(SchoolBasedStagePaperListActivity.this, "khjdcy_01_01");
                CenterBean center = (CenterBean) ((StagePaperPresenter) presenter).loadCenterMap().get(paper.getCenterID());
                // On this screen an attempt needs a connection; offline, the user only gets a
                // toast.
                if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    // The launcher's courseId is this activity's own "ARGS_COURSE_ID" extra.
                    // presenter.courseId, which holds the "ARGS_EDU_SUBJECT_ID" value, is passed
                    // as subjectId.
                    DoQuestionLauncher.startDoQuestion(SchoolBasedStagePaperListActivity.this, getIntent().getStringExtra("ARGS_COURSE_ID"),
                            ((StagePaperPresenter) presenter).courseId, paper, center);
                } else {
                    ToastUtil.showToast(activityContext, "请连接网络");
                }
            }
        } catch (ApiException e) {
            showMessage(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Request 1003 with result 1004 is the face detection success path started in onItemClick,
        // and it resumes the pending open.
        if (requestCode==1003&&resultCode==1004){
            openPaper();
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Hands the stage info that the presenter loaded with this list to the adapter before the rows
     * are bound.
     */
    @Override
    public void showList(boolean hasData, List<PaperItemBean> dataList) {
        ((StagePaperAdapter) listAdapter).setStageResult(((StagePaperPresenter) presenter).stagePaperResult);
        super.showList(hasData, dataList);
    }
}
