/*
 * Lists the stage test papers of a course and opens the tapped one, with a title bar button for
 * downloading papers or clearing them. launch packs the subject id, course id and the "cwID" and
 * "cwareID" values into the intent. initContent moves them onto public fields of a
 * StagePaperPresenter, whose dataList backs the adapter. A tap saves the position and clicked view
 * on the presenter and may first pass face detection; openPaper then opens either the attempt
 * records or an answer session. Offline, a downloaded paper whose member type is not 3 can still
 * be started after the user confirms a one-time offline attempt.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.config.AppContext;
import com.obdera.baseui.widget.ConfirmDialog;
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
import com.obdera.zikao365.gcpj.questionbank.view.adapter.StageTestPaperAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.contract.PaperDetailExtView;
import com.obdera.zikao365.gcpj.questionbank.view.widget.PaperDownloadPopup;
import com.umeng.analytics.MobclickAgent;

/**
 * 阶段测验列表界面
 */
public class StagePaperListActivity extends BaseModelListActivity<PaperItemBean, StagePaperPresenter, BaseRecyclerAdapter> implements OnItemClickListener, PaperDetailExtView {

    @Override
    protected StagePaperPresenter createPresenter() {
        return createPresenter23();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createAdapter3();
    }

    /**
     * Maps extras to presenter fields: "ARGS_EDU_SUBJECT_ID" to courseId, "cwID" to memberId and
     * "cwareID" to token. "ARGS_COURSE_ID" stays in the intent and is read again in openPaper.
     */
    @Override
    protected void initContent() {
        ((StagePaperPresenter) presenter).courseId = getIntent().getStringExtra("ARGS_EDU_SUBJECT_ID");
        ((StagePaperPresenter) presenter).memberId = getIntent().getStringExtra("cwID");
        ((StagePaperPresenter) presenter).token = getIntent().getStringExtra("cwareID");
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.qbank_activity_stage_test_paper_list_layout);
    }

    /**
     * The right title image is shown as the download button, which initListeners wires to the
     * popup.
     */
    @Override
    protected void initViews() {
        super.initViews();
        titleView.getTitleText().setText("阶段测验");
        ((TitleBar)titleView).getRightImage().setVisibility(View.VISIBLE);
        ((TitleBar)titleView).getRightImage().setImageResource(R.drawable.qbank_nav_btn_xz);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
      // The click target and popup anchor is the whole right layout of the title bar, not just the
      // image.
      titleView.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownloadPopWindowView(titleView.getRightLayout());
            }
        });
        ((StageTestPaperAdapter) listAdapter).setOnItemClickListener(this);
    }


    /**
     * Builds the adapter over the presenter's dataList, so the presenter must already exist here.
     */
    protected  StageTestPaperAdapter createAdapter3() {
        return new StageTestPaperAdapter(this, ((StagePaperPresenter) presenter).dataList);
    }


    protected StagePaperPresenter createPresenter23() {
        return new StagePaperPresenter();
    }


    /**
     * Popup choices go to the presenter: download runs downloadPapers and clear cache runs
     * deleteDownloads.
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

    @Override
    public void showPaperEmpty() {
        // Skips the loading indicator once the activity is finishing, so nothing is shown over a
        // closing screen; showPaperRetry dismisses it.
        if (!isFinishing()) {
            LoginUtils.showLoading(activityContext);
        }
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
     * Saves the position and clicked view on the presenter because openPaper reads them, possibly
     * only after face detection returns.
     */
    @Override
    public void onItemClick(View view, int position) {
        ((StagePaperPresenter) presenter).count = position;
        ((StagePaperPresenter)presenter).loadingView = view;
        // When the face switch is "1", opening waits for request 1003 to come back with result
        // 1004 in onActivityResult.
        if (("1").equals(SessionStore.getSwitchFace())){
            FaceDetectNavigator.startFaceDetectForResult(StagePaperListActivity.this,"2",1003);
        }else {
            openPaper();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }


    /**
     * Example: launch(ctx, "C1", "S1", "W", "X") puts "S1" under "ARGS_EDU_SUBJECT_ID" and "C1"
     * under "ARGS_COURSE_ID". initContent then sets presenter.courseId to "S1", and a later
     * startDoQuestion receives courseId "C1" and subjectId "S1".
     */
    public static void launch(Context context, String courseId, String subjectId, String cwId, String cwareId) {
        Intent intent = new Intent(context, StagePaperListActivity.class);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", subjectId);
        intent.putExtra("ARGS_COURSE_ID", courseId);
        intent.putExtra("cwID", cwId);
        intent.putExtra("cwareID", cwareId);
        context.startActivity(intent);
    }

    /**
     * Hides the title bar's download image when the presenter calls back.
     */
    @Override
    public void refreshPaperDetail() {
        ((TitleBar)titleView).getRightImage().setVisibility(View.GONE);

    }
    private void openPaper() {
        try {
            // The position saved by onItemClick must still lie inside dataList, since only
            // ApiException is caught.
            PaperItemBean paper = ((StagePaperPresenter) presenter).dataList.get(((StagePaperPresenter) presenter).count);
            // A tap on the record view opens this paper's attempt history; any other view starts
            // an answer session.
            if (((StagePaperPresenter) presenter).loadingView.getId() == R.id.tv_record) {
                MobclickAgent.onEvent(StagePaperListActivity.this, "khjdcy_01_02");
                StageTestRecordActivity.launch(activityContext, ((StagePaperPresenter) presenter).courseId, paper.getPaperViewID());
            } else {
                MobclickAgent.onEvent(StagePaperListActivity.this, "khjdcy_01_01");
                CenterBean center = (CenterBean) ((StagePaperPresenter) presenter).loadCenterMap().get(paper.getCenterID());
                // With a connection, every paper starts at once. Without one, the outcome depends
                // on the paper's member type and download state.
                if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    DoQuestionLauncher.startDoQuestion(StagePaperListActivity.this, getIntent().getStringExtra("ARGS_COURSE_ID"),
                            ((StagePaperPresenter) presenter).courseId, paper, center);
                } else {
                    // Member type 3 papers cannot be answered offline; the user is asked to
                    // connect.
                    if (paper.getMemberType() == 3) {
                        ToastUtil.showToast(activityContext, "请连接网络");
                    } else {
                        // A downloaded paper may start offline, but only after the user confirms
                        // the one-time offline attempt. A paper that is not downloaded just gets
                        // the connect toast.
                        if (paper.isDownloaded()) {
                            final ConfirmDialog confirmDialog = new ConfirmDialog(activityContext);
                            // The dialog is shown before its message and buttons are set, and
                            // tapping outside does not dismiss it.
                            confirmDialog.show();
                            confirmDialog.setMessage("本试题只允许离线做1次，请安排好时间");
                            confirmDialog.getViews().cancelButton.setText("取消");
                            confirmDialog.getViews().confirmButton.setText("确定");
                            confirmDialog.setCanceledOnTouchOutside(false);
                            confirmDialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    // Uses the paper and center captured in this call, so the
                                    // attempt matches the tapped row even if the presenter's count
                                    // changes while the dialog is open.
                                    DoQuestionLauncher.startDoQuestion(activityContext, getIntent().getStringExtra("ARGS_COURSE_ID"),
                                            ((StagePaperPresenter) presenter).courseId, paper, center);
                                }
                            });
                            confirmDialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtil.showToast(activityContext, "请连接网络");
                        }
                    }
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
        // Request 1003 with result 1004 is the face detection success path, and it resumes the
        // open that onItemClick deferred.
        if (requestCode==1003&&resultCode==1004){
            openPaper();
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }
}
