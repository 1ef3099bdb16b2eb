/*
 * Runs one timed comprehensive test: the intent extras are copied into a ColligateTestPresenter,
 * whose loaded question list is paged through a FilterableViewPager, while answers and
 * per-question seconds go into the presenter's maps. The bottom DoQuestionBar owns the exam clock
 * and reports ticks, submit, back and answer-card clicks through its callback, and this activity
 * turns them into dialogs and presenter calls. When the test's face flag is 1, a
 * FaceDetectFragment is shown at three stages: on entry (1), at configured minute marks while
 * answering (2), and before a final submit (3). Every submit path ends in either
 * submitAnswersToServer or submitExamPaper with the current submitType, and showSubmitResult or
 * showErrorMessage closes the loop.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.impl.ctdoquesitons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.framework.utils.ListUtils;
import com.obdera.framework.common.util.StatusBarUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.baseui.activity.views.BaseTitleView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.cache.ApiException;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.type.TypeChecks;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.CheckFaceRecognitionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestDetailsBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.StartAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SubmitAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.presenter.ColligateTestPresenter;
import com.obdera.zikao365.gcpj.colligatetest.view.adapter.QuestionPagerAdapter;
import com.obdera.zikao365.gcpj.colligatetest.view.contract.ColligateTestInstructionsView;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestExamResultsActivity;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestQuestionFragment;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.FaceDetectFragment;
import com.obdera.zikao365.gcpj.colligatetest.view.widget.DoQuestionBar;
import com.obdera.zikao365.gcpj.colligatetest.view.widget.ExamBeforeDialog;
import com.obdera.zikao365.gcpj.common.ui.BaseCommonPresenter;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionHelper;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.base.BaseDoQuestionActivity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;
import com.obdera.zikao365.gcpj.questionbank.view.widget.CalculatorDialogFragment;
import com.obdera.zikao365.gcpj.questionbank.view.widget.CurrentQuestionBar;
import com.obdera.zikao365.gcpj.questionbank.view.widget.DoQuesMorePopup;
import com.obdera.zikao365.gcpj.questionbank.view.widget.FilterableViewPager;
import com.obdera.zikao365.gcpj.questionbank.view.widget.answer.AnswerItemView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 做题页面
 */
@SuppressLint("Registered")
public class ColligateTestDoQuestionActivity extends BaseDoQuestionActivity
        implements View.OnClickListener, QuestionPagerAdapter.AnswerProvider, ColligateTestInstructionsView,
        ColligateTestQuestionFragment.QuestionFragmentCallback, DoQuestionBar.DoQuestionBarCallback,
        CurrentQuestionBar.CurrentQuestionBarCallback {


    //题目区域的viewPager
    private FilterableViewPager questionViewPager;
    /**
     * Bottom bar that owns the exam clock (start, pause, resume, spend time, countdown remainder)
     * and sends its button clicks and ticks back through DoQuestionBarCallback.
     */
    private DoQuestionBar questionBar;

    //当前题目的操作栏
    private CurrentQuestionBar currentQuestionBar;
    private QuestionPagerAdapter questionAdapter;
    private ProgressDialog progressDialog;
    //错误容器
    private FrameLayout errorContainer;
    /**
     * Kept as a field so onDestroy can dismiss the submit confirmation if it is still showing.
     */
    private ConfirmDialog confirmDialog;
    private ConfirmDialog retryDialog;
    /**
     * Answer-card items, created lazily on first use and indexed in the same order as the
     * presenter's questionIds.
     */
    private AnswerItemView.ProgressItem[] answerItemViews;
    /**
     * Value of the "cmd" extra, -1 when absent; it is copied to the presenter's selectedPosition
     * and passed to TypeChecks.isGroupOne/isGroupTwo to switch paging, header and action-button
     * behaviour.
     */
    private int command = -1;
    /**
     * Face attempts left in the current round; showFaceFragment resets it to 3. Trace: fail at 3
     * shows "2 chances" and the retry click lowers it to 2, fail shows "1 chance" and lowers it to
     * 1, and the next fail goes to the manual-review dialog, so three attempts in total.
     */
    private int retryCount = 3;
    /**
     * Set only in initContent from the test result's face flag; it decides whether each submit
     * goes through stage-3 face detection first.
     */
    private boolean faceRecognitionEnabled = false;
    /**
     * Minute marks checked in onTimeTick: the server's face settings. It stays null when face
     * recognition is off.
     */
    List<Integer> faceRecognitionTimes = null;
    //判断当前步骤   1：certification   2:anyTime  3:after

    private int faceRecognitionStage = -1;
    /**
     * Submit kind sent to the server and mirrored into the presenter before each submit: 1 for a
     * normal submit, 5, 6 and 7 for declining after a failed face check at stages 1, 2 and 3, and
     * 9 for declining after an abnormal exit or a stage-3 decline after one. showErrorMessage
     * reuses it to choose how to retry.
     */
    int submitType = 1;
    //检测到异常退出后确认交卷时置为true
    private boolean timeOut = false;


    @Override
    protected BaseCommonPresenter createPresenter() {
        // newPresenter is protected, so overriding it changes which ColligateTestPresenter the
        // base activity receives here.
        return newPresenter();
    }


    @Override
    protected void initConfig() {
        // The command is read before the layout is set, so it is available to initViews and to the
        // adapter built later in showPhotoUrls.
        command = getIntent().getIntExtra("cmd", -1);
        setContentView(R.layout.activity_colligate_test_do_question);
        // 屏幕常亮
        QuestionHelper.keepScreenOn(this);
    }

    @Override
    public BaseTitleView createTitleView() {
        return null;
    }

    @Override
    protected void setupStatusBar() {
        // Only on KitKat or later and only when the layout has a base_title view: the status bar
        // is made translucent and the title is padded down by the status-bar height so its content
        // does not sit under the status bar.
        if (statusBarEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (findViewById(R.id.base_title) != null) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int statusHeight = StatusBarUtil.getStatusBarHeight(activityContext);
                findViewById(R.id.base_title).setPadding(0, statusHeight, 0, 0);
                findViewById(R.id.base_title).setBackgroundColor(getResources().getColor(R.color.gray));
            }
        }
    }

    @Override
    protected void initContent() {
        Intent intent = getIntent();
        if (intent != null) {
            // All presenter state for this exam comes from the intent extras, and the presenter's
            // retry() is called only after every one of these fields is set.
            ColligateTestDetailsBean testDetailsBean = (ColligateTestDetailsBean) getIntent().getSerializableExtra("colligateTestDetailsBean");
            ((ColligateTestPresenter) presenter).testDetails = testDetailsBean;
            ((ColligateTestPresenter) presenter).testResult = testDetailsBean.getResult();
            ((ColligateTestPresenter) presenter).examPaperId = getIntent().getStringExtra("distributeId");
            ((ColligateTestPresenter) presenter).faceCheckId = getIntent().getStringExtra("photoUrl");
            ((ColligateTestPresenter) presenter).startExamResult = (StartAppExamBean) getIntent().getSerializableExtra("colligateTestQuestionAllInfoBean");
            // Face recognition is turned on only when the test result exists and its face flag
            // equals 1; any other flag value leaves it off.
            if (((ColligateTestPresenter) presenter).testResult != null && ((ColligateTestPresenter) presenter).testResult.getFaceFlag() == 1) {
                faceRecognitionEnabled = true;
                // The server's minute marks are copied into a fresh list; when the settings list
                // is null the list stays empty and onTimeTick skips all mid-exam face checks.
                faceRecognitionTimes = new ArrayList<>(1);
                if (((ColligateTestPresenter) presenter).testResult.getFaceSettingList() != null) {
                    faceRecognitionTimes.addAll(((ColligateTestPresenter) presenter).testResult.getFaceSettingList());
                }
            } else {
                faceRecognitionEnabled = false;
            }

            ((ColligateTestPresenter) presenter).examId = getIntent().getStringExtra("distributeTimeId");
            ((ColligateTestPresenter) presenter).paperItem = (PaperItemBean) intent.getSerializableExtra("paper");
            ((ColligateTestPresenter) presenter).center = (CenterBean) intent.getSerializableExtra("center");
            ((ColligateTestPresenter) presenter).centerId = ((ColligateTestPresenter) presenter).center.getCenterID();
            ((ColligateTestPresenter) presenter).siteCourseId = ((ColligateTestPresenter) presenter).center.getSiteCourseID();
            ((ColligateTestPresenter) presenter).subjectId = intent.getStringExtra("ARGS_EDU_SUBJECT_ID");
            ((ColligateTestPresenter) presenter).questionBankId = intent.getStringExtra("ARGS_COURSE_ID");
            ((ColligateTestPresenter) presenter).retry();

            //  直接进入 人脸识别
            if (faceRecognitionEnabled){
                // Stage 1 means the check happens before answering, so the face fragment covers
                // the question area as soon as the page opens.
                faceRecognitionStage = 1;
                showFaceFragment();
            }
        }
    }

    @Override
    protected void initViews() {
        ((ColligateTestPresenter) presenter).selectedPosition = command;
        // The selected position copied above is the same command value, set before any views are
        // looked up.
        questionViewPager = (FilterableViewPager) findViewById(R.id.question_viewpager);
        errorContainer = (FrameLayout) findViewById(R.id.fl_error_container);
        //底部操作
        questionBar = (DoQuestionBar) findViewById(R.id.do_question_bar);
        questionBar.setDoQuestionMode(true);
        currentQuestionBar = (CurrentQuestionBar) findViewById(R.id.current_ques_bar);

    }

    @Override
    public void showPhotoUrls(ArrayList<String> photoUrlList) {
        // Called with the loaded question list: it hides the error view, re-enables the bar
        // buttons, then builds or refreshes the pager.
        errorContainer.setVisibility(View.GONE);
        questionBar.setCanClickForBtn(true);
        int showPosition = 0;
        // On the first load the adapter is created and the pager starts at position 0; on later
        // loads the items are replaced in place and the pager stays at its current position, which
        // becomes the one shown.
        if (questionAdapter == null) {
            questionBar.setDoQuestionMode(true);
            //初始化题目View
            questionAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), photoUrlList, ((ColligateTestPresenter) presenter).maxImageSize,
                    this, command,
                    TypeChecks.isGroupTwo(command), ((ColligateTestPresenter) presenter).questionBankId, ((ColligateTestPresenter) presenter).subjectId);
            questionViewPager.setAdapter(questionAdapter);
        } else {
            questionAdapter.updateItems(photoUrlList);
            questionAdapter.setCurrentPosition(getCurrentPosition());
            questionAdapter.notifyDataSetChanged();
            showPosition = getCurrentPosition();
        }

        // An empty or null list creates the pager but shows no question, since showQuestion needs
        // an item at the position.
        if(photoUrlList!=null &&photoUrlList.size()>0){
            //显示当前题
            showQuestion(showPosition);
        }

        // After the pager is ready, the page listener is attached, the ask, collect and
        // answer-analysis buttons are hidden, and the exam clock is started.
        setupPageChangeListener();
        //title操作区域，题号和其它操作
        //不显示提问
        currentQuestionBar.setAskShow(false);
        //不能收藏
        currentQuestionBar.setCollectShow(false);
        //答案解析--不显示
        questionBar.setAnswerAnalysisVisibleGone(View.GONE);
        //开始计时
        setTestTimer();
    }

    @Override
    public void startNextActivity(Intent intent) {
        // The intent is delivered as a broadcast with sendBroadcast, not started as an activity.
        sendBroadcast(intent);
    }

    @Override
    public void goToExam() {
        LoginNavigator.openLogin(activityContext);
    }

    protected ColligateTestPresenter newPresenter() {
        return new ColligateTestPresenter();
    }


    /**
     * 交卷按钮点击回调
     */
    @Override
    public void setStartButtonEnabled(boolean isOut) {


        // The prompt is chosen in order: time out first, then fewer saved answers than question
        // infos (for example 18 answers for 20 questions), otherwise the plain grading prompt.
        String showContent;

        if (isOut) {
            showContent = "交卷时间已到，请确认交卷";
        } else if (((ColligateTestPresenter) presenter).userAnswers.size() < ((ColligateTestPresenter) presenter).questionInfos.size()) {
            showContent = "您还有题目未做完，确认交卷吗？";
        } else {
            showContent = "交卷后对试卷判分，是否交卷？";
        }
        confirmDialog = new ConfirmDialog(activityContext);
        if (confirmDialog != null) {
            confirmDialog.show();
            confirmDialog.setTitleText("提示");
            confirmDialog.showTitleView();
            confirmDialog.setContentText(showContent);
            confirmDialog.getViews().leftButton.setText("确定");
            confirmDialog.getViews().rightButton.setText("取消");
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);

            // When time is out the cancel button is hidden, so the only way out of this
            // non-cancelable dialog is to confirm.
            if (isOut) {
                confirmDialog.getViews().rightButton.setVisibility(View.GONE);
            }


            //确定
            confirmDialog.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //计时停止
                    questionBar.pauseTime();
                    // Confirming pauses the clock and marks a normal submit; with face recognition
                    // on, the submit waits for a stage-3 face pass, otherwise a progress dialog is
                    // shown and answers go straight to the server.
                    submitType = 1;
                    ((ColligateTestPresenter) presenter).submitType = submitType;
                    //人脸识别第三个步骤
                    if (faceRecognitionEnabled) {
                        faceRecognitionStage = 3;
                        showFaceFragment();
                    } else {
                        progressDialog = CommonUtils.showProgressDialog(activityContext, progressDialog, getString(R.string.exam_result_loading));
                        progressDialog.setCanceledOnTouchOutside(false);

                        ((ColligateTestPresenter) presenter).submitAnswersToServer();
                    }

                    confirmDialog.dismiss();
                }
            });
            //取消
            confirmDialog.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    questionBar.resumeTime();
                }
            });
        }
    }

    @Override
    public void showTipWithCount(String tip, int realPos) {
        // realPos is zero-based and the bar shows it one-based: realPos 4 in a 50-item adapter
        // passes 5 and 50.
        int totalCount = questionAdapter.getItems().size();
        currentQuestionBar.setQuestionInfo(tip, realPos + 1, totalCount);
        if (TypeChecks.isGroupTwo(command)) {
            currentQuestionBar.setTvActionVisibility(true);
        }
    }

    @Override
    public long getRemainingTime() {

        // Returns the bar's spend-time value in seconds, the same value onTimeTick and
        // onSubmitClick compare against minute settings times 60; 0 before the bar is bound.
        return questionBar == null ? 0 : questionBar.getSpendTime();
    }

    /**
     * 切换题目
     */
    public void setupPageChangeListener() {

        // The listener tracks three presenter flags: submitting means the last page,
        // isAnswerLocked means the first page, and isFinished means the user is dragging.
        questionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                showQuestion(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // submitting is true only when the scrolled position is the adapter's last index,
                // for example position 49 of 50.
                if (questionViewPager != null && questionViewPager.getAdapter() != null) {
                    ((ColligateTestPresenter) presenter).submitting = position == questionViewPager.getAdapter().getCount() - 1;
                }
                ((ColligateTestPresenter) presenter).isAnswerLocked = position == 0;
                // Paging forward fires once while dragging on the last page with no offset, only
                // for group-one commands and only while isAnswerVisible is set; it clears the flag
                // so a later drag does not repeat it. With listPageSize 20 and loadPageSize 20,
                // currentPartIndex becomes 19, pageCount grows by 20 and listPageSize becomes 40.
                if (((ColligateTestPresenter) presenter).submitting && ((ColligateTestPresenter) presenter).isFinished && positionOffsetPixels == 0) {
                    if (((ColligateTestPresenter) presenter).isAnswerVisible && TypeChecks.isGroupOne(command)) {
                        // 加载更多
                        ((ColligateTestPresenter) presenter).isAnswerVisible = false;
                        ToastUtil.showToast(ColligateTestDoQuestionActivity.this, "最后一页,加载新数据");
                        ((ColligateTestPresenter) presenter).currentPartIndex = ((ColligateTestPresenter) presenter).listPageSize - 1;
                        ((ColligateTestPresenter) presenter).pageCount += ((ColligateTestPresenter) presenter).loadPageSize;
                        ((ColligateTestPresenter) presenter).listPageSize += ((ColligateTestPresenter) presenter).loadPageSize;
                    }
                } else if (((ColligateTestPresenter) presenter).isAnswerLocked && ((ColligateTestPresenter) presenter).isFinished && positionOffsetPixels == 0 && ((ColligateTestPresenter) presenter).isMarkable && TypeChecks.isGroupOne(command)) {
                    ((ColligateTestPresenter) presenter).isMarkable = false;
                    // Paging back on the first page fires once per isMarkable; when pageCount is 1
                    // there is nothing before it and only a toast is shown, otherwise the window
                    // moves back by loadPageSize, for example pageCount 21 becomes 1.
                    if (((ColligateTestPresenter) presenter).pageCount != 1) {
                        ToastUtil.showToast(ColligateTestDoQuestionActivity.this, "加载新数据");
                        ((ColligateTestPresenter) presenter).currentPartIndex = ((ColligateTestPresenter) presenter).pageCount - 1;
                        ((ColligateTestPresenter) presenter).pageCount -= ((ColligateTestPresenter) presenter).loadPageSize;
                        ((ColligateTestPresenter) presenter).listPageSize -= ((ColligateTestPresenter) presenter).loadPageSize;
                    } else {
                        ToastUtil.showToast(ColligateTestDoQuestionActivity.this, "已经是第一页");
                    }
                }

            }

            // isFinished is true only in SCROLL_STATE_DRAGGING, so the paging branches above run
            // only during a user drag, not during settling or idle.
            @Override
            public void onPageScrollStateChanged(int state) {
                ((ColligateTestPresenter) presenter).isFinished = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
    }

    private void setTestTimer() {
        // The bar counts from the test time in minutes converted to seconds: a 90-minute test
        // starts the bar with 5400.
        questionBar.startOrResumeTime(((ColligateTestPresenter) presenter).testResult.getTestTime() * 60);
    }

    @Override
    protected void initListeners() {
        questionBar.setDoQuestionBarCallback(this);
        currentQuestionBar.setCurrentQuestionBarCallback(this);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
    }

    private AnswerItemView.ProgressItem getAnswerItem(int position) {
        // Items are built on first request; each call then sets the state from the saved answer, 0
        // when there is none or its text is empty and 1 otherwise.
        if (answerItemViews == null) initAnswerItemViews();
        UserAnswer userAnswer = ((ColligateTestPresenter) presenter).userAnswers.get(((ColligateTestPresenter) presenter).questionIds.get(position));
        if (userAnswer == null || StringUtil2.isEmpty(userAnswer.getUserAnswer())) {
            answerItemViews[position].setState(0);
        } else {
            answerItemViews[position].setState(1);
        }
        return answerItemViews[position];
    }

    private void initAnswerItemViews() {
        // One item per question id, each wrapping the question array that the presenter's
        // questionArrays holds for that id.
        int size = ((ColligateTestPresenter) presenter).questionIds.size();
        answerItemViews = new AnswerItemView.ProgressItem[size];
        for (int i = 0; i < size; i++) {
            AnswerItemView.ProgressItem itemView = new AnswerItemView.ProgressItem(((ColligateTestPresenter) presenter).questionArrays.get(((ColligateTestPresenter) presenter).questionIds.get(i)));
            answerItemViews[i] = itemView;
        }
    }

    @Override
    public ColligateTestQuestionFragment.QuestionFragmentCallback getSettings() {
        return this;
    }

    @Override
    public HashMap<String, UserAnswer> getUserAnswers() {
        return ((ColligateTestPresenter) presenter).userAnswers;
    }

    @Override
    public int getTotalCount() {
        return ((ColligateTestPresenter) presenter).maxImageSize;
    }

    @Override
    public void onCommentClick() {
    }

    @Override
    public void onEvaluateClick() {
    }

    @Override
    public void onCollectClick() {
    }

    @Override
    public void onAskClick() {
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onBackClick() {
        exitExam();
    }

    @Override
    public void onTimerClick() {
        LoginUtils.showToast(this, "本次考试总时长" + ((ColligateTestPresenter) presenter).testResult.getTestTime() + "分钟 加油哦~");
    }

    @Override
    public void onAuthClick() {
        LoginUtils.showToast(this, "人脸识别信息待审核 将转至人工审核~");
    }

    @Override
    public void onAnswerCardClick() {
        showAnswerCard();
    }

    @Override
    public void onSubmitClick(boolean isEnd) {
        // A time-up submit skips the minimum-time rule; a manual submit needs at least the minimum
        // minutes spent: with a minimum of 30 minutes the limit is 1800 s, so a spend of 1200 s
        // only shows the tip.
        if (isEnd) {
            showTip("答题时间已结束，系统已自动交卷~");
            ((ColligateTestPresenter) presenter).checkAndSubmit(isEnd);
        } else {
            long spendTime = getRemainingTime();
            if (spendTime < ((ColligateTestPresenter) presenter).testResult.getMinimumTime() * 60) {
                showTip("综合测验答题时间要求不少于" + ((ColligateTestPresenter) presenter).testResult.getMinimumTime()
                        + "分钟~");
            } else {
                ((ColligateTestPresenter) presenter).checkAndSubmit(isEnd);
            }
        }
    }

    @Override
    public void onMoreClick() {
        showCalculatorDropDown(questionBar);
    }

    @Override
    public void onAnalysisClick() {
        toggleAnswerAnalysis(false);
    }

    @Override
    public void onMistakeClick() {
    }

    @Override
    public void onTimeTick(long leftTimeStampSecs) {

        // Each face mark is in minutes and compared in seconds: for a mark of 10, a spend time of
        // 597 shows the 3-second warning and 600 opens stage 2 of face detection. Only exact
        // matches fire, and returning early skips the end-of-time warning for that tick.
        if (faceRecognitionEnabled && !ListUtils.isEmpty(faceRecognitionTimes)) {
            for (int i = 0; i < faceRecognitionTimes.size(); i++) {
                if ((getRemainingTime() + 3) == (faceRecognitionTimes.get(i) * 60)) {
                    showTip("3s后将开始人脸识别 请做好准备~");
                    return;
                } else if (getRemainingTime() == (faceRecognitionTimes.get(i) * 60)) {
                    faceRecognitionStage = 2;
                    showFaceFragment();
                    return;
                }
            }
        }

        // The end-of-time warning appears when the countdown remainder is exactly 60, 30 or 10
        // seconds.
        if (questionBar.getCountDownRemainTime() == 60 || questionBar.getCountDownRemainTime() == 30 ||
                questionBar.getCountDownRemainTime() == 10) {
            showTip("答题时间即将结束，请及时交卷~");
        }
    }

    private void showCalculatorDropDown(View view) {
        DoQuesMorePopup popup = DoQuesMorePopup.create(activityContext);
        popup.setListener(calculatorCallback);
        int[] screenSize = CommonUtils.getScreenSize(activityContext);
        // Centres the popup under the bar and then moves it 50 px left: with a 1080 px screen and
        // a 600 px popup, xOffset is 240 and the drop-down is shown at 190.
        int xOffset = (screenSize[0] - popup.getWidth()) / 2;
        popup.showAsDropDown(view, xOffset - 50, 0);
        popup.update();
    }

    private void showAnswerCard() {
        showAnswerCardFragment();
    }

    private void showAnswerCardFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction;
        // The card is added only when no fragment with its tag exists, so repeated clicks do not
        // stack cards; the commit is skipped while finishing.
        if (manager.findFragmentByTag(AnswerCardFragment.class.getSimpleName()) == null) {
            AnswerCardFragment fragment = new AnswerCardFragment();
            pageCallback.bindFragment(fragment);
            transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.qbank_in_from_right, R.anim.qbank_out_to_right);
            transaction.add(R.id.question_root, fragment, AnswerCardFragment.class.getSimpleName());
            if (!isFinishing()) transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏非dialogfragment
     ***/
    private void hideFragment(Class<?> clazz) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(0, R.anim.qbank_out_to_right, 0, 0);
        // Removes the fragment found by the class's simple name, the same tag used when it was
        // added, with only an exit animation.
        transaction.remove(manager.findFragmentByTag(clazz.getSimpleName()));
        if (!isFinishing()) transaction.commitAllowingStateLoss();

    }

    /**
     * Feeds the answer card: items, done and undone counts, question parts, and the actions to
     * close it, jump to a question or submit.
     */
    AnswerCardFragment.AnswerCardCallback pageCallback = new AnswerCardFragment.AnswerCardCallback() {

        @Override
        public AnswerItemView.BaseItem getItem(int position) {
            return getAnswerItem(position);
        }

        @Override
        public int getDoneCount() {
            return ((ColligateTestPresenter) presenter).userAnswers.size();
        }

        @Override
        public int getUndoCount() {
            // Undone count is ids minus saved answers: 50 questions with 18 saved answers gives
            // 32.
            return ((ColligateTestPresenter) presenter).questionIds.size() - ((ColligateTestPresenter) presenter).userAnswers.size();
        }

        /**
         * desc :关闭答题卡
         */
        @Override
        public boolean onClose() {
            hideFragment(AnswerCardFragment.class);
            return true;
        }

        @Override
        public void onReset() {
        }


        @Override
        public QuesPart[] getParts() {
            return ((ColligateTestPresenter) presenter).getQuestionParts();
        }


        @Override
        public void onItemSelected(int position) {
            // The card is closed before the pager jumps, so the chosen question is visible once
            // the card is removed.
            onClose();
            questionViewPager.setCurrentItem(position);
        }

        @Override
        public void submit() {
            onClose();
            // Submitting from the card goes through the manual-submit path, including the
            // minimum-time check.
            onSubmitClick(false);
        }
    };

    private DoQuesMorePopup.MoreMenuListener calculatorCallback = new DoQuesMorePopup.MoreMenuListener() {

        @Override
        public void onTextSizeChanged(int action) {
            ((ColligateTestPresenter) presenter).updateTextSize(action);
        }

        @Override
        public void onCalculatorClick() {
            new CalculatorDialogFragment().show(getSupportFragmentManager(), "calculatorDialog");
        }

    };

    /**
     * 显示指定位置的题目
     */
    private void showQuestion(int position) {
        // The presenter receives the position, the adapter's question id at that position and the
        // command to set the part title, and the bar is then updated for that question.
        String currentQuestionId = questionAdapter.getItemAt(position);
        ((ColligateTestPresenter) presenter).showQuestionPartTitle(position, currentQuestionId, command);
        updateQuestionBar();
    }

    /**
     * desc :获取当前题目Id
     */
    private String getCurrentQuestionId() {
        // An empty id is returned when the pager position is not inside the adapter's count.
        if (questionAdapter.getCount() > getCurrentPosition()) {
            return questionAdapter.getItemAt(getCurrentPosition());
        } else {
            return "";
        }
    }

    /**
     * desc :根据是否为组合题  显示答案解析
     */
    private void updateQuestionBar() {
        QuestionArray questionArray = QuestionHelper.getQuestionArray(((ColligateTestPresenter) presenter).questionArrays, getCurrentQuestionId());

        // For a question whose child index is 1, the current fragment is told to show its stem.
        if (questionArray.getChildIndex() == 1) {
            ColligateTestQuestionFragment partFragment = getCurrentAnswerFragment();
            if (partFragment != null) {
                //子问题
                partFragment.setStemVisible(true);
            }
        }
    }

    /**
     * desc : 返回当前题目的View界面
     */
    private ColligateTestQuestionFragment getCurrentAnswerFragment() {
        // Null when no adapter exists yet or when the adapter has no cached fragment at the
        // current position.
        return (questionAdapter == null) ? null : (ColligateTestQuestionFragment) questionAdapter.getCachedFragment(getCurrentPosition());
    }

    @Override
    public UserAnswer getSavedAnswer(String questionId) {
        return ((ColligateTestPresenter) presenter).userAnswers == null ? null : ((ColligateTestPresenter) presenter).userAnswers.get(questionId);
    }

    @Override
    public QuestionArray getQuestionArray(String questionId) {
        return ((ColligateTestPresenter) presenter).questionArrays == null ? null : QuestionHelper.getQuestionArray(
                ((ColligateTestPresenter) presenter).questionArrays, questionId);
    }

    /**
     * Reads the answer from the current fragment's subjective answer getter and stores it the same
     * way saveUserAnswer does.
     */
    public void saveCurrentAnswer() {
        ColligateTestQuestionFragment fragment = getCurrentAnswerFragment();
        // Nothing is saved when there is no fragment, or when the fragment is not added.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        UserAnswer answer = fragment.getZhuGuanUserAnswer();
        // An empty answer removes the question from both the answers map and the pending list; a
        // non-empty one replaces the stored answer and is added to pendingIds only if not already
        // listed, so the list holds each id at most once.
        if (QuestionHelper.isAnswerEmpty(answer)) {
            ((ColligateTestPresenter) presenter).userAnswers.remove(answer.getQuestionId());
            ((ColligateTestPresenter) presenter).pendingIds.remove(answer.getQuestionId());
        } else {
            ((ColligateTestPresenter) presenter).userAnswers.put(answer.getQuestionId(), answer);
            if (!((ColligateTestPresenter) presenter).pendingIds.contains(answer.getQuestionId()))
                ((ColligateTestPresenter) presenter).pendingIds.add(answer.getQuestionId());
        }
    }

    @Override
    public void saveUserAnswer(UserAnswer answer, boolean save) {
        // Same bookkeeping as saveCurrentAnswer, except that a non-empty answer is also bound back
        // to the current fragment.
        if (QuestionHelper.isAnswerEmpty(answer)) {
            ((ColligateTestPresenter) presenter).userAnswers.remove(answer.getQuestionId());
            ((ColligateTestPresenter) presenter).pendingIds.remove(answer.getQuestionId());
        } else {
            ((ColligateTestPresenter) presenter).userAnswers.put(answer.getQuestionId(), answer);
            if (!((ColligateTestPresenter) presenter).pendingIds.contains(answer.getQuestionId()))
                ((ColligateTestPresenter) presenter).pendingIds.add(answer.getQuestionId());
            getCurrentAnswerFragment().bindUserAnswer(answer);
        }
        // save true moves on to the next question after storing; a removed empty answer moves on
        // too.
        if (save) {
            scrollToNextQuestion();
        }
    }

    /**
     * Records the clock time at which the question was shown, as the start for the seconds added
     * in onQuestionHidden.
     */
    @Override
    public void onQuestionShown(String requestId) {
        ((ColligateTestPresenter) presenter).questionPositions.put(requestId, (int) questionBar.getClockNowTime());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the activity while no submission is in progress calls the presenter's
        // submitByType(true, 1).
        if (!((ColligateTestPresenter) presenter).isSubmitting) {
            ((ColligateTestPresenter) presenter).submitByType(true, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Per-question seconds are handed to the presenter's saveLocalScores every time the
        // activity pauses.
        Log.e(logTag, "onPause");
        ((ColligateTestPresenter) presenter).saveLocalScores();
    }

    /**
     * 保存位置的 并 计时
     */
    @Override
    public void onQuestionHidden(String questionId) {
        // With no recorded start the start counts as 0, so the whole clock value is added; the
        // start entry is removed so each show is counted once.
        Integer lastPos = ((ColligateTestPresenter) presenter).questionPositions.get(questionId);
        int pos = (lastPos == null) ? 0 : ((ColligateTestPresenter) presenter).questionPositions.get(questionId);
        ((ColligateTestPresenter) presenter).questionPositions.remove(questionId);
        // Elapsed seconds are the absolute difference of the clock and the start, at least 1:
        // shown at 120 and hidden at 165 adds 45, hidden at 120 adds 1.
        int d = (int) Math.abs(questionBar.getClockNowTime() - pos);
        // 计入至少一秒
        if (d == 0) d = 1;
        Integer lastSeconds = ((ColligateTestPresenter) presenter).questionScores.get(questionId);
        int lastScore = (lastSeconds != null) ? lastSeconds : 0;
        // Time accumulates across visits: 45 new seconds on a stored 30 saves 75.
        if (d + lastScore > 0) {
            ((ColligateTestPresenter) presenter).questionScores.put(questionId, d + lastScore);
        }
    }

    /**
     * desc :根据子问题的Id 获取小题
     */
    @Override
    public HashMap<String, Integer> getQuestionIndexMap() {
        return ((ColligateTestPresenter) presenter).questionIndexes;
    }

    /**
     * desc :返回试题的相关信息--小题的信息
     */
    @Override
    public PaperQuestionInfoBean getQuestionInfo(String questionId) {
        return ((ColligateTestPresenter) presenter).questionInfos == null ? null : ((ColligateTestPresenter) presenter).questionInfos.get(questionId);
    }

    /**
     * desc : 加载题目View后回调
     */
    public void onQuestionViewLoaded() {
        if (questionAdapter != null) {
            // The adapter is asked to refresh the pages next to the current one once a question
            // view has loaded.
            questionAdapter.refreshAdjacentPages(getCurrentPosition());
        }
    }

    /**
     * The solution panels stay hidden while answering, so there is nothing to restore.
     */
    @Override
    public void onAnswerAnalysisClosed() {
    }

    /**
     * desc :显示答案解析
     */
    private void toggleAnswerAnalysis(boolean isShow) {
        ColligateTestQuestionFragment questionFragment = getCurrentAnswerFragment();
        if (questionFragment != null) {
            if (isShow) questionFragment.showSolution();
            else questionFragment.hideAnswerAnalysis();
        }
    }

    /**
     * desc :跳转到下一题
     */
    private void scrollToNextQuestion() {
        // Advances one page without animation; the change is posted to the pager so it runs after
        // the current event. On the last question nothing happens.
        final int position = getCurrentPosition();
        final int next = position + 1;
        if (next < questionAdapter.getCount()) {
            questionViewPager.post(new Runnable() {
                @Override
                public void run() {
                    questionViewPager.setCurrentItem(next, false);
                }
            });
        }
    }

    /**
     * desc :显示第几道题
     */
    private int getCurrentPosition() {
        return questionViewPager.getCurrentItem();
    }


    /**
     * Error state: the message falls back to the no-data text, the retry button calls the
     * presenter's retry(), and the bar buttons are disabled until showPhotoUrls enables them
     * again.
     */
    @Override
    public void showProgress(boolean flag, String msg) {
        hideLoading();
        msg = TextUtils.isEmpty(msg) ? "暂无题目数据" : msg;
        topView.setErrorText(msg);
        topView.showRetryButton(flag);
        topView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ColligateTestPresenter) presenter).retry();
            }
        });
        topView.setViewVisible(true);
        // The top view is taken out of its current parent before it is added to the error
        // container, because an Android view may have only one parent and addView rejects a view
        // that still has one.
        errorContainer.setVisibility(View.VISIBLE);
        ((FrameLayout) topView.getView().getParent()).removeView(topView.getView());
        errorContainer.addView(topView.getView());
        questionBar.setCanClickForBtn(false);
    }


    /**
     * desc :对试卷正常退出和异常退出数据进行保存
     */
    public void exitExam() {
        //未提交试卷
        if (!((ColligateTestPresenter) presenter).isSubmitSuccess) {
            // Until the presenter reports a successful submit, leaving goes through the
            // manual-submit path (minimum-time check and confirmation) instead of closing the
            // page.
            onSubmitClick(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, returning true after exitExam; other keys fall through to
        // the default handling.
        boolean isDown = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitExam();
                break;

            default:
                isDown = super.onKeyDown(keyCode, event);
                break;
        }
        return isDown;
    }


    @Override
    protected void onDestroy() {
        //移除弹窗
        if (confirmDialog != null)
            confirmDialog.dismiss();
        // Both dialogs are dismissed before the activity is destroyed so they are not left
        // attached to a closed window.
        if (retryDialog != null)
            retryDialog.dismiss();
        super.onDestroy();

    }

    /**
     * A captured face image path is passed to the presenter's uploadFaceImage; the result comes
     * back through showFaceRecognitionResult.
     */
    FaceDetectFragment.FaceResultCallback faceCallback = new FaceDetectFragment.FaceResultCallback() {
        @Override
        public void onFaceRecognized(String imagePath) {
            //进行人脸识别
            ((ColligateTestPresenter) presenter).uploadFaceImage(imagePath);
        }
    };


    private void showFaceFragment() {
        // Every round of face detection starts with three attempts, whichever stage opened it.
        retryCount = 3;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction;
        // Only one face fragment exists at a time; when one is already shown no second one is
        // added, but retryCount is still reset.
        if (manager.findFragmentByTag(FaceDetectFragment.class.getSimpleName()) == null) {
            FaceDetectFragment fragment = new FaceDetectFragment();
            faceCallback.bindTo(fragment);
            transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.qbank_in_from_right, R.anim.qbank_out_to_right);
            transaction.add(R.id.question_root, fragment, FaceDetectFragment.class.getSimpleName());
            if (!isFinishing()) transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏非dialogfragment
     **/
    private void hideFragmentAnimated(Class<?> clazz) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(0, R.anim.qbank_out_to_right, 0, 0);
        // Removes the fragment by its class-name tag with an exit animation; used to close the
        // face fragment after a pass or after the user chooses to continue.
        transaction.remove(manager.findFragmentByTag(clazz.getSimpleName()));
        if (!isFinishing()) transaction.commitAllowingStateLoss();
    }


    @Override
    public void showFaceRecognitionResult(CheckFaceRecognitionBean checkFaceRecognitionBean) {
        // The result is acted on only when the response code is "1"; any other code leaves the
        // face fragment open with no change.
        if (checkFaceRecognitionBean != null) {
            String message = checkFaceRecognitionBean.getResult().getMsg();
            if (StringUtil2.isEmpty(message)) {
                message = "人脸识别失败";
            }
            String code = checkFaceRecognitionBean.getCode();
            int passStatus = checkFaceRecognitionBean.getResult().getPassStatus();
            // passStatus 1 is a pass; any other value counts as a failed attempt and uses the
            // server message, or a default text when it is empty.
            if ("1".equals(code)) {
                if (passStatus == 1) {
                    // 认证成功
                    hideFragmentAnimated(FaceDetectFragment.class);
                    // A pass at stages 1 and 2 only shows a toast and returns to answering; a pass
                    // at stage 3 is the last step before submitting the answers.
                    switch (faceRecognitionStage) {
                        case 1:
                        case 2:
                            ToastUtil.showToast(activityContext, "认证成功");
                            break;
                        case 3:
                            progressDialog = CommonUtils.showProgressDialog(activityContext, progressDialog, getString(R.string.exam_result_loading));
                            progressDialog.setCanceledOnTouchOutside(false);
                            ((ColligateTestPresenter) presenter).submitAnswersToServer();
                            break;
                    }
                } else {
                    // 认证失败
                    if (retryCount > 1) {
                        // While more than one attempt remains the retry dialog shows the remaining
                        // count, retryCount minus 1, and stops the face fragment's animation.
                        showRetryDialog(this, message + "\n您还有" + (retryCount - 1) + "次人脸人别机会");
                        retryFaceFragment();
                    } else {
                        //当认证次数到0的时候  走人工审核路线
                        showFaceFailDialog(this, "\"因人脸识别存在疑似非本人的\n情况，现在将对你的人脸识别\n数据进行人工审核，审核通过\n后成绩方才有效\"");
                    }
                }
            }
        }
    }


    private void showRetryDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // isDestroyed exists only from API 17, so the destroyed check is skipped on older
        // versions, leaving only the finishing check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                // 页面销毁，不弹对话框
                return;
            }
        }
        retryDialog = new ConfirmDialog(activity);
        if (retryDialog != null) {
            retryDialog.show();
            retryDialog.setTitleText(activityContext.getResources().getString(R.string.str_tips));
            retryDialog.showTitleView();
            retryDialog.setContentText(message);
            retryDialog.getViews().leftButton.setText(R.string.btn_dialog_retry);
            retryDialog.getViews().rightButton.setVisibility(View.GONE);
            retryDialog.setCanceledOnTouchOutside(false);
            retryDialog.setCancelable(false);
            // The only button retries: it uses up one attempt, closes the dialog and resets
            // detection in the face fragment if it is still attached.
            retryDialog.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重试
                    retryCount--;
                    retryDialog.dismiss();
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm.findFragmentByTag(FaceDetectFragment.class.getSimpleName()) != null) {
                        ((FaceDetectFragment) fm.findFragmentByTag(FaceDetectFragment.class.getSimpleName())).resetDetection();
                    }
                }
            });
        }
    }

    /**
     * 人脸识别失败后刷新人脸识别页面
     */
    private void retryFaceFragment() {
        // On versions before API 17 this returns at once, so the animation is not stopped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (isDestroyed()) {
            // 页面已销毁
            return;
        }
        if (isFinishing()) {
            // 页面已销毁
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // stopAnimation is called only while the face fragment is attached; otherwise nothing
        // happens.
        if (fm.findFragmentByTag(FaceDetectFragment.class.getSimpleName()) != null) {
            ((FaceDetectFragment) fm.findFragmentByTag(FaceDetectFragment.class.getSimpleName())).stopAnimation();
        }
    }


    private void showFaceFailDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                // 页面销毁，不弹对话框
                return;
            }
        }
        // After the last failed attempt the dialog depends on the stage; a stage outside 1 to 3
        // shows nothing.
        switch (faceRecognitionStage) {
            case 1:
                // Stage 1: cancel submits the paper with type 5, which the dialog text describes
                // as a zero score; continue marks the exam as retake, closes the face fragment and
                // shows the bar's auth indicator.
                ExamBeforeDialog dialog = new ExamBeforeDialog(activity, new ExamBeforeDialog.ExamBeforeListener() {
                    @Override
                    public void onLeftClicked() {
                        //取消  在1和2中都代表需要做零处理
                        submitType = 5;
                        ((ColligateTestPresenter) presenter).submitType = submitType;
                        ((ColligateTestPresenter) presenter).submitExamPaper(((ColligateTestPresenter) presenter).examId, String.valueOf(submitType), ((ColligateTestPresenter) presenter).isRetake ? "1" : "0", "");
                    }

                    @Override
                    public void onRightClicked() {
                        //后台审核路线  和人工审核路线   继续答题
                        ((ColligateTestPresenter) presenter).isRetake = true;
                        hideFragmentAnimated(FaceDetectFragment.class);
                        questionBar.setAuthVisible(true);
                    }
                });
                dialog.show();
                dialog.setTitleText("人脸识别存在疑似非本人\n请确认是否开始考试：");
                dialog.setContentText("继续答题：\n提交试卷后将进入人工审核阶段\n取消作答：\n系统自动提交试卷 成绩清零");
                dialog.setLeftText("取消");
                dialog.setRightText("继续答题");
                dialog.setCancelable(false);

                break;

            case 2:
                // Stage 2 works like stage 1 but cancels with type 6.
                ExamBeforeDialog examBeforeDialog = new ExamBeforeDialog(activity, new ExamBeforeDialog.ExamBeforeListener() {
                    @Override
                    public void onLeftClicked() {
                        submitType = 6;
                        ((ColligateTestPresenter) presenter).submitType = submitType;
                        ((ColligateTestPresenter) presenter).submitExamPaper(((ColligateTestPresenter) presenter).examId, String.valueOf(submitType), ((ColligateTestPresenter) presenter).isRetake ? "1" : "0", "");
                    }

                    @Override
                    public void onRightClicked() {
                        //后台审核路线  和人工审核路线   继续答题
                        ((ColligateTestPresenter) presenter).isRetake = true;
                        hideFragmentAnimated(FaceDetectFragment.class);
                        questionBar.setAuthVisible(true);
                    }
                });
                examBeforeDialog.show();
                examBeforeDialog.setTitleText("人脸识别存在疑似非本人\n请确认是否开始考试：");
                examBeforeDialog.setContentText("继续答题：\n提交试卷后将进入人工审核阶段\n取消作答：\n系统自动提交试卷 成绩清零");
                examBeforeDialog.setLeftText("取消");
                examBeforeDialog.setRightText("继续答题");
                examBeforeDialog.setCancelable(false);

                break;
            case 3:
                ExamBeforeDialog examBeforeDialog1 = new ExamBeforeDialog(activity, new ExamBeforeDialog.ExamBeforeListener() {
                    @Override
                    public void onLeftClicked() {
                        // Declining at stage 3 sends type 9 when the submit came from the
                        // abnormal-exit dialog (timeOut set) and type 7 otherwise.
                        if(timeOut){
                            submitType = 9;
                            ((ColligateTestPresenter) presenter).submitType = submitType;
                        }else {
                            submitType = 7;
                            ((ColligateTestPresenter) presenter).submitType = submitType;
                        }
                        //取消提交
                        ((ColligateTestPresenter) presenter).submitExamPaper(((ColligateTestPresenter) presenter).examId, String.valueOf(submitType), ((ColligateTestPresenter) presenter).isRetake ? "1" : "0", "");
                    }

                    // Confirming at stage 3 marks the exam as retake and submits the answers with
                    // the submitType already set.
                    @Override
                    public void onRightClicked() {
                        ((ColligateTestPresenter) presenter).isRetake = true;
                        hideFragmentAnimated(FaceDetectFragment.class);
                        progressDialog = CommonUtils.showProgressDialog(activityContext, progressDialog, getString(R.string.exam_result_loading));
                        progressDialog.setCanceledOnTouchOutside(false);
                        ((ColligateTestPresenter) presenter).submitAnswersToServer();
                    }
                });
                examBeforeDialog1.show();
                examBeforeDialog1.setTitleText("人脸识别存在疑似非本人\n请确认是否提交试卷：");
                examBeforeDialog1.setContentText("确认提交：\n确认提交之后，将进入人工审核阶段\n取消提交：\n系统默认此次成绩清零处理");
                examBeforeDialog1.setLeftText("取消");
                examBeforeDialog1.setRightText("提交试卷");
                examBeforeDialog1.setCancelable(false);

                break;
        }

    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        //计时停止
        questionBar.pauseTime();
        ((ColligateTestPresenter) presenter).isSubmitting = true;
        // Shown when an earlier session ended abnormally: the clock is paused and isSubmitting set
        // first, which stops onRestart from calling submitByType again.
        final ConfirmDialog confirmDialog2 = new ConfirmDialog(activityContext);

        confirmDialog2.show();
        confirmDialog2.setTitleText("提示");
        confirmDialog2.showTitleView();
        confirmDialog2.setContentText("检测到您有异常退出考试系统，请确认是否提交上一套试卷");
        confirmDialog2.getViews().leftButton.setText("取消");
        confirmDialog2.getViews().rightButton.setText("确认交卷");
        confirmDialog2.setCanceledOnTouchOutside(false);
        confirmDialog2.setCancelable(false);

        // Cancel submits the earlier paper with type 9 without the answers path.
        confirmDialog2.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog2.dismiss();
                submitType = 9;
                ((ColligateTestPresenter) presenter).submitType = submitType;
                //取消提交
                ((ColligateTestPresenter) presenter).submitExamPaper(((ColligateTestPresenter) presenter).examId, String.valueOf(submitType), ((ColligateTestPresenter) presenter).isRetake ? "1" : "0", "");
            }
        });
        // Confirm runs a normal submit (type 1) and sets timeOut, so a later stage-3 decline sends
        // 9 instead of 7.
        confirmDialog2.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitType = 1;
                ((ColligateTestPresenter) presenter).submitType = submitType;
                timeOut = true;
                if (faceRecognitionEnabled) {
                    faceRecognitionStage = 3;
                    showFaceFragment();
                } else {
                    progressDialog = CommonUtils.showProgressDialog(activityContext, progressDialog, getString(R.string.exam_result_loading));
                    progressDialog.setCanceledOnTouchOutside(false);
                    ((ColligateTestPresenter) presenter).submitAnswersToServer();
                }
                confirmDialog2.dismiss();
            }
        });
    }

    @Override
    public void refreshQuestionFragment(ApiException apiException) {
        // When the presenter reports an API error, the face fragment, if attached, resets
        // detection so the user can capture again.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(FaceDetectFragment.class.getSimpleName()) != null) {
            ((FaceDetectFragment) fm.findFragmentByTag(FaceDetectFragment.class.getSimpleName())).resetDetection();
        }
    }

    @Override
    public void showProgress() {
        // Same submit path as confirming the submit dialog: stage-3 face check when enabled,
        // otherwise a direct submit behind a progress dialog.
        submitType = 1;
        ((ColligateTestPresenter) presenter).submitType = submitType;
        if (faceRecognitionEnabled) {
            faceRecognitionStage = 3;
            showFaceFragment();
        } else {
            progressDialog = CommonUtils.showProgressDialog(activityContext, progressDialog, getString(R.string.exam_result_loading));
            progressDialog.setCanceledOnTouchOutside(false);
            ((ColligateTestPresenter) presenter).submitAnswersToServer();
        }
    }

    @Override
    public void dismissProgress() {
        CommonUtils.dismissProgressDialog(progressDialog);
    }

    private void showTip(String tip) {
        ToastUtil.showToast(activityContext, tip);
    }

    @Override
    public void showSubmitResult(SubmitAppExamBean submitAppExamBean) {
        // After a submit result, the results page is opened with the paper's max score, the
        // distribute id and course name, and this page is finished so back does not return to the
        // exam.
        CommonUtils.dismissProgressDialog(progressDialog);

        Intent intent = new Intent(ColligateTestDoQuestionActivity.this, ColligateTestExamResultsActivity.class);
        intent.putExtra("maxScore", ((ColligateTestPresenter) presenter).testDetails.getResult().getPaperMaxScore());
        intent.putExtra("distributeId", ((ColligateTestPresenter) presenter).examPaperId);
        intent.putExtra("courseName", ((ColligateTestPresenter) presenter).testResult.getCourseName());
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        CommonUtils.dismissProgressDialog(progressDialog);
        // Non-cancelable error dialog: cancel finishes the page, and "再试一次" repeats the last
        // submit.
        final ConfirmDialog dialog = new ConfirmDialog(activityContext);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.showTitleView();
        dialog.setContentText(errorMessage);
        dialog.getViews().leftButton.setText("取消");
        dialog.getViews().rightButton.setText("再试一次");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = CommonUtils.showProgressDialog(activityContext, progressDialog, getString(R.string.exam_result_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                // A retry repeats the last submit kind: any non-normal type is sent again through
                // submitExamPaper with the same retake flag, type 1 resubmits the answers.
                if (submitType != 1) {
                    ((ColligateTestPresenter) presenter).submitExamPaper(((ColligateTestPresenter) presenter).examId, String.valueOf(submitType), ((ColligateTestPresenter) presenter).isRetake ? "1" : "0", "");
                } else {
                    ((ColligateTestPresenter) presenter).submitAnswersToServer();
                }
                dialog.dismiss();
            }
        });
    }

}
