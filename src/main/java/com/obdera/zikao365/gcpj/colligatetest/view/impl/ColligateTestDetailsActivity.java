/*
 * Shows one unified test's details using the ids from the launch intent, reloading them through
 * the presenter on each resume and rendering the exam, sign-in, attempt and score texts. The start
 * button maps buttonViewStatus either to the instructions screen or to a toast. When the server
 * reports an abnormally ended attempt, the screen offers to submit the paper saved locally in
 * QuestionBankDao, optionally after a face check with limited retries and a manual review choice.
 * submitType, retryCount and loadingDialog are shared by these dialogs, and the presenter's
 * resultBean and paperResultBean are set here before submitting.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.CheckFaceRecognitionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestDetailsBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestPaperResultBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SubmitAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.presenter.ColligateTestDetailsPresenter;
import com.obdera.zikao365.gcpj.colligatetest.view.contract.ColligateTestDetailsView;
import com.obdera.zikao365.gcpj.colligatetest.view.widget.ExamBeforeDialog;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;

/**
 * 定 义：统一测试的详情列表界面
 */

public class ColligateTestDetailsActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener,
        ColligateTestDetailsView {
    private Button backButton;
    private TextView courseNameView;
    private TextView examStartTimeView;
    private TextView examEndTimeView;
    private TextView examStateView;
    private TextView signInStateView;
    private TextView residueTimesView;
    private TextView maxScoreView;
    private TextView scoreDetailsView;
    private TextView startTestButton;
    /**
     * Result part of the last successful details load; the start button handler and the
     * abnormal-exit dialog both read it.
     */
    private ColligateTestDetailsBean.ResultBean resultBean;
    /**
     * Filled from extras in initViews. distributeId and memberType are sent again on every reload,
     * and distributeId, eduSubjectId and courseId together key the saved abnormal-exit record in
     * QuestionBankDao.
     */
    private String distributeId;
    private String memberType;
    private String courseId;
    private String eduSubjectId;
    private String photoUrl;
    /**
     * Last bean passed to showDetails, kept even when it is null or failed; the score details
     * click reads its result.
     */
    private ColligateTestDetailsBean detailsBean;
    private FrameLayout errorContainer;
    /**
     * Progress dialog reused through CommonUtils for each submission; it is dismissed when a
     * submit result or a retry prompt arrives.
     */
    private ProgressDialog loadingDialog;
    // 人脸剩余的失败次数
    private int retryCount = 3;
    // 交卷类型
    int submitType = 1;
    /**
     * Hands the captured face image path to the presenter for upload; this callback is bound to
     * each new face fragment in showQuestionFragment.
     */
    FaceDetectFragment.FaceResultCallback questionBankListener = new FaceDetectFragment.FaceResultCallback() {
        @Override
        public void onFaceRecognized(String filePath) {
            ((ColligateTestDetailsPresenter) presenter).uploadFaceImage(filePath);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply another presenter by overriding that
        // method.
        return newPresenter();
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_colligate_test_details);
    }

    @Override
    protected void initViews() {
        backButton = (Button) findViewById(R.id.bar_left_btn);
        courseNameView = (TextView) findViewById(R.id.tv_course_name);
        examStartTimeView = (TextView) findViewById(R.id.tv_exam_start_time);
        examEndTimeView = (TextView) findViewById(R.id.tv_exam_end_time);
        examStateView = (TextView) findViewById(R.id.tv_exam_state);
        signInStateView = (TextView) findViewById(R.id.tv_exam_sign_in_state);
        residueTimesView = (TextView) findViewById(R.id.tv_exam_residue_times);
        maxScoreView = (TextView) findViewById(R.id.tv_exam_max_score);
        scoreDetailsView = (TextView) findViewById(R.id.tv_score_details);
        startTestButton = (TextView) findViewById(R.id.btn_start_test);
        errorContainer = (FrameLayout) findViewById(R.id.fl_error_container);

        // Reads the launch extras; the subject id uses the key "eduSubjectID", and the same keys
        // are written again when opening the instructions screen.
        Intent intent = getIntent();
        distributeId = intent.getStringExtra("distributeId");
        memberType = intent.getStringExtra("memberType");
        courseId = intent.getStringExtra("courseId");
        eduSubjectId = intent.getStringExtra("eduSubjectID");
        photoUrl = intent.getStringExtra("photoUrl");
        ((ColligateTestDetailsPresenter) presenter).examId = photoUrl;
        ((ColligateTestDetailsPresenter) presenter).paperId = distributeId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on first start, so coming back from the instructions
        // or results screen shows fresh state.
        showLoading();
        (((ColligateTestDetailsPresenter) presenter)).loadColligateTestDetails(distributeId, memberType);
    }

    @Override
    protected void initListeners() {
        startTestButton.setOnClickListener(this);
        scoreDetailsView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Both actions stay disabled until showDetails enables them, so the clicks cannot reach
        // resultBean or detailsBean before a successful load sets them.
        startTestButton.setEnabled(false);
        scoreDetailsView.setEnabled(false);
    }

    protected ColligateTestDetailsPresenter newPresenter() {
        return new ColligateTestDetailsPresenter();
    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.tv_score_details:
                // Opens the results list with the paper's maximum score, the distribution id and
                // the course name; this button is enabled only after showDetails sees examTimes
                // above zero.
                Intent intent = new Intent(this, ColligateTestExamResultsActivity.class);
                intent.putExtra("maxScore", detailsBean.getResult().getPaperMaxScore());
                intent.putExtra("distributeId", distributeId);
                intent.putExtra("courseName", detailsBean.getResult().getCourseName());
                startActivity(intent);
                break;
            case R.id.btn_start_test:
                // buttonViewStatus decides the action: only 2 opens the instructions screen with
                // the details bean and ids. Statuses 1, 3, 4, 6 and 7 each toast a reason, and any
                // other value does nothing. For example, status 6 with examCount 3 toasts that the
                // limit of 3 exams has been reached.
                if (resultBean.getButtonViewStatus() == 1) {
                    showMessage("考试时间未到，请稍后");
                } else if (resultBean.getButtonViewStatus() == 2) {
                    Intent intentNotice = new Intent(this, ColligateTestInstructionsActivity.class);
                    intentNotice.putExtra("colligateTestDetailsBean", detailsBean);
                    intentNotice.putExtra("distributeId", distributeId);
                    intentNotice.putExtra("courseId", courseId);
                    intentNotice.putExtra("eduSubjectID", eduSubjectId);
                    intentNotice.putExtra("photoUrl", photoUrl);
                    startActivity(intentNotice);
                } else if (resultBean.getButtonViewStatus() == 6) {
                    showMessage("考试次数已满" + resultBean.getExamCount() + "次，不可再抽卷");
                } else if (resultBean.getButtonViewStatus() == 7) {
                    showMessage("请联系客服，课程审核违纪。");
                } else if (resultBean.getButtonViewStatus() == 3) {
                    showMessage("请联系客服，先签到再进行考试");
                } else if (resultBean.getButtonViewStatus() == 4) {
                    showMessage("考试时间已过，不可再参加考试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        if (!isFinishing()) {
            LoginUtils.showLoading(this);
        }
    }

    @Override
    public void hideLoading() {
        LoginUtils.dismissLoading();
    }

    @Override
    public void showMessage(String text) {
        ToastUtil.showToast(activityContext, text);
    }

    @Override
    public void showDetails(ColligateTestDetailsBean bean) {
        // Hides any earlier error panel first. A null bean, a missing result or a code other than
        // "1" then brings the panel back through showProgress; only the last case carries the
        // server's error message.
        errorContainer.setVisibility(View.GONE);
        detailsBean = bean;
        if (detailsBean == null) {
            showProgress(true, "");
        } else if (detailsBean.getCode().equals("1")) {
            resultBean = detailsBean.getResult();
            if (resultBean != null) {
                ((ColligateTestDetailsPresenter) presenter).resultBean = resultBean;
                courseNameView.setText(resultBean.getCourseName());
                examStartTimeView.setText(resultBean.getExamStartTime());
                examEndTimeView.setText(resultBean.getExamEndTime());

                // An unknown exam-state or sign-in code leaves the previous text in place.
                if (resultBean.getExamState() == 0) {
                    examStateView.setText("未开始");
                } else if (resultBean.getExamState() == 1) {
                    examStateView.setText("正在考试");
                } else if (resultBean.getExamState() == 2) {
                    examStateView.setText("已结束");
                }

                if (resultBean.getSignInState() == 1) {
                    signInStateView.setText("未签到");
                } else if (resultBean.getSignInState() == 2) {
                    signInStateView.setText("已签到");
                } else if (resultBean.getSignInState() == 3) {
                    signInStateView.setText("缺考");
                } else if (resultBean.getSignInState() == 4) {
                    signInStateView.setText("违纪");
                }
                residueTimesView.setText(resultBean.getExamResidueTimes() + "次");
                maxScoreView.setText(resultBean.getMaxScore() + "分");
                // Score details are enabled only when at least one exam has been taken, and the
                // text colour follows the enabled state.
                if (resultBean.getExamTimes() > 0) {
                    scoreDetailsView.setEnabled(true);
                    scoreDetailsView.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    scoreDetailsView.setEnabled(false);
                    scoreDetailsView.setTextColor(getResources().getColor(R.color.gray_b0b8bf));
                }
                // Start is enabled for every status, so the click handler can explain blocked
                // statuses with a toast; statuses 1 and 4 also switch to another background.
                startTestButton.setEnabled(true);
                if (resultBean.getButtonViewStatus() == 1) {
                    startTestButton.setText("考试未开始");
                    startTestButton.setBackgroundResource(R.drawable.colligate_test_btn_bg);
                } else if (resultBean.getButtonViewStatus() == 2) {
                    startTestButton.setText("开始考试");
                } else if (resultBean.getButtonViewStatus() == 6) {
                    startTestButton.setText("考试已结束");
                } else if (resultBean.getButtonViewStatus() == 3) {
                    startTestButton.setText("开始考试");
                } else if (resultBean.getButtonViewStatus() == 7) {
                    startTestButton.setText("开始考试");
                } else if (resultBean.getButtonViewStatus() == 4) {
                    startTestButton.setText("考试已结束");
                    startTestButton.setBackgroundResource(R.drawable.colligate_test_btn_bg);
                }

                // While the exam is in progress, examStatus 1 is treated as an abnormally ended
                // attempt and the user is asked whether to submit it. Otherwise the locally saved
                // record for this distribution, subject and course is dropped.
                if (resultBean.getExamState() == 1) {
                    if (resultBean.getExamStatus() == 1) {
                        showAbnormalExitDialog();
                    } else {
                        QuestionBankDao.getInstance().removeErrorExitExamSubmit(distributeId, eduSubjectId, courseId);
                    }
                }
            } else {
                showProgress(true, "");
            }

        } else {
            showProgress(true, detailsBean.getErrorMsg());
        }
    }

    @Override
    public void showSubmitResult(SubmitAppExamBean bean) {
        // Drops the locally saved paper after a submission, then reloads the details so the counts
        // and the button state reflect it.
        QuestionBankDao.getInstance().removeErrorExitExamSubmit(distributeId, eduSubjectId, courseId);
        (((ColligateTestDetailsPresenter) presenter)).loadColligateTestDetails(distributeId, memberType);
        CommonUtils.dismissProgressDialog(loadingDialog);
    }

    @Override
    public void showRetryDialog(String msg) {
        // Dismisses the submission progress first. Cancel closes the screen, while "try again"
        // repeats the failed submission along the route chosen by submitType.
        CommonUtils.dismissProgressDialog(loadingDialog);
        final ConfirmDialog dialog = new ConfirmDialog(activityContext);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.showTitle();
        dialog.setMessage(msg);
        dialog.getViews().leftButton.setText("取消");
        dialog.getViews().rightButton.setText("再试一次");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = CommonUtils.showProgressDialog(activityContext, loadingDialog, getString(R.string
                        .exam_result_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                // submitType 1 resends the saved paper through submitPaper; any other value (10 in
                // this class) goes through submitExam with the paper's current audit status.
                if (submitType != 1) {
                    (((ColligateTestDetailsPresenter) presenter)).submitExam(distributeId,
                            String.valueOf(submitType), String.valueOf(((ColligateTestDetailsPresenter) presenter)
                                    .paperResultBean.getAuditStatus()), "");
                } else {
                    (((ColligateTestDetailsPresenter) presenter)).submitPaper();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void refreshQuestionFragment(ApiException e) {
        // On an error, resets the face detection screen if it is showing, so the user can capture
        // again.
        if (getSupportFragmentManager().findFragmentByTag(FaceDetectFragment.class.getSimpleName()) != null) {
            ((FaceDetectFragment) getSupportFragmentManager().findFragmentByTag(FaceDetectFragment.class.getSimpleName())).resetDetection();
        }
    }

    /**
     * 功    能：用户异常退出考试弹框
     */
    public void showAbnormalExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activityContext);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.showTitle();
        dialog.setMessage("检测到您有异常退出考试系统，请确认是否提交上一套试卷");
        dialog.getViews().leftButton.setText("取消");
        dialog.getViews().rightButton.setText("确认交卷");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Cancel gives up the earlier paper: submitType becomes 10, and submitExam is sent with an
        // empty id, type "10" and audit status "0", so a later retry takes the same route.
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitType = 10;
                (((ColligateTestDetailsPresenter) presenter)).submitExam("",
                        String.valueOf(submitType), "0", "");
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Looks up the paper saved locally at the abnormal exit; any exception falls
                    // back to the same type 10 submission as cancel.
                    ColligateTestPaperResultBean resultBean = QuestionBankDao.getInstance().getErrorExitExamSubmit(distributeId,
                            eduSubjectId, courseId);
                    if (resultBean != null) {
                        ((ColligateTestDetailsPresenter) presenter).paperResultBean = resultBean;
                        // faceFlag 1 requires a face check first, so the detection fragment is
                        // shown and submitPaper runs only after a passed check or a manual review
                        // confirmation. Otherwise the audit status is set to 0 and the paper is
                        // submitted at once.
                        if (ColligateTestDetailsActivity.this.resultBean.getFaceFlag() == 1) {
                            submitType = 1;
                            showQuestionFragment();
                        } else {
                            submitType = 1;
                            (((ColligateTestDetailsPresenter) presenter)).paperResultBean.setAuditStatus(0);
                            loadingDialog = CommonUtils.showProgressDialog(activityContext, loadingDialog,
                                    getString(R.string.exam_result_loading));
                            loadingDialog.setCanceledOnTouchOutside(false);
                            (((ColligateTestDetailsPresenter) presenter)).submitPaper();
                        }
                    } else {
                        // With no saved paper there is nothing to resend, so the attempt is closed
                        // as type 10.
                        submitType = 10;
                        (((ColligateTestDetailsPresenter) presenter)).submitExam("",
                                String.valueOf(submitType), "0", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    submitType = 10;
                    (((ColligateTestDetailsPresenter) presenter)).submitExam("",
                            String.valueOf(submitType), "0", "");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 功    能：入场面部检测
     */
    private void showQuestionFragment() {
        // Adds the face fragment only if none with this tag exists, so repeated calls do not stack
        // screens. The commit is skipped while finishing, and it allows state loss so it does not
        // throw after the state is saved.
        if (getSupportFragmentManager().findFragmentByTag(FaceDetectFragment.class.getSimpleName()) == null) {
            FaceDetectFragment fragment = new FaceDetectFragment();
            questionBankListener.bindTo(fragment);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.qbank_in_from_right, R.anim.qbank_out_to_right);
            transaction.add(R.id.question_root, fragment, FaceDetectFragment.class.getSimpleName());
            if (!isFinishing()) {
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void removeFragment(Class clazz) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Animates only the exit; it follows the same commit rules as showQuestionFragment.
        transaction.setCustomAnimations(0, R.anim.qbank_out_to_right, 0, 0);
        transaction.remove(getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName()));
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void showFaceRecognitionResult(CheckFaceRecognitionBean bean) {
        // Ignores a null bean or a code other than "1". passStatus 1 removes the face screen and
        // submits the saved paper.
        if (bean != null && bean.getCode().equals("1")) {
            if (bean.getResult().getPassStatus() == 1) {
                removeFragment(FaceDetectFragment.class);
                loadingDialog = CommonUtils.showProgressDialog(activityContext, loadingDialog, getString(R.string
                        .exam_result_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                (((ColligateTestDetailsPresenter) presenter)).submitPaper();
            } else {
                // Allows three attempts. retryCount starts at 3, so the first failure offers 2
                // more chances, and each retry click lowers the count. The second failure offers
                // 1; at the third failure retryCount is 1, and the manual review choice is shown
                // instead.
                if (retryCount > 1) {
                    int tempCount = retryCount - 1;
                    // Uses the server message when there is one, otherwise a generic failure line,
                    // and appends the remaining count.
                    if (TextUtils.isEmpty(bean.getResult().getMsg())) {
                        showFaceRetryDialog(this,
                                "人脸识别失败\n您还有" + tempCount + "次人脸人别机会");
                    } else {
                        showFaceRetryDialog(this,
                                bean.getResult().getMsg() + "\n您还有" + tempCount + "次人脸人别机会");
                    }
                    // Stops the face screen's animation while the prompt is up; the retry click
                    // resets detection.
                    retryQuestionFragment();
                } else {
                    showManualReviewDialog(this,
                            "\"因人脸识别存在疑似非本人的\n情况，现在将对你的人脸识别\n数据进行人工审核，审核通过\n后成绩方才有效\"");

                }
            }
        }


    }


    /**
     * 功    能：人脸识别失败弹框
     */
    private void showFaceRetryDialog(Activity context, String message) {
        // Shows nothing if the activity is gone or finishing or the message is empty; isDestroyed
        // exists only from API 17, which is why the version is checked.
        if (context != null && !context.isFinishing() && !TextUtils.isEmpty(message) && !(Build.VERSION.SDK_INT >= 17 && context.isDestroyed())) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.show();
            dialog.setTitleText(getString(R.string.str_tips));
            dialog.showTitle();
            dialog.setMessage(message);
            dialog.getViews().leftButton.setText(R.string.btn_dialog_retry);
            // Only the retry button is shown and the dialog cannot be cancelled, so leaving it
            // goes through the click that lowers the count.
            dialog.getViews().rightButton.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryCount = retryCount - 1;
                    dialog.dismiss();
                    FaceDetectFragment fragment = (FaceDetectFragment)
                            getSupportFragmentManager().findFragmentByTag(FaceDetectFragment.class.getSimpleName());
                    if (fragment != null) {
                        fragment.resetDetection();
                    }
                }
            });
        }
    }

    private void retryQuestionFragment() {
        // Evaluates as (API 17 or later and destroyed) or finishing.
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed() || isFinishing()) {
            return;
        }
        FaceDetectFragment fragment = (FaceDetectFragment) getSupportFragmentManager().findFragmentByTag(FaceDetectFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.stopAnimation();
        }
    }

    private void showManualReviewDialog(Activity context, String message) {
        // Uses the same guards as the retry dialog, checked one at a time.
        if (context == null || context.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17 && context.isDestroyed()) {
            return;
        }
        ExamBeforeDialog examBeforeDialog = new ExamBeforeDialog(context, new ExamBeforeDialog.ExamBeforeListener() {
            @Override
            public void onLeftClicked() {
                // Cancel gives up the paper as a type 10 submission, which the dialog text
                // describes as a zeroed score.
                submitType = 10;
                (((ColligateTestDetailsPresenter) presenter)).submitExam("",
                        String.valueOf(submitType), "0", "");
            }

            @Override
            public void onRightClicked() {
                // Confirm moves a paper still at audit status 0 to 1 for manual review and leaves
                // any other status as it is. It then removes the face screen and submits.
                if ((((ColligateTestDetailsPresenter) presenter)).paperResultBean.getAuditStatus()
                        == 0) {
                    (((ColligateTestDetailsPresenter) presenter)).paperResultBean.setAuditStatus(1);
                }
                removeFragment(FaceDetectFragment.class);
                loadingDialog = CommonUtils.showProgressDialog(activityContext, loadingDialog,
                        getString(R.string.exam_result_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                (((ColligateTestDetailsPresenter) presenter)).submitPaper();
            }
        });
        // Texts and cancellability are set after show(), as with the confirm dialogs in this
        // class.
        examBeforeDialog.show();
        String title = "人脸识别存在疑似非本人\n请确认是否提交试卷：";
        String des = "确认提交：\n" + "确认提交之后，将进入人工审核阶段\n" +
                "取消提交：\n系统默认此次成绩清零处理";
        examBeforeDialog.setTitleText(title);
        examBeforeDialog.setContentText(des);
        examBeforeDialog.setLeftText("取消");
        examBeforeDialog.setRightText("提交试卷");
        examBeforeDialog.setCancelable(false);
    }

    @Override
    public void showProgress(final boolean showRetryButton, String text) {
        // An empty message falls back to the no-data text.
        if (TextUtils.isEmpty(text)) {
            text = "暂无数据";
        }
        hideLoading();
        topView.setErrorText(text);
        topView.setRetryVisible(showRetryButton);
        // Retry shows the loading indicator and reloads with the same ids.
        topView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                (((ColligateTestDetailsPresenter) presenter)).loadColligateTestDetails(
                        distributeId, memberType);
            }
        });
        topView.setVisible(true);
        errorContainer.setVisibility(View.VISIBLE);
        ((FrameLayout) topView.getContentView().getParent()).removeView(topView.getContentView());
        errorContainer.addView(topView.getContentView());
    }
}
