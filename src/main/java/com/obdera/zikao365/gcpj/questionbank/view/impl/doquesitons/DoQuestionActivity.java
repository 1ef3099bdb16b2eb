/*
 * Runs a question-practice screen whose behaviour is chosen by the integer "cmd" extra held in
 * commandCode: it picks the layout and orientation, the title, which bars and buttons show, and
 * which intent extras are copied into the ExamPaperPresenter before retry() starts loading. The
 * presenter reports back through the view callbacks, chiefly showSelectList with the question ids
 * and showProgress on failure. Answers flow in from QuestionFragment through saveUserAnswer into
 * the presenter's userAnswers and unknownIds, which the answer sheet, answer card, rest dialog and
 * submit prompt all read. The presenter field textSizeMax switches between an answering state
 * (256) and a reviewing state (257), and the answer-card button, the back key and the timer all
 * branch on it. initConfig must run before the other setup methods, since they read commandCode
 * and find views in the layout it sets.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Filter;
import android.widget.FrameLayout;

import com.obdera.baseui.activity.views.BaseTitleView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.utils.ListUtils;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StatusBarUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.common.ui.BaseCommonPresenter;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqExamMainActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.questionbank.base.BaseDoQuestionActivity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.ExamResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.model.entity.RecordHistoryBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeCheck;
import com.obdera.zikao365.gcpj.questionbank.paper.ExamPaperPresenter;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionHelper;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.QuesFragmentPagerAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.contract.QuesSelectView;
import com.obdera.zikao365.gcpj.questionbank.view.impl.QuestionFragment;
import com.obdera.zikao365.gcpj.questionbank.view.widget.CalculatorDialogFragment;
import com.obdera.zikao365.gcpj.questionbank.view.widget.CurrentQuestionBar;
import com.obdera.zikao365.gcpj.questionbank.view.widget.DoQuesConfirmDialog;
import com.obdera.zikao365.gcpj.questionbank.view.widget.DoQuesMorePopup;
import com.obdera.zikao365.gcpj.questionbank.view.widget.DoQuesTitleView;
import com.obdera.zikao365.gcpj.questionbank.view.widget.DoQuestionBar;
import com.obdera.zikao365.gcpj.questionbank.view.widget.FilterableViewPager;
import com.obdera.zikao365.gcpj.questionbank.view.widget.PointPopTitleView;
import com.obdera.zikao365.gcpj.questionbank.view.widget.answer.AnswerItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 刷题
 */
public class DoQuestionActivity extends BaseDoQuestionActivity
        implements View.OnClickListener, QuesFragmentPagerAdapter.QuesPagerCallback,
        QuesSelectView, QuestionFragment.QuestionCallback,
        CurrentQuestionBar.CurrentQuestionBarCallback, DoQuestionBar.DoQuestionBarCallback {


    /**
     * Stays -1 until initConfig reads "cmd"; -1 matches no branch, so it gets the portrait layout,
     * no base title view and no mode-specific extras.
     */
    private int commandCode = -1;
    /**
     * 题目
     */
    private FilterableViewPager questionViewPager;
    /**
     * 下方计时、答题卡等
     */
    private DoQuestionBar doQuestionBar;

    /**
     * Top bar of the ordinary layout; hidden for 113 and for 120/121.
     */
    private DoQuesTitleView doQuesTitleView;
    /**
     * Created once, on the first showSelectList; later lists go through updateList so the pager
     * keeps the same adapter and position. It is null until then, which getCurrentFragment checks.
     */
    private QuesFragmentPagerAdapter questionAdapter;

    /**
     * Looked up only when commandCode is 113 and stays null otherwise, so onQuesTypeChanged checks
     * it before use.
     */
    private PointPopTitleView pointPopTitleView;
    /**
     * Holds topView while loading fails (showProgress moves it in) and is hidden again as soon as
     * a question list arrives.
     */
    private FrameLayout errorContainer;

    /**
     * Progress items for the answer sheet, built lazily on the first request and sized from
     * questionIds as it was at that moment.
     */
    private AnswerItemView.ProgressItem[] answerItemViews;
    /**
     * Last filter key applied while textSizeMax was 257; asking for the same key again only moves
     * the page instead of filtering again.
     */
    private String lastFilterKey;


    /**
     * Result items for the answer card, built lazily in the same way as answerItemViews.
     */
    private AnswerItemView.ResultItem[] answerResultItemViews;

    /**
     * Shows the question counter and the collect, ask and action buttons; its callbacks come back
     * to this activity.
     */
    private CurrentQuestionBar currentQuestionBar;
    /**
     * Kept in a field so the anonymous button listeners can dismiss it; each showStopDialog call
     * replaces it.
     */
    private DoQuesConfirmDialog stopDialog;
    /**
     * Passed back into CommonUtils.showProgressDialog, which receives the previous dialog each
     * time the submit prompt is confirmed.
     */
    private ProgressDialog loadingDialog;

    /**
     * The base class stores whatever is returned here as presenter; going through newPresenter
     * lets a subclass supply another ExamPaperPresenter.
     */
    @Override
    protected BaseCommonPresenter createPresenter() {
        return newPresenter();
    }

    protected ExamPaperPresenter newPresenter() {
        return new ExamPaperPresenter();
    }

    /**
     * The cast holds because createPresenter only ever returns the result of newPresenter.
     */
    private ExamPaperPresenter getExamPresenter() {
        return (ExamPaperPresenter) presenter;
    }

    /**
     * Only 113 and the 120/121 detail modes get the base title view; every other code returns
     * null. initViews touches titleView under exactly these same conditions.
     */
    @Override
    public BaseTitleView createTitleView() {
        if (commandCode == 113 || QuestionTypeCheck.isType120Or121(commandCode)) {
            return super.createTitleView();
        }
        return null;
    }

    /**
     * Copies the mode's intent extras into presenter fields, then always calls retry() to load.
     * Defaults matter: fromRow falls back to 0 and toRow to 50. For 116/117 the record bean is
     * dereferenced at once, so that extra must be present.
     */
    @Override
    protected void initContent() {
        Intent intent = getIntent();
        switch (commandCode) {
            case 120:
            case 121:
                getExamPresenter().courseId = intent.getStringExtra("ARGS_EDU_SUBJECT_ID");
                getExamPresenter().stageId = intent.getIntExtra("fromRow", 0);
                getExamPresenter().gradeId = intent.getIntExtra("toRow", 50);
                getExamPresenter().siteCourseId = intent.getStringExtra("ARGS_SETS_SITE_COURSEID");
                break;
            case 118:
            case 119:
                getExamPresenter().pointId = intent.getStringExtra("ARGS_SETS_POINT_ID");
                getExamPresenter().pointType = intent.getIntExtra("ARGS_SETS_QUES_NUM", -1);
                getExamPresenter().siteCourseId = intent.getStringExtra("ARGS_SETS_SITE_COURSEID");
                break;
            case 116:
            case 117:

                getExamPresenter().quesRecordItem = (QuesRecordItemBean) intent
                        .getSerializableExtra("ARGS_QUES_RECORD_ITEM_BEAN");
                getExamPresenter().siteCourseId = getExamPresenter().quesRecordItem.getSiteCourseID();
                getExamPresenter().centerId = getExamPresenter().quesRecordItem.getCenterID();
                getExamPresenter().centerName = getExamPresenter().quesRecordItem.getCenterName();
                break;

            case 114:
            case 115:
                getExamPresenter().siteCourseId = intent.getStringExtra("ARGS_SETS_SITE_COURSEID");
                getExamPresenter().courseId = intent.getStringExtra("ARGS_EDU_SUBJECT_ID");
                getExamPresenter().stageId = intent.getIntExtra("fromRow", 0);
                getExamPresenter().gradeId = intent.getIntExtra("toRow", 50);
                break;

            case 112:

                getExamPresenter().recordHistory = (RecordHistoryBean) intent
                        .getSerializableExtra("ARGS_QUES_RECORD");
                // A resumed record brings back the answers that saveRecord kept with it.
                if (getExamPresenter().recordHistory != null && getExamPresenter().recordHistory.getUserAnswerHashMap() != null) {
                    getExamPresenter().userAnswers.putAll(getExamPresenter().recordHistory.getUserAnswerHashMap());
                    getExamPresenter().unknownIds.addAll(getExamPresenter().recordHistory.getUserAnswerHashMap().keySet());
                }

            // 112 has no break and falls into this case, so a resumed record also reads the paper,
            // center, subject and course extras that 111 uses.
            case 111:
                getExamPresenter().paperItem = (PaperItemBean) intent
                        .getSerializableExtra("paper");
                getExamPresenter().center = (CenterBean) intent.getSerializableExtra("center");
                getExamPresenter().centerId = getExamPresenter().center.getCenterID();
                getExamPresenter().centerName = getExamPresenter().center.getCenterName();
                getExamPresenter().siteCourseId = getExamPresenter().center.getSiteCourseID();
                getExamPresenter().courseId = intent.getStringExtra("ARGS_EDU_SUBJECT_ID");
                getExamPresenter().paperKey = intent.getStringExtra("ARGS_COURSE_ID");

                break;
            case 113:
                getExamPresenter().pointOpenType = intent.getStringExtra("POPUP_ARGS_POINT_OPEN_TYPE");
                getExamPresenter().cwId = intent.getStringExtra("POPUP_ARGS_TEST_CW_ID");
                getExamPresenter().testId = intent.getStringExtra("POPUP_ARGS_TEST_ID");

                break;
            default:
                break;
        }
        // Runs for every commandCode, including ones no case handles, with only the fields set
        // above.
        getExamPresenter().retry();
    }

    /**
     * The translucent status-bar flag needs API 19 or higher, so older devices keep the default
     * bar. After the flag is set, the title is padded down by the status bar height so it is not
     * drawn under the bar.
     */
    @Override
    protected void setupStatusBar() {
        if (!statusBarEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        if (findViewById(R.id.base_title) == null) {
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The same condition as createTitleView picks the main title colour; every other mode gets
        // gray.
        findViewById(R.id.base_title).setPadding(0, StatusBarUtil.getStatusBarHeight(activityContext), 0, 0);

        if (commandCode == 113 || QuestionTypeCheck.isType120Or121(commandCode)) {
            findViewById(R.id.base_title).setBackgroundColor(
                    getResources().getColor(R.color.title_main_color));
        } else {
            findViewById(R.id.base_title).setBackgroundColor(
                    getResources().getColor(R.color.gray));
        }
    }

    /**
     * Must run first: it sets commandCode and the content view that initViews and the rest look
     * up.
     */
    @Override
    protected void initConfig() {
        commandCode = getIntent().getIntExtra("cmd", -1);
        // 113 asks for landscape only when the screen is currently portrait; every other code is
        // forced to portrait.
        if (commandCode == 113) {
            // 屏幕横屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setContentView(R.layout.qbank_activity_point_pop_do_question);
        } else {
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.qbank_activity_do_question);
        }

    }

    /**
     * Passes commandCode to the presenter as examMode, binds the views, then hides or relabels
     * parts per mode.
     */
    @Override
    protected void initViews() {
        getExamPresenter().examMode = commandCode;

        questionViewPager = (FilterableViewPager) findViewById(R.id.question_viewpager);
        errorContainer = (FrameLayout) findViewById(R.id.fl_error_container);
        doQuestionBar = (DoQuestionBar) findViewById(R.id.do_question_bar);
        doQuestionBar.setDoQuestionMode(true);
        doQuesTitleView = (DoQuesTitleView) findViewById(R.id.do_ques_title_view);

        currentQuestionBar = (CurrentQuestionBar) findViewById(R.id.current_ques_bar);

        // 只有知识点练习
        if (commandCode == 113) {
            titleView.getTitleTextView().setText("知识点练习");
            ((Button) findViewById(R.id.bar_left_btn)).setBackgroundResource(R.drawable.study_nav_btn_gb);
            pointPopTitleView = (PointPopTitleView) findViewById(R.id.point_pop_title_view);
            pointPopTitleView.setVisibility(View.VISIBLE);
            doQuestionBar.setVisibility(View.GONE);
            doQuesTitleView.setVisibility(View.GONE);
            currentQuestionBar.setVisibility(View.GONE);
        }

        if (QuestionTypeCheck.isType120Or121(commandCode)) {
            titleView.getTitleTextView().setText("详情");
            doQuestionBar.setVisibility(View.GONE);
            doQuesTitleView.setVisibility(View.GONE);
            // Only 120 turns on error-store solution mode; 121 gets the same detail title but with
            // the flag off.
            currentQuestionBar.setErrorStoreSolutionMode(commandCode == 120);
        }

    }

    /**
     * Forwards to pointPopTitleView, which exists only in the 113 layout.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        pointPopTitleView.showTestResult(visible);
    }

    /**
     * Receives each question-id list from the presenter. The first call builds the adapter. When
     * textSizeMax is 256 and a record exists, it restores the saved timer and page. Later calls
     * refresh the adapter in place and keep the current position. Per-mode button visibility is
     * then applied, and view-only modes switch to 257 while the others start a timer.
     */
    @Override
    public void showSelectList(ArrayList<String> selectList) {
        errorContainer.setVisibility(View.GONE);
        doQuestionBar.setCanClickForBtn(true);
        int index = 0;
        // The null check separates the first load from refreshes such as the one onDeleteSuccess
        // triggers.
        if (questionAdapter == null) {
            doQuestionBar.setDoQuestionMode(true);
            questionAdapter = new QuesFragmentPagerAdapter(getSupportFragmentManager(), selectList, getExamPresenter().textSizeMax,
                    this, commandCode, QuestionTypeCheck.isType120Or121(commandCode),
                    getExamPresenter().paperKey, getExamPresenter().courseId);
            questionViewPager.setAdapter(questionAdapter);

            // Restores a saved session: the timer continues from getLeaveUseTime and the pager
            // jumps to getLeaveIndex, which also becomes the index reported to onPageChanged.
            if (getExamPresenter().textSizeMax == 256 && getExamPresenter().recordHistory != null) {
                doQuestionBar.startTimer(getExamPresenter().recordHistory.getLeaveUseTime());
                questionViewPager.setCurrentItem(getExamPresenter().recordHistory.getLeaveIndex());
                index = getExamPresenter().recordHistory.getLeaveIndex();
            }
        } else {
            // The position is copied into the adapter before notifyDataSetChanged so the rebuilt
            // pages stay on the question being viewed.
            questionAdapter.updateList(selectList);
            questionAdapter.setCurrentPosition(getCurrentPosition());
            questionAdapter.notifyDataSetChanged();
            index = getCurrentPosition();
        }

        // 观察题数变化
        if (selectList != null && selectList.size() > 0)
            onPageChanged(index);

        initPageListener();

        // 114 and 118 hide the collect button; onPageChanged also leaves the collected state alone
        // for these codes.
        if (commandCode == 114 || commandCode == 118) {

            currentQuestionBar.setCollectShow(false);
        }

        // 116 and 111 hide the ask button; 111 additionally hides the answer-analysis entry below.
        if (commandCode == 116 || commandCode == 111) {

            currentQuestionBar.setAskShow(false);
        }

        if (commandCode == 111) {
            doQuestionBar.setAnswerAnalysisVisibleGone(View.GONE);
        }

        // 查看模式不计时，其余启动计时
        if (commandCode == 117 || commandCode == 116 || QuestionTypeCheck.isType120Or121(commandCode)) {
            // Setting 257 before scrollToQuestion lets the "ALL_QUES" key be cached in
            // lastFilterKey.
            getExamPresenter().textSizeMax = 257;
            doQuestionBar.setDoQuestionMode(false);
            // The detail view of a wrong or favourite question opens at the tapped question.
            scrollToQuestion("ALL_QUES", getIntent().getIntExtra("zrQuesNum", 0));

        } else {
            // Every mode that is not view-only starts counting here.
            startTimer();
        }
    }

    /**
     * Sends the intent as a broadcast; nothing is started as an activity here.
     */
    @Override
    public void openIntent(Intent intent) {
        sendBroadcast(intent);
    }

    @Override
    public void gotoLogin() {
        LoginNavigator.openLogin(activityContext);
    }

    /**
     * Asks before submitting. A forced submit (time up) hides the cancel button, so confirm is the
     * only way out. Otherwise the text compares answered count to question count: for example 8
     * answers of 10 questions gives the "not finished" prompt, and 10 of 10 gives the plain one.
     */
    @Override
    public void setEditable(boolean finishByHandPaper) {

        String message;
        if (finishByHandPaper) {
            message = "交卷时间已到，请确认交卷";
        } else
            message = (getExamPresenter().userAnswers.size() < getExamPresenter().paperQuestionMap.size()) ? "您还有题目未做完，确认交卷吗？"
                    : "交卷后对试卷判分，是否交卷？";

        final ConfirmDialog dialog = new ConfirmDialog(activityContext);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.showTitle();
        dialog.setContent(message);
        dialog.getViewHolder().leftButton.setText("确定");
        dialog.getViewHolder().rightButton.setText("取消");
        dialog.setCanceledOnTouchOutside(false);
        // With the right button gone and outside touches ignored, the time-up dialog cannot be
        // left without submitting.
        if (finishByHandPaper) {
            dialog.getViewHolder().rightButton.setVisibility(View.GONE);
        }
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击交卷查看结果
                loadingDialog = CommonUtils.showProgressDialog(activityContext, loadingDialog, getString(R.string.exam_result_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                getExamPresenter().finishPaper();
                // 显示答题卡
                showTestFragment();
                // 切换显示的属性(底部计时、显示全部题)
                finishAnswering();
                // 如果, 还是没有加载出结果需取消掉
                CommonUtils.dismissProgressDialog(loadingDialog);
                dialog.dismiss();
            }
        });
        // Cancel resumes the bar's timer so answering continues.
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击取消继续计时做题,隐藏对话框
                dialog.dismiss();
                doQuestionBar.resumeTimer();
            }
        });

    }

    /**
     * After a wrong question is deleted, its id is dropped and the shortened list goes back
     * through showSelectList, which updates the existing adapter.
     */
    @Override
    public void onDeleteSuccess(String questionId) {
        showMessage("删除错题成功");
        getExamPresenter().questionIds.remove(questionId);
        showSelectList(getExamPresenter().questionIds);
    }

    /**
     * 交卷后停止计时并切换到查看模式
     */
    public void finishAnswering() {
        // The timer stops before the switch to 257; from then on showNextPage and the back key
        // lead to the answer card instead of the answer sheet.
        doQuestionBar.stopTimer();
        // 切换到全部题
        getExamPresenter().textSizeMax = 257;
        doQuestionBar.setDoQuestionMode(false);
    }

    /**
     * Shows a 1-based number against the filtered display list, for example position 0 of 20 shown
     * questions gives 1 of 20. The 120/121 detail modes also reveal the action button.
     */
    @Override
    public void selectItem(String id, int titleOrPosition) {

        // 题数改变
        currentQuestionBar.setQuestionInfo(id, titleOrPosition + 1, questionAdapter.getDisplayList()
                .size());

        if (QuestionTypeCheck.isType120Or121(commandCode))
            currentQuestionBar.setTvActionVisibility(true);

    }

    /**
     * Returns the bar's spent time, or 0 before doQuestionBar is bound.
     */
    @Override
    public long getSelectedId() {
        return doQuestionBar == null ? 0 : doQuestionBar.getSpendTime();
    }

    /**
     * Tracks when the user drags at either end of the pager. onPageScrolled marks the last page
     * (isLoading) and the first page (isSaving). onPageScrollStateChanged sets isRecordSaved only
     * while the state is 1, which ViewPager uses for dragging.
     */
    public void initPageListener() {
        questionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // handle change of position
                onPageChanged(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The adapter check keeps this from running before showSelectList has attached the
                // adapter.
                if (questionViewPager != null && questionViewPager.getAdapter() != null) {
                    getExamPresenter().isLoading = position == questionViewPager.getAdapter().getCount() - 1;
                }

                // 是否在第一页
                getExamPresenter().isSaving = position == 0;

                // A drag resting on the last page with no pixel offset, in a mode matching
                // isType11Or12 and with autoSave set, advances the paging fields once and clears
                // autoSave. For example pageNum 1 and textSizeDefault 20 become pageNum 21, and
                // textSizeMin 1 becomes 21 with currentIndex 0.
                if (getExamPresenter().isLoading && getExamPresenter().isRecordSaved && positionOffsetPixels == 0) {
                    if (getExamPresenter().autoSave && QuestionTypeCheck.isType11Or12(commandCode)) {// 加载数据

                        getExamPresenter().autoSave = false;
                        ToastUtil.showToast(DoQuestionActivity.this, "最后一页,加载新数据");
                        getExamPresenter().currentIndex = getExamPresenter().textSizeMin - 1;
                        getExamPresenter().pageNum += getExamPresenter().textSizeDefault;// 由于加载更多使用分页查询, page++
                        getExamPresenter().textSizeMin += getExamPresenter().textSizeDefault;
                    }
                } else if (getExamPresenter().isSaving
                        && getExamPresenter().isRecordSaved
                        && positionOffsetPixels == 0
                        && getExamPresenter().showAnswer
                        && QuestionTypeCheck.isType11Or12(commandCode)) {
                    // index 从0开始
                    getExamPresenter().showAnswer = false;
                    // On the first page, the same fields step back by textSizeDefault unless
                    // pageNum is already 1. showAnswer is cleared either way, so each drag only
                    // acts once.
                    if (getExamPresenter().pageNum != 1) {
                        ToastUtil.showToast(DoQuestionActivity.this, "加载新数据");
                        getExamPresenter().currentIndex = getExamPresenter().pageNum - 1;
                        getExamPresenter().pageNum -= getExamPresenter().textSizeDefault;
                        getExamPresenter().textSizeMin -= getExamPresenter().textSizeDefault;

                    } else {
                        ToastUtil.showToast(DoQuestionActivity.this, "已经是第一页");
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1 is the dragging state, so the paging checks above act only during a user drag,
                // not during programmatic page changes.
                getExamPresenter().isRecordSaved = state == 1;
            }
        });
    }

    /**
     * 111 starts the paper timer with the paper's limit converted from minutes to seconds, for
     * example 90 gives 5400. Every other code uses the point timer.
     */
    private void startTimer() {
        if (commandCode == 111) {
            doQuestionBar.startPaperTimer(getExamPresenter().paperItem.getContestTimeLimit() * 60);
        } else {
            doQuestionBar.startPointTimer();
        }
    }

    /**
     * The four result buttons and the title back button exist only in the 113 layout, so they are
     * wired only for that code; both bars are wired in every mode.
     */
    @Override
    protected void initListeners() {
        if (commandCode == 113) {
            titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleBackPressed();
                }
            });

            pointPopTitleView.findViewById(R.id.tv_submit).setOnClickListener(this);
            pointPopTitleView.findViewById(R.id.tv_study_again).setOnClickListener(this);
            pointPopTitleView.findViewById(R.id.tv_test_again).setOnClickListener(this);
            pointPopTitleView.findViewById(R.id.tv_continue_study).setOnClickListener(this);
        }
        doQuestionBar.setDoQuestionBarCallback(this);
        currentQuestionBar.setCurrentQuestionBarCallback(this);

    }

    /**
     * Refreshes the cached item's state before returning it: 1 when the question has a non-empty
     * saved answer, otherwise 0.
     */
    private AnswerItemView.ProgressItem getAnswerItemView(int position) {
        if (answerItemViews == null) {
            buildAnswerItemViews();
        }
        // Clamps the lookup index into questionIds, for example position 12 with 10 ids reads id
        // 9, and position 0 with no ids stays 0.
        int validPosition = Math.max(0, Math.min(position, ListUtils.getSize(getExamPresenter().questionIds) - 1));
        UserAnswer userAnswer = getExamPresenter().userAnswers.get(getExamPresenter().questionIds.get(validPosition));
        if (userAnswer != null && !StringUtil2.isEmpty(userAnswer.getUserAnswer())) {
            answerItemViews[position].setState(1);
        } else {
            answerItemViews[position].setState(0);
        }
        return answerItemViews[position];
    }

    /**
     * One item per question id, in questionIds order, each built from that id's QuestionArray.
     */
    private void buildAnswerItemViews() {
        int count = getExamPresenter().questionIds.size();
        answerItemViews = new AnswerItemView.ProgressItem[count];
        for (int i = 0; i < count; i++) {
            final AnswerItemView.ProgressItem item = new AnswerItemView.ProgressItem(getExamPresenter().questionArrayMap.get(getExamPresenter().questionIds.get(i)));
            answerItemViews[i] = item;
        }
    }

    /**
     * The pager's current item is the single source of the current position used throughout.
     */
    private int getCurrentPosition() {
        return questionViewPager.getCurrentItem();
    }

    /**
     * Runs on every page change and also by hand where the pager fires no event, as on the first
     * load and on a refilter that keeps the same position.
     */
    private void onPageChanged(int position) {
        // this page changed
        String id = questionAdapter.getItemKey(position);
        getExamPresenter().showPartTitle(position, id, commandCode);
        // Modes 115/119 mark every question as collected. Modes 114/118 never touch the flag, and
        // its button is hidden there. All others ask the presenter.
        if (QuestionTypeCheck.isType115Or119(commandCode)) {
            currentQuestionBar.setCollected(true);
        } else if (!QuestionTypeCheck.isType114Or118(commandCode)) {
            currentQuestionBar.setCollected(getExamPresenter().isQuestionFavorite(id));
        }
        refreshSubQuestionState();
    }

    private String getCurrentQuesId() {
        // Empty id when the current position is not below questionAdapter.getCount().
        return (questionAdapter.getCount() > getCurrentPosition()) ? questionAdapter.getItemKey(getCurrentPosition()) : "";
    }

    /**
     * When the current question's childIndex is 1, its fragment's stem is forced visible. A
     * fragment not yet cached is skipped.
     */
    private void refreshSubQuestionState() {
        QuestionArray current = QuestionHelper.getQuestionArray(getExamPresenter().questionArrayMap, getCurrentQuesId());
        // A missing id yields an empty current id, which is still passed to
        // QuestionHelper.getQuestionArray.
        if (current.getChildIndex() == 1) {
            QuestionFragment f = getCurrentFragment();
            if (f != null) {
                f.setStemVisible(true);
            }
        }
    }

    /**
     * Null before the adapter exists and while the fragment for the current position has not been
     * cached yet.
     */
    private QuestionFragment getCurrentFragment() {
        return questionAdapter == null ? null : (QuestionFragment) questionAdapter.getCachedFragment(getCurrentPosition());
    }

    /**
     * 做题中显示答题器，否则显示答题卡
     */
    private void showNextPage() {
        if (getExamPresenter().textSizeMax == 256) {
            // 答题器
            showAnswerSheetFragment();
        } else {
            // 答题卡
            showTestFragment();
        }
    }

    /**
     * Drives the answer sheet used while answering. close only hides the fragment, so
     * showAnswerSheetFragment can show the same instance again. Unanswered count is ids minus
     * answers, for example 10 ids and 3 answers gives 7.
     */
    AnswerSheetFragment.AnswerSheetCallback answerSheetCallback = new AnswerSheetFragment.AnswerSheetCallback() {
        @Override
        public void onQuestionSelected(int position) {
            close();
            questionViewPager.setCurrentItem(position);
        }

        // Always reports the close as handled.
        @Override
        public boolean close() {
            hideFragment(AnswerSheetFragment.class);
            return true;
        }

        @Override
        public void onShown() {

        }

        @Override
        public AnswerItemView.BaseItem getAnswerItem(int position) {
            return getAnswerItemView(position);
        }

        @Override
        public void onSubmit() {
            // 交卷
            close();
            getExamPresenter().submitPaper(false);
        }

        @Override
        public QuesPart[] getQuesParts() {
            return getExamPresenter().getQuesParts();
        }


        @Override
        public int getAnsweredCount()// 已做题数
        {
            return getExamPresenter().userAnswers.size();
        }

        @Override
        public int getUnansweredCount()// 未做题数
        {
            return getExamPresenter().questionIds.size() - getExamPresenter().userAnswers.size();
        }
    };

    private void showAnswerSheetFragment() {
        // The tag check keeps a second answer sheet from being added; a sheet closed before is only
        // hidden, so it is shown again. The commit is skipped while finishing.
        android.support.v4.app.Fragment shownSheet = getSupportFragmentManager().findFragmentByTag(AnswerSheetFragment.class.getSimpleName());
        if (shownSheet != null) {
            if (shownSheet.isHidden() && !isFinishing()) {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(
                        R.anim.qbank_in_from_right, R.anim.qbank_out_to_right).show(shownSheet).commit();
            }
            return;
        }
        // The callback is bound before the fragment is added so it is in place once the fragment
        // is attached.
        AnswerSheetFragment sheetFragment = new AnswerSheetFragment();
        answerSheetCallback.bindFragment(sheetFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.qbank_in_from_right, R.anim.qbank_out_to_right);
        transaction.add(R.id.question_root, sheetFragment,
                AnswerSheetFragment.class.getSimpleName());
        if (!isFinishing()) {
            transaction.commit();
        }
    }

    /**
     * The exit animation is set only for the hide. The tag lookup expects the fragment to have
     * been added; the commit is skipped while finishing.
     */
    private void hideFragment(Class fragmentClazz) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.anim.qbank_out_to_right, 0, 0);

        transaction.hide(getSupportFragmentManager().findFragmentByTag(fragmentClazz.getSimpleName()));
        if (!isFinishing()) {
            transaction.commit();
        }
    }

    /**
     * Cannot be cancelled or touched away. Its content counts unanswered questions from the
     * display list, for example 20 shown and 5 answered gives 15 left. Both the button and any
     * dismissal resume the timer.
     */
    private void showRestDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activityContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // Resuming on dismiss as well as on the button covers every way the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doQuestionBar.resumeTimer();
            }
        });
        dialog.setTitleText("休息一下");
        dialog.showTitle();
        dialog.setContent("共"
                + questionAdapter.getDisplayList().size()
                + "道题，剩"
                + (questionAdapter.getDisplayList().size() - (getExamPresenter().userAnswers == null ? 0
                : getExamPresenter().userAnswers.size()))
                + "道未做");
        dialog.getViewHolder().leftButton.setText("继续做题");
        dialog.getViewHolder().rightButton.setVisibility(View.GONE);
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新开始计时
                doQuestionBar.resumeTimer();
                dialog.dismiss();
            }
        });
    }

    /**
     * Submitting (true) always shows the solution; the analysis button (false) toggles it instead.
     * No fragment means nothing happens.
     */
    private void setAnswerFragmentAnswered(boolean answered) {
        QuestionFragment fragment = getCurrentFragment();

        if (fragment != null)
            if (answered) {
                fragment.showSolution();
            } else {
                fragment.toggleSolutionVisibility();
            }
    }

    /**
     * Handles the four 113 result buttons. The study-again and continue buttons return result code
     * 201 with 211 or 210 in "INTENT_TYPE_POINT_TEST" and then close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_study_again:
                showMessage("重学该章");

                Intent intent = new Intent();
                intent.putExtra("INTENT_TYPE_POINT_TEST", 211);
                setResult(201, intent);
                onBackPressed();

                break;
            case R.id.tv_test_again:
                // 清空答案
                getExamPresenter().clearAnswers();
                // Restores the submit button before reloading so the new attempt can be submitted
                // again.
                pointPopTitleView.showSubmitButton();
                // 重新加载数据
                getExamPresenter().retry();
                // Clearing isFinished brings back the exit prompt in handleBackPressed for 113.
                getExamPresenter().isFinished = false;
                showMessage("重新测验");
                break;
            case R.id.tv_submit:
                // 交卷
                getExamPresenter().submitPaper(false);
                // Once isFinished is true, back in 113 leaves without the exit dialog.
                getExamPresenter().isFinished = true;
                // 答案可见，解析可见
                setAnswerFragmentAnswered(true);

                break;
            case R.id.tv_continue_study:
                showMessage("继续学习");
                // setResult must come before onBackPressed so the caller receives it when the
                // activity finishes.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("INTENT_TYPE_POINT_TEST", 210);
                setResult(201, resultIntent);

                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * This activity serves as its own display-options callback for the fragments.
     */
    @Override
    public QuestionFragment.QuestionCallback getDisplayOptions() {
        return this;
    }

    @Override
    public HashMap<String, UserAnswer> getUserAnswers() {
        return getExamPresenter().userAnswers;
    }

    /**
     * Exposes the presenter's textSizeMax (256 while answering, 257 when reviewing) to the
     * question fragments.
     */
    @Override
    public int getSourceId() {
        return getExamPresenter().textSizeMax;
    }

    @Override
    public void onCollectClick() {
        // Collecting is offered only in collected mode and in 112, 117, 116 and 111, and it needs
        // a network. The bar state flips before the request. Un-collect goes through
        // collectQuestion; collect uploads with the current paper id, which comes from an empty
        // bean when the position is not below getCount().
        if (QuestionTypeCheck.isType115Or119(commandCode) || commandCode == 112
                || commandCode == 117 || commandCode == 116 || commandCode == 111) {
            if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                ToastUtil.showText(activityContext, "请联网后操作");
            } else if (currentQuestionBar.isCollected()) {
                ToastUtil.showText(activityContext, "已取消收藏");
                currentQuestionBar.setCollected(false);
                getExamPresenter().collectQuestion(getCurrentQuesId());
            } else {
                ToastUtil.showText(activityContext, "已收藏");
                currentQuestionBar.setCollected(true);
                getExamPresenter().uploadQuestionReport(getCurrentPaperInfo().getPaperID(), getExamPresenter().siteCourseId, getCurrentQuesId());
            }
        }
    }

    /**
     * siteCourseId is parsed as an int; a null or non-numeric value throws and is caught, so the
     * question page simply does not open.
     */
    @Override
    public void onAskClick() {
        try {
            FaqExamMainActivity.startExamMain(activityContext, getCurrentQuesId(), Integer.parseInt(getExamPresenter().siteCourseId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions at or past getCount() get a fresh empty bean, so getPaperID then comes from an
     * unfilled object.
     */
    private PaperQuestionInfoBean getCurrentPaperInfo() {
        return (questionAdapter.getCount() > getCurrentPosition()) ? questionAdapter.getQuestionInfo(getCurrentPosition())
                : new PaperQuestionInfoBean();
    }

    @Override
    public void onCommentClick() {
        showMessage("评论");
    }

    /**
     * Only checks the network; the delete or un-collect choice is made in showDeleteDialog.
     */
    @Override
    public void onActionClick() {
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            showDeleteDialog();
        } else {
            showMessage("请连接网络进行操作");
        }
    }

    /**
     * Cannot be cancelled or touched away. Here left is cancel and right is confirm, the reverse
     * of the submit dialog.
     */
    private void showDeleteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activityContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // 120 asks about deleting the question; every other code asks about un-collecting it.
        dialog.setContent(commandCode == 120 ? "确定要删除该题吗" : "确定不再收藏该题吗");
        dialog.getViewHolder().leftButton.setText("取消");
        dialog.getViewHolder().rightButton.setText("确定");
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm deletes the record for 120 and un-collects through collectQuestion for 121;
        // other codes only dismiss.
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (commandCode == 120)
                    getExamPresenter().deleteQuestionRecord(getCurrentQuesId());

                if (commandCode == 121)
                    getExamPresenter().collectQuestion(getCurrentQuesId());
            }
        });
    }

    @Override
    public void onEvaluateClick() {
        showMessage("评价");
    }

    /**
     * 答题器是否显示
     */
    private boolean isAnswerSheetShowing() {

        // A sheet that was only hidden reports isVisible false, so back then opens the stop dialog
        // rather than closing the sheet.
        AnswerSheetFragment fragment = (AnswerSheetFragment) getSupportFragmentManager().findFragmentByTag(
                AnswerSheetFragment.class.getSimpleName());
        return fragment != null ? fragment.isVisible() : false;
    }

    /**
     * Same check for the answer card; false when it was removed or never added.
     */
    private boolean isTestFragmentShowing() {
        AnswerCardFragment fragment = (AnswerCardFragment) getSupportFragmentManager()
                .findFragmentByTag(AnswerCardFragment.class.getSimpleName());
        return fragment != null ? fragment.isVisible() : false;
    }

    /**
     * Moves to a position within a filtered view. Reusing the cached key skips the refilter and
     * changes page only if needed. A new non-empty key refilters the pager and then moves; an
     * empty key does nothing after the state update.
     */
    private void scrollToQuestion(final String key, final int position) {
        onSubmitStateChanged(commandCode);

        if (key == null)
            return;

        // A key is cached only while textSizeMax is 257, so while answering every call filters
        // again.
        if (!StringUtil2.isEmpty(lastFilterKey) && key.equals(lastFilterKey)) {
            if (position != getCurrentPosition())// 如果不是当前的
                questionViewPager.setCurrentItem(position);
        } else if (!TextUtils.isEmpty(key)) {

            if (getExamPresenter().textSizeMax == 257) // 如果是过滤，可以缓存
                lastFilterKey = key;

            // The move waits for the filter to finish, since the pages change only then.
            questionViewPager.filter(key, new Filter.FilterListener() {

                @Override
                public void onFilterComplete(int count) {
                    // Setting the current item to the page already shown fires no page-change
                    // event, so onPageChanged is called directly to refresh the bars.
                    if (position == getCurrentPosition())// 如果是当前的
                    {
                        onPageChanged(position);
                    }
                    questionViewPager.setCurrentItem(position);
                }
            });
        }

    }

    /**
     * Removes rather than hides, so the next showTestFragment finds no tag, builds a fresh
     * AnswerCardFragment and binds it again.
     */
    private void removeFragment(Class fragmentClazz) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.anim.qbank_out_to_right, 0, 0);

        transaction.remove(getSupportFragmentManager().findFragmentByTag(fragmentClazz.getSimpleName()));
        if (!isFinishing()) {
            transaction.commit();
        }
    }

    private void onSubmitStateChanged(int submitState) {

        if (QuestionTypeCheck.isType114Or118(submitState)) {

        } else if (getExamPresenter().textSizeMax == 257) {
            if (QuestionTypeCheck.isType115Or119(submitState)) {
            } else {
            }
        }
    }

    /**
     * Unanswered questions get result 2; answered ones take getUswerAnswerResult from the saved
     * answer. Indexing and clamping work as in getAnswerItemView.
     */
    private AnswerItemView.ResultItem getAnswerResultItemView(int position) {
        if (answerResultItemViews == null) {
            buildAnswerResultViews();
        }
        int validPosition = Math.max(0, Math.min(position, ListUtils.getSize(getExamPresenter().questionIds) - 1));
        UserAnswer userAnswer = getExamPresenter().userAnswers.get(getExamPresenter().questionIds.get(validPosition));
        if (userAnswer != null && !StringUtil2.isEmpty(userAnswer.getUserAnswer())) {
            answerResultItemViews[position].setResult(userAnswer.getUswerAnswerResult());
        } else {
            answerResultItemViews[position].setResult(2);
        }
        return answerResultItemViews[position];
    }

    /**
     * One result item per question id, in questionIds order.
     */
    private void buildAnswerResultViews() {
        int count = getExamPresenter().questionIds.size();
        answerResultItemViews = new AnswerItemView.ResultItem[count];
        for (int i = 0; i < count; i++) {
            final AnswerItemView.ResultItem item = new AnswerItemView.ResultItem(getExamPresenter().questionArrayMap.get(getExamPresenter().questionIds.get(i)));
            answerResultItemViews[i] = item;
        }
    }

    /**
     * Reuses an answer card already added under its class-name tag and shows it; otherwise creates
     * one, binds answerCardCallback and adds it over question_root. The commit is skipped while
     * finishing.
     */
    public void showTestFragment() {
        AnswerCardFragment answerCardFragment = (AnswerCardFragment) getSupportFragmentManager().findFragmentByTag(AnswerCardFragment.class.getSimpleName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (answerCardFragment == null) {
            answerCardFragment = new AnswerCardFragment();
            answerCardCallback.bindFragment(answerCardFragment);
            transaction.setCustomAnimations(R.anim.qbank_in_from_right, R.anim.qbank_out_to_right);
            transaction.add(R.id.question_root, answerCardFragment,
                    AnswerCardFragment.class.getSimpleName());
        } else {
            transaction.setCustomAnimations(R.anim.qbank_in_from_right, R.anim.qbank_out_to_right);
            transaction.show(answerCardFragment);
        }
        if (!isFinishing()) {
            transaction.commit();
        }
    }

    /**
     * Centres the popup against the screen width and shifts it 50 px left, for example (1080 -
     * 600) / 2 - 50 = 190. update() applies the position after showing.
     */
    private void showCalculatorPopup(View parent) {
        DoQuesMorePopup popup = DoQuesMorePopup.create(activityContext);
        popup.setListener(calculatorCallback);
        popup.showAsDropDown(parent, (CommonUtils.getScreenSize(activityContext)[0] - popup.getWidth()) / 2 - 50, 0);
        popup.update();
    }

    /**
     * Handed to the answer card as they are; nothing in this class adds to them.
     */
    ArrayList<String> flaggedIds = new ArrayList<>();
    ArrayList<String> unflaggedIds = new ArrayList<>();
    /**
     * Drives the answer card shown after submitting or while reviewing. Its items report results,
     * and its buttons refilter the pager through scrollToQuestion.
     */
    AnswerCardFragment.AnswerCardCallback answerCardCallback = new AnswerCardFragment.AnswerCardCallback() {
        @Override
        public void onQuestionSelected(int position) {
            close();
            // The adapter position is set before the refilter so the rebuilt pages land on the
            // chosen question.
            questionAdapter.setCurrentPosition(position);
            scrollToQuestion("ALL_QUES", position);
        }

        @Override
        public boolean close() {
            removeFragment(AnswerCardFragment.class);
            return true;
        }

        @Override
        public void onShown() {

        }

        @Override
        public AnswerItemView.BaseItem getAnswerItem(int position) {
            return getAnswerResultItemView(position);
        }

        @Override
        public QuesPart[] getQuesParts() {
            return getExamPresenter().getQuesParts();
        }

        // The mistakes view starts at its first question under the "MIS_QUES" key.
        @Override
        public void onShowMistakes() {
            close();
            scrollToQuestion("MIS_QUES", 0);
        }

        @Override
        public void onShowAll() {
            close();
            scrollToQuestion("ALL_QUES", 0);
        }

        // Builds the result anew on every call from the current paper, ids and answers.
        @Override
        public ExamResultBean getExamResult() {
            return getExamPresenter().buildExamResult(getExamPresenter().paperItem, getExamPresenter().questionIds, getExamPresenter().userAnswers);
        }

        @Override
        public boolean isScoreVisible() {
            return true;
        }

        @Override
        public void onBack() {
            onBackClick();
        }

        @Override
        public boolean isAnalysisVisible() {
            return true;
        }

        @Override
        public ArrayList<String> getUnflaggedIds() {
            return unflaggedIds;
        }

        @Override
        public ArrayList<String> getFlaggedIds() {
            return flaggedIds;
        }

        @Override
        public int getCommandCode() {
            return commandCode;
        }
    };


    /**
     * Text size changes go straight to the presenter; the calculator opens as a dialog fragment
     * tagged "calculatorDialog".
     */
    private DoQuesMorePopup.MoreMenuListener calculatorCallback = new DoQuesMorePopup.MoreMenuListener() {
        @Override
        public void onTextSizeChanged(int size) {
            getExamPresenter().setTextSize(size);

        }

        @Override
        public void onCalculatorClick() {
            // 计算器
            CalculatorDialogFragment dialog = new CalculatorDialogFragment();
            dialog.show(getSupportFragmentManager(), "calculatorDialog");
        }
    };

    /**
     * The bar's back button follows the same rules as the hardware back key.
     */
    @Override
    public void onBackClick() {
        handleBackPressed();
    }

    @Override
    public void onClockClick() {
        showRestDialog();
    }

    /**
     * Opens the answer sheet or the answer card depending on textSizeMax.
     */
    @Override
    public void onAnswerCardClick() {
        showNextPage();
    }

    /**
     * true means the time ran out; handleBackPressed for 111 passes false.
     */
    @Override
    public void onSubmitPaper(boolean finishByHandPaper) {
        getExamPresenter().submitPaper(finishByHandPaper);
    }

    @Override
    public void onMoreClick() {
        showCalculatorPopup(doQuestionBar);
    }

    @Override
    public void onAnalysisClick() {
        setAnswerFragmentAnswered(false);
    }

    @Override
    public void onMistakeRecordClick() {
    }

    @Override
    public void onTimeTick(long seconds) {
    }

    @Override
    public void showSelectEmpty() {
        // position's cached fragment should respond to empty answer
        QuestionFragment current = getCurrentFragment();
        // Only a current fragment in isZhuGuanMode is synced. Its answer goes into userAnswers and
        // unknownIds by the same rules as saveUserAnswer. The stop dialog calls this before
        // leaving so that answer is kept.
        if (current != null && current.isZhuGuanMode()) {
            UserAnswer answer = current.getZhuGuanUserAnswer();
            if (QuestionHelper.isAnswerEmpty(answer)) {
                getExamPresenter().userAnswers.remove(answer.getQuestionId());
                getExamPresenter().unknownIds.remove(answer.getQuestionId());

            } else {

                getExamPresenter().userAnswers.put(answer.getQuestionId(), answer);
                if (!getExamPresenter().unknownIds.contains(answer.getQuestionId())) {
                    getExamPresenter().unknownIds.add(answer.getQuestionId());

                }
            }
        }
    }

    /**
     * An empty answer removes the question from both userAnswers and unknownIds. A non-empty one
     * is stored, its id is appended to unknownIds at most once, and it is shown on the current
     * fragment. autoNext then moves on, except in 113.
     */
    @Override
    public void saveUserAnswer(UserAnswer answer, boolean autoNext) {
        // persistent first
        if (QuestionHelper.isAnswerEmpty(answer)) {
            getExamPresenter().userAnswers.remove(answer.getQuestionId());
            getExamPresenter().unknownIds.remove(answer.getQuestionId());

        } else {

            getExamPresenter().userAnswers.put(answer.getQuestionId(), answer);
            if (!getExamPresenter().unknownIds.contains(answer.getQuestionId())) {
                getExamPresenter().unknownIds.add(answer.getQuestionId());

            }

            QuestionFragment current = getCurrentFragment();
            current.setSolutionAnswer(answer);
        }

        // 113 never advances automatically, so the user stays on the question after answering.
        if (autoNext && (this.commandCode != 113)) {
            scrollToNextQuestion();
        }
    }

    // / 做题时间
    @Override
    public void onQuestionShown(String questionId) {
        // Stores the bar's clock, cast to int, at the moment the question appears;
        // onQuestionHidden reads and removes it.
        getExamPresenter().partScoreMap.put(questionId, (int) doQuestionBar.getClockNowTime());
    }

    @Override
    public void onQuestionHidden(String questionId) {

        int startTime = getExamPresenter().partScoreMap.get(questionId) == null ? 0
                : getExamPresenter().partScoreMap.get(questionId);
        getExamPresenter().partScoreMap.remove(questionId);

        // Seconds spent while this question was shown: the clock now minus the start saved in
        // onQuestionShown, made positive whichever way the clock runs and raised to at least 1.
        // A missing start counts as 0. Example: shown at 30, hidden at 75, with 40 already stored,
        // puts 85 in partCountMap.
        int timeUse = (int) Math.abs(doQuestionBar.getClockNowTime() - startTime);
        if (timeUse == 0) {
            timeUse = 1;
        }
        int allTime = getExamPresenter().partCountMap.get(questionId) == null ? 0
                : getExamPresenter().partCountMap.get(questionId);
        // timeUse is at least 1 and a stored total is at least 0, so the sum normally passes this
        // check.
        if (allTime + timeUse > 0)
            getExamPresenter().partCountMap.put(questionId, allTime + timeUse);
    }

    /**
     * The presenter's questionIndexMap is shared with the fragments as is.
     */
    @Override
    public HashMap<String, Integer> getAnswerMap() {
        return getExamPresenter().questionIndexMap;
    }

    /**
     * Each of these lookups returns null when the presenter's map is null.
     */
    @Override
    public PaperQuestionInfoBean getQuestion(String key) {
        return getExamPresenter().paperQuestionMap == null ? null : getExamPresenter().paperQuestionMap.get(key);
    }

    @Override
    public UserAnswer getUserAnswer(String key) {
        return getExamPresenter().userAnswers == null ? null : getExamPresenter().userAnswers.get(key);
    }

    @Override
    public QuestionArray getQuestionArray(String key) {
        return getExamPresenter().questionArrayMap == null ? null : QuestionHelper.getQuestionArray(getExamPresenter().questionArrayMap, key);
    }

    /**
     * Asks the adapter to prepare the fragments next to the current one when a solution is shown.
     */
    @Override
    public void onShowAnalysis() {
        if (questionAdapter != null) {
            questionAdapter.preloadAdjacent(getCurrentPosition());
        }
    }

    /**
     * Moves to the next question when there is one, for example position 8 of 10 goes to 9. On the
     * last page only 112 opens the answer sheet; other codes stay put.
     */
    private void scrollToNextQuestion() {
        final int index = getCurrentPosition() + 1;
        int count = questionAdapter.getCount();
        if (index < count) {
            // Posting makes the page change run after the current callback returns, and false
            // turns off the slide animation.
            questionViewPager.post(new Runnable() {
                @Override
                public void run() {
                    questionViewPager.setCurrentItem(index, false);
                }
            });
        } else if (commandCode == 112) {
            showAnswerSheetFragment();
        }
    }


    /**
     * Shows the empty or error view with a retry button. A blank message falls back to the default
     * text, and retry calls presenter.retry() again.
     */
    @Override
    public void showProgress(boolean show, String emptyMessage) {
        hideLoading();
        String msg = TextUtils.isEmpty(emptyMessage) ? "暂无题目数据" : emptyMessage;
        topView.setEmptyText(msg);
        topView.showRetry(show);
        topView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载数据
                getExamPresenter().retry();
            }
        });
        topView.setVisible(true);
        // topView is detached from whatever parent it has before being added here, since a view
        // cannot have two parents; repeated calls move it back into the same container.
        errorContainer.setVisibility(View.VISIBLE);
        ((FrameLayout) topView.getView().getParent()).removeView(topView.getView());
        errorContainer.addView(topView.getView());
        // Bar buttons stay disabled until showSelectList re-enables them on the next successful
        // load.
        doQuestionBar.setCanClickForBtn(false);

    }

    /**
     * The back rules per mode. 113 asks before leaving until finished. 111 submits until finished.
     * While answering, back closes a shown answer sheet, else offers the stop dialog. While
     * reviewing, back leaves only when the answer card is showing, else shows the card.
     */
    public void handleBackPressed() {
        if (commandCode == 113) {
            if (!getExamPresenter().isFinished) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        } else if (commandCode == 111) {
            if (!getExamPresenter().isFinished) {
                onSubmitPaper(false);
            } else {
                super.onBackPressed();
            }
        } else if (getExamPresenter().textSizeMax == 256) {
            if (isAnswerSheetShowing()) {
                answerSheetCallback.close();
            } else {
                showStopDialog();
            }

        } else {
            if (isTestFragmentShowing()) {
                super.onBackPressed();
            } else {
                showTestFragment();
            }

        }
    }

    /**
     * The back key is consumed and routed through handleBackPressed, so the default finish never
     * runs directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A type description arrives in every mode, but only the 113 title view shows it.
     */
    @Override
    public void onQuesTypeChanged(String typeDesc) {
        if (!StringUtil2.isEmpty(typeDesc) && (pointPopTitleView != null)) {
            pointPopTitleView.setQuesType(typeDesc);
        }
    }

    /**
     * Offers submit, stop or continue. Stop leaves at once for codes matching matchesType11Or12.
     * 112 first saves progress, then the current subjective answer is synced through
     * showSelectEmpty before the activity backs out.
     */
    private void showStopDialog() {
        stopDialog = new DoQuesConfirmDialog(activityContext);
        stopDialog.setTitleText("温馨提示");
        stopDialog.setMessageText("您已经开始做题,请选择");
        stopDialog.setSubmitButton("交卷", new DoQuesConfirmDialog.SubmitListener() {
            @Override
            public void onSubmit() {

                getExamPresenter().submitPaper(false);

                stopDialog.dismiss();
            }
        });

        stopDialog.setStopButton("停止做题", new DoQuesConfirmDialog.StopListener() {
            @Override
            public void onStop() {

                stopDialog.dismiss();

                // This check uses matchesType11Or12, while the pager listener uses isType11Or12.
                if (QuestionTypeCheck.matchesType11Or12(commandCode)) {

                    DoQuestionActivity.this.onBackPressed();
                    return;
                }
                if (commandCode == 112) {

                    getExamPresenter().saveProgress();
                }

                // Syncing here keeps the subjective answer that is being typed, so the check below
                // counts it.
                showSelectEmpty();
                if (getExamPresenter().userAnswers == null || getExamPresenter().userAnswers.size() == 0) {
                    DoQuestionActivity.this.onBackPressed();
                } else {
                    DoQuestionActivity.this.onBackPressed();
                    DoQuestionActivity.super.onBackPressed();
                }
            }
        });

        // Continue only closes the dialog.
        stopDialog.setContinueButton("继续做题", new DoQuesConfirmDialog.ContinueListener() {
            @Override
            public void onContinue() {
                stopDialog.dismiss();
            }
        });
        stopDialog.show();

    }

    /**
     * 113 only: warns that closing may leave the point uncounted. Cancel keeps the page open, and
     * confirm leaves.
     */
    private void showExitDialog() {

        ConfirmDialog dialog = new ConfirmDialog(activityContext) {

            @Override
            protected void setWindowParams(int width, int gravity) {
                // The dialog is made one third of the display width and centred, whatever width
                // and gravity were requested.
                super.setWindowParams(getWindow().getWindowManager().getDefaultDisplay().getWidth()
                        * 1 / 3, Gravity.CENTER);
            }
        };
        dialog.show();
        dialog.setContent(
                "你如果没有做题，关闭后此知识点将不被计入成绩，请确定是否关闭？");
        dialog.getViewHolder().leftButton.setText("取消");
        dialog.getViewHolder().rightButton.setText("确定");
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 点击界面确定按钮，
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭界面
                dialog.dismiss();
                // Calls the inherited onBackPressed rather than handleBackPressed, so the dialog
                // does not open again.
                DoQuestionActivity.this.onBackPressed();

            }
        });

    }

    /**
     * For 112, an unfinished session stores its page and spent time through saveRecord;
     * initContent and showSelectList read these back on the next launch.
     */
    @Override
    protected void onDestroy() {
        if (commandCode == 112) {
            if (!getExamPresenter().isFinished) {
                // Runs before super.onDestroy, while the pager and bar can still be read.
                getExamPresenter().saveRecord(getCurrentPosition(), doQuestionBar.getSpendTime());
            }
        }
        super.onDestroy();
    }
}
