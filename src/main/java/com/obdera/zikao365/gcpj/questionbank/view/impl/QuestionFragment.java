/*
 * Shows one exam question inside a fragment as a stack of panels: the stem, then either options or
 * a subjective-answer panel, an optional "view analysis" button, the solution, and a
 * parent-question bar fixed to the bottom. onCreate reads the factory arguments. onActivityCreated
 * then pulls the question, its QuestionArray and any saved answer through QuestionCallback, and
 * onResume rebuilds every panel from that state. Option changes, and in mode 256 subjective
 * answers on hiding, go back through the callback as UserAnswer objects with a computed score. A
 * broadcast receiver and the stored user text size keep panel font sizes in step.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionHelper;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeCheck;
import com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons.ParentQuestionFragment;
import com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons.QuestionBaseFragment;
import com.obdera.zikao365.gcpj.questionbank.view.widget.OptionPanel;
import com.obdera.zikao365.gcpj.questionbank.view.widget.ParentQuestionLittlePanel;
import com.obdera.zikao365.gcpj.questionbank.view.widget.QuestionContentPanel;
import com.obdera.zikao365.gcpj.questionbank.view.widget.ShowAnswerAnalysisView;
import com.obdera.zikao365.gcpj.questionbank.view.widget.SolutionPanel;
import com.obdera.zikao365.gcpj.questionbank.view.widget.ZhuGuanQuesExamPanel;

import java.util.HashMap;

import org.qcode.qskinloader.SkinManager;
import org.simple.eventbus.EventBus;

/**
 * Arguments travel in a Bundle built by the static factories, while the callback is held in a
 * field set by setCallback. Nearly every data path checks callback for null before using it.
 */
@SuppressLint("ValidFragment")
public class QuestionFragment<S> extends QuestionBaseFragment {

    /**
     * 题目
     */
    private PaperQuestionInfoBean question;

    /**
     * 课程id
     */
    private String courseId;

    /**
     * 是否是单个的题
     */
    private boolean isSingle = false;

    /**
     * 试题id
     */
    private String questionId;

    /**
     * 题目在列表中的位置
     */
    private int position;

    /**
     * 来源 何种类型的题目
     */
    private int fromSource;

    /**
     * 做题的模式
     */
    private int doQuestionMode;

    /**
     * 是否是查看解析模式
     */
    private boolean solutionMode;

    /**
     * 是否显示解析
     */
    private boolean solutionVisible = false;

    /**
     * 装面板的容器
     */
    private LinearLayout panelContainer;

    /**
     * 是否是主观题模式
     */
    private boolean zhuGuanMode = false;

    /**
     * 添加零散面板的布局 用于别的添加
     */
    private RelativeLayout rootLayout;

    /**
     * 是否已经显示过
     */
    private boolean wasShown = false;
    /**
     * 是否是错题收藏类型来的
     */
    private boolean errorStoreType;
    /**
     * 课程信息
     */
    private String eduSubjectId;
    /**
     * 主观题面板
     */
    private ZhuGuanQuesExamPanel zhuGuanPanel;
    /**
     * 题干面板
     */
    private QuestionContentPanel stemPanel;
    /**
     * 题干
     */
    private QuestionContentPanel contentPanel;
    /**
     * 选项面板
     */
    private OptionPanel optionPanel;
    /**
     * 解析部分
     */
    private SolutionPanel solutionPanel;
    /**
     * 父题面板
     */
    private ParentQuestionLittlePanel parentPanel;
    /**
     * 查看解析容器
     */
    private ShowAnswerAnalysisView answerAnalysisView;
    /**
     * 题目相应回调
     */
    private QuestionCallback callback;
    /**
     * 显示文字大小广播接受者
     */
    private TextSizeReceiver textSizeReceiver;
    /**
     * 显示隐藏题干的TextView
     */
    private TextView stemToggleText;
    /**
     * 题目对应的questionArray
     */
    private QuestionArray questionArray;
    /**
     * Handed to each ParentQuestionLittlePanel built in addParentPanel. Opening a parent question
     * stacks its fragment over R.id.question_root, and array lookups are forwarded to the
     * callback, giving null when none is set.
     */
    private ParentQuestionLittlePanel.ParentQuestionListener parentPanelListener = new ParentQuestionLittlePanel.ParentQuestionListener() {
        @Override
        public void onOpenParentQuestion(ParentQuestionFragment parentQuestion) {
            // getActivity() is dereferenced, so this only works while the fragment is attached.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.qbank_push_bottom_in, R.anim.qbank_push_bottom_out);
            transaction.add(R.id.question_root, parentQuestion, "parentQuestionFragment");
            // The back-stack entry lets the Back key pop the parent question fragment and return
            // to this question.
            transaction.addToBackStack(null);
            transaction.commit();
        }

        @Override
        public QuestionArray getQuestionArray(String questionID) {
            return callback == null ? null : callback.getQuestionArray(questionID);
        }
    };

    /**
     * 新建一个错题收藏类型的实例
     */
    public static QuestionFragment newErrorStoreInstance(String couserId, String paperID,
                                                         int position,
                                                         int doQuestionMode, int fromSource,
                                                         QuestionCallback questionCallback,
                                                         boolean isErrorStoreType,
                                                         String mEduSubjectID) {
        // Adds the error-store flag to the bundle built by newInstance; it is read only in the
        // non-single branch of onCreate(Bundle).
        QuestionFragment questionFragment = newInstance(couserId, paperID, position, doQuestionMode, fromSource, questionCallback, mEduSubjectID);
        // The Bundle returned here is the one newInstance just set, so the flag takes effect as
        // long as it is put before onCreate runs.
        questionFragment.getArguments().putBoolean("isErrorStoreType", isErrorStoreType);
        return questionFragment;
    }

    /**
     * 创建新的实例
     */
    public static QuestionFragment newInstance(String couserId, String paperID, int position,
                                               int doQuestionMode, int fromSource,
                                               QuestionCallback questionCallback,
                                               String mEduSubjectID) {
        // The keys written here must match those read in onCreate(Bundle), including the spelling
        // "couserID"; a mismatch yields null or 0 without error. "isSingle" is not stored, so
        // these instances take the non-single branch and load the question through the callback.
        QuestionFragment questionFragment = new QuestionFragment<>();
        Bundle bundle = new Bundle();
        bundle.putString("couserID", couserId);
        bundle.putString("questionId", paperID);
        bundle.putInt("position", position);
        bundle.putInt("doQuestionMode", doQuestionMode);
        bundle.putInt("fromSource", fromSource);
        bundle.putString("mEduSubjectID", mEduSubjectID);
        questionFragment.setArguments(bundle);
        // The callback is stored on the instance, not in the Bundle, so only the arguments are
        // available to a copy rebuilt from its Bundle.
        questionFragment.setCallback(questionCallback);
        return questionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getString("couserID");
        // newInstance never writes this key, so those instances read false. Only a caller that
        // puts "isSingle" and a serialized "question" reaches the first branch.
        isSingle = getArguments().getBoolean("isSingle");
        eduSubjectId = getArguments().getString("mEduSubjectID", "");
        if (isSingle) {
            question = (PaperQuestionInfoBean) getArguments().getSerializable("question");
            // Defaults to true when the key is missing, so single questions show their solution
            // unless told otherwise.
            solutionMode = getArguments().getBoolean("isSolutionMode", true);
            solutionVisible = solutionMode;//查看解析的模式就显示解析
        } else {
            questionId = getArguments().getString("questionId");
            doQuestionMode = getArguments().getInt("doQuestionMode");
            position = getArguments().getInt("position");
            fromSource = getArguments().getInt("fromSource");
            // 查看解析模式
            if (doQuestionMode == 257) {
                solutionMode = true;
                solutionVisible = true;
            }
            errorStoreType = getArguments().getBoolean("isErrorStoreType", false);
            // Error-store questions start with the solution hidden even in mode 257, and
            // showQuestion adds the "view analysis" button instead. Example: mode 257 with
            // isErrorStoreType true gives solutionMode true and solutionVisible false.
            solutionVisible = solutionVisible && !errorStoreType;
        }
        // Paired with the unregister in onDestroy(); keep both or neither.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.qbank_fragment_question, container, false);
        panelContainer = (LinearLayout) view.findViewById(R.id.ll_question_panel);
        // The layout root must be a RelativeLayout: the cast fails otherwise, and addParentPanel
        // pins the parent bar to its bottom.
        rootLayout = (RelativeLayout) view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills question and questionArray, which showQuestion in onResume() reads.
        loadQuestion();// 加载对应的问题
        // Skin is applied to the inflated tree at this point; the question panels are created
        // later, in onResume.
        SkinManager.getInstance().applySkin(getView(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Panels are rebuilt on every resume from question and the callback, so the screen
        // reflects the stored answer and flags rather than the previous views.
        if (panelContainer != null) {
            panelContainer.removeAllViews();
        }
        // question is null when no callback was set or the callback found nothing, and
        // showQuestion then leaves the container empty.
        showQuestion(question);
    }

    /**
     * 加载对应的问题
     */
    private void loadQuestion() {
        if (callback != null) {
            // When a callback is present, this replaces any question read from the arguments in
            // onCreate.
            question = callback.getQuestion(questionId);// 获取问题
            if (question != null) {
                // The array is looked up by the question's own ID, while the answer lookups below
                // use the argument questionId.
                questionArray = callback.getQuestionArray(question.getQuestionID());
                // A saved answer is copied in only when the bean carries none, so an answer
                // already on the question wins.
                if (callback.getUserAnswer(questionId) != null && StringUtil2.isEmpty(question.getUserAnswer())) {
                    UserAnswer userAnswer = callback.getUserAnswer(questionId);// 用户的答案和分数
                    question.setUserAnswer(userAnswer.getUserAnswer());// 设置已经答过的题
                }

            }
        }
    }

    /**
     * 显示对应的问题
     */
    private void showQuestion(PaperQuestionInfoBean question2) {
        if (question2 != null) {
            if (panelContainer != null) {
                panelContainer.removeAllViews();
            }
            // The order of additions fixes the vertical order: stem, options or subjective panel,
            // optional analysis button, then solution.
            addContentPanel(question2,questionArray);// 显示题干的布局
            addOptionPanel(question2);// 显示问题选项的布局
            // The button appears only for error-store questions whose solution is still hidden.
            // Once hideAnswerAnalysis makes the solution visible, later rebuilds skip it.
            if (errorStoreType && !solutionVisible) {//查看错题解析
                //是否显示解析
                showAnswerAnalysis();
            }
            addSolutionPanel(question2);
            // The parent bar goes into rootLayout rather than panelContainer, so it stays at the
            // bottom over the content.
            addParentPanel(question2);
            // Font size is applied last so it reaches the panels just created.
            applyUserTextSize();
        }
    }

    //显示查看解析按钮
    private void showAnswerAnalysis() {
        // A new view is built on each call, and the field keeps only the latest one for
        // hideAnswerAnalysis to remove.
        answerAnalysisView = new ShowAnswerAnalysisView(getContext());
        // Tapping the button removes it, flips the solution's visibility, and then notifies the
        // callback.
        answerAnalysisView.setShowAnswerAnalysisListener(new ShowAnswerAnalysisView.ShowAnswerListener() {
            @Override
            public void onShowAnswer() {
                // 显示解析
                hideAnswerAnalysis();
                // 完整的跳转
                if (callback != null) {
                    callback.onShowAnalysis();
                }
            }
        });
        panelContainer.addView(answerAnalysisView);
    }

    /**
     * 显示题干的布局
     */
    private void addContentPanel(PaperQuestionInfoBean question2, QuestionArray questionArray) {
        // Any exception while building the stem is printed and swallowed, which leaves the stem
        // out while the later panels are still added.
        try {
            // context is the field inherited from QuestionBaseFragment.
            contentPanel = new QuestionContentPanel(context);// 添加题干的布局
            if(questionArray != null){
                // Sources for which isType11To14 is true show the bare stem. Otherwise a
                // standalone question is prefixed with its question index and a sub-question with
                // its child index; for example, index 3 gives "3. " plus the content.
                if (QuestionTypeCheck.isType11To14(fromSource)) {
                    contentPanel.setContent(question2.getContent());
                } else {
                    if (!isSubQuestion(fromSource,question2)) {
                        contentPanel.setContent(questionArray.getQuestionIndex() + ". " + question2.getContent());
                    } else {
                        contentPanel.setContent(questionArray.getChildIndex() + ". " + question2.getContent());
                    }
                }
            }else{
                contentPanel.setContent(question2.getContent());
            }
            panelContainer.addView(contentPanel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示问题选项的布局
     */
    private void addOptionPanel(PaperQuestionInfoBean question2) {
        // A null or empty option list sends the question down the subjective branch.
        int size = question2.getOptions() == null ? 0 : question2.getOptions().size();
        if (size > 0) { // 有选项的题目
            int qtypeId;
            // quesViewType, when present, overrides quesTypeID. A non-numeric value throws
            // NumberFormatException out of showQuestion.
            if (question2.getQuesViewType() == null) {
                qtypeId = question2.getQuesTypeID();
            } else {
                qtypeId = Integer.parseInt(question2.getQuesViewType());
            }
            optionPanel = OptionPanel.createPanel(context, qtypeId);
            optionPanel.bindOptions(question2.getOptions(), String.valueOf(qtypeId),
                    question2.getUserAnswer(), question2.getAnswer(), solutionMode);
            optionPanel.setOptionPanelListener(optionPanelListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Sub-questions outside solution mode get a bottom margin equal to the parent bar's
            // height, keeping their last option clear of the bar pinned below.
            if (question2.getParentID() == 0 || solutionMode) {
                layoutParams
                        .bottomMargin = getResources().getDimensionPixelSize(R.dimen.option_bottom_margin);
                panelContainer.addView(optionPanel, layoutParams);
            } else {//带父题的题目
                layoutParams
                        .bottomMargin = getResources().getDimensionPixelSize(R.dimen.parent_little_panel_height);
                panelContainer.addView(optionPanel, layoutParams);
            }

        } else { // 主观题
            // zhuGuanMode is set here and never cleared. It feeds both buildUserAnswer and the
            // save in setUserVisibleHint.
            zhuGuanMode = true;
            zhuGuanPanel = new ZhuGuanQuesExamPanel(context);
            zhuGuanPanel.setQuestionType(doQuestionMode);
            zhuGuanPanel.bind(question2,
                    (callback == null ? null : callback.getUserAnswer(questionId)));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Raw pixels rather than a dimension resource.
            layoutParams.topMargin = 10;
            panelContainer.addView(zhuGuanPanel, layoutParams);
        }
    }

    /**
     * 答案解析的面板
     */
    private void addSolutionPanel(PaperQuestionInfoBean question2) {
        solutionPanel = new SolutionPanel(context);
        solutionPanel.setQuestion(question2);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin =
                getResources().getDimensionPixelSize(R.dimen.parent_little_panel_height);
        // Sub-questions reserve the parent bar's height under the solution too.
        if(isSubQuestion(fromSource, question2)){
            panelContainer.addView(solutionPanel, layoutParams);
        }else{
            panelContainer.addView(solutionPanel);
        }
        // Visibility follows solutionVisible, so a toggle made before a rebuild carries into the
        // new panel.
        if (solutionVisible) {
            solutionPanel.setVisibility(View.VISIBLE);
        } else {
            solutionPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the answer to the current solution panel. Before the first showQuestion nothing
     * happens, and a later rebuild creates a new panel without it.
     */
    public void setSolutionAnswer(UserAnswer userAnswer) {
        if (solutionPanel != null)
            solutionPanel.setUserAnswer(userAnswer);
    }

    /**
     * 添加父面板
     */
    private void addParentPanel(PaperQuestionInfoBean question2) {
        // Removes the bar from the previous build, because the removeAllViews call on
        // panelContainer does not reach rootLayout.
        if (parentPanel != null && rootLayout != null) {
            rootLayout.removeView(parentPanel);
        }
        if (isSubQuestion(fromSource, question2) && callback != null) {
            parentPanel =
                    new ParentQuestionLittlePanel(
                            fromSource, context,
                            callback.getAnswerMap(), parentPanelListener);
            // An empty part name is used when there is no QuestionArray.
            parentPanel.bind(question2, questionArray == null ? "" : questionArray.getPartName());
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(parentPanel, layoutParams);
        }
    }

    public int getPosition() {
        return position;
    }

    public PaperQuestionInfoBean getQuestion() {
        return question;
    }

    /**
     * 选项变化事件
     */
    private OptionPanel.OnOptionPanelListener optionPanelListener = new OptionPanel.OnOptionPanelListener() {
        @Override
        public void onOptionChanged(String newAnswer, boolean isCorrect) {
            // Writes to the shared question bean first so buildUserAnswer reads the new answer;
            // the bean also carries it into rebuilds in onResume.
            question.setUserAnswer(newAnswer); // 记录到题上
            if (callback != null) {
                // The boolean passed here is whether the chosen option is correct.
                callback.saveUserAnswer(buildUserAnswer(question), isCorrect);
            }
        }
    };

    /**
     * 根据题目构造UserAnswer
     */
    private UserAnswer buildUserAnswer(PaperQuestionInfoBean question2) {
        // zhuGuanMode marks the answer as subjective, which the callback receives along with both
        // answers.
        UserAnswer userAnswer = new UserAnswer(
                question2.getQuestionID(),
                question2.getAnswer(),
                question2.getUserAnswer(), zhuGuanMode
        );
        // A score is computed only for a non-empty answer; an empty one keeps the UserAnswer's
        // initial score.
        if (!TextUtils.isEmpty(question2.getUserAnswer())) {
            // Scoring uses quesTypeID rather than quesViewType, together with the full score and
            // the split score.
            userAnswer.setUserScore(QuestionHelper.calculateScore(question2.getQuesTypeID(), question2.getAnswer(),
                    question2.getUserAnswer(), question2.getScore(), question2.getSplitScore()));
        }
        return userAnswer;
    }

    /**
     * 获取主观题用户答案
     */
    public UserAnswer getZhuGuanUserAnswer() {
        return zhuGuanPanel != null ? zhuGuanPanel.getZhuGuanUserAnswer() : null;
    }

    /**
     * 显示、隐藏分析面板
     */
    public void toggleSolutionVisibility() {
        // Decides from the panel's current visibility, not the field, and keeps solutionVisible in
        // step so that rebuilds keep the choice.
        if (solutionPanel != null) {
            if (solutionPanel.getVisibility() == View.VISIBLE) {
                solutionPanel.setVisibility(View.GONE);
                solutionVisible = false;
            } else {
                solutionPanel.setVisibility(View.VISIBLE);
                solutionVisible = true;
            }
        }

    }

    /**
     * 显示解析
     */
    public void showSolution() {
        if (solutionPanel != null) {
            solutionPanel.setVisibility(View.VISIBLE);
            solutionVisible = true;
        }
    }

    /**
     * 移除查看解析按钮并切换解析的显示
     */
    public void hideAnswerAnalysis() {
        if (answerAnalysisView != null) {
            answerAnalysisView.setVisibility(View.GONE);
            panelContainer.removeView(answerAnalysisView);
        }
        // This toggles rather than shows, so calling it while the solution is already visible
        // hides it.
        toggleSolutionVisibility();

    }

    /**
     * 是否是主观题类型
     */
    public boolean isZhuGuanMode() {
        return zhuGuanMode;
    }

    /**
     * 设置题干的可视状态
     */
    public void setStemVisible(boolean visibility) {
        // Acts only once stemPanel has been assigned, and stemToggleText is then dereferenced too,
        // so the two must be set together.
        if (stemPanel != null) {
            stemPanel.setVisibility(visibility ? View.VISIBLE : View.GONE);
            stemToggleText.setText(visibility ? "隐藏题干" : "显示题干");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (callback != null) {
                // Each show reports onQuestionShown, and a hide reports onQuestionHidden only
                // after a show, tracked by wasShown.
                if (isVisibleToUser) {
                    wasShown = true;
                    callback.onQuestionShown(questionId);
                } else if (wasShown) {
                    callback.onQuestionHidden(questionId);
                    wasShown = false;
                    // 是主观题目模式
                    if (doQuestionMode == 256
                            && zhuGuanMode && zhuGuanPanel != null) {
                        UserAnswer aUserAnswer = zhuGuanPanel.getZhuGuanUserAnswer();
                        if (aUserAnswer != null
                                && !StringUtil2.isEmpty(aUserAnswer.getUserAnswer())) {
                            question.setUserAnswer(aUserAnswer.getUserAnswer());
                        }
                        callback.saveUserAnswer(
                                aUserAnswer, false);
                    }

                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed save does not propagate to the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是小题
     */
    public boolean isSubQuestion(int fromSource, PaperQuestionInfoBean question) {
        boolean isFlag = false;
        // 判断是否是分离型父题
        if (QuestionTypeCheck.isType11To14(fromSource)) {
            // For sources 11 to 14, a sub-question is one with a parent object whose content is a
            // valid string.
            if (question.getParent() != null) {
                isFlag = CommonUtils.isValidString(question.getParent().getContent());// 判断是否有小题
            }
            // 判断是否是聚合型小题
        } else {
            // For other sources, a parentID of 0 means standalone and anything else a
            // sub-question; for example, 57 gives true and 0 false.
            if (!TextUtils.isEmpty("" + question.getParentID())
                    && !"0".equals("" + question.getParentID())) {
                isFlag = true;
            }
        }
        return isFlag;
    }

    /**
     * 设置题目相关回调
     */
    public void setCallback(QuestionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on every attach and unregistered in onDetach(); the two must stay paired.
        textSizeReceiver = new TextSizeReceiver();
        IntentFilter itFilter = new IntentFilter();
        // The same string is used as the extra key read in onReceive.
        itFilter.addAction("action.update.textsize");
        // From Android 13 a receiver registered at run time names whether it is exported; the
        // broadcast comes from this app only.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(textSizeReceiver, itFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(textSizeReceiver,
                    itFilter);
        }
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach(), while the activity that registered the receiver is still
        // reachable.
        getActivity().unregisterReceiver(textSizeReceiver);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收Textsize的变化重新设置题目的大小
     */
    class TextSizeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 16 is used when the extra is missing.
            int textsize = intent.getIntExtra("action.update.textsize",
                    16);// 获取更改后的
            // A receiver registered this way runs on the main thread, so the panels can be updated
            // directly.
            setTextSize(textsize);
        }

    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int textSize) {
        // Only the stem, options and solution are resized; the subjective panel and the parent bar
        // keep their size.
        if (contentPanel != null) {
            contentPanel.setFontSize(textSize);
        }
        if (optionPanel != null) {
            optionPanel.setTextSize(textSize);
        }
        if (solutionPanel != null) {
            solutionPanel.setFontSize(textSize);
        }
    }

    /**
     * 如果用户修改过文字大小 那么读取用户设置的文字大小
     */
    private void applyUserTextSize() {
        int userTextSize = AppPrefs.getInstance2().getUserTextSize();
        // A stored 0 means no size was chosen, and the panels keep their defaults.
        if (userTextSize != 0) {
            setTextSize(userTextSize);
        }
    }

    /**
     * The fragment's only source of paper data and its only sink for answers, keyed by question
     * ID.
     */
    public interface QuestionCallback {
        void onQuestionShown(String id);

        void onQuestionHidden(String id);

        UserAnswer getUserAnswer(String id);

        PaperQuestionInfoBean getQuestion(String id);

        /**
         * Passed unchanged to ParentQuestionLittlePanel.
         */
        HashMap<String, Integer> getAnswerMap();

        /**
         * Receives the correctness flag from option changes, and false from subjective saves.
         */
        void saveUserAnswer(UserAnswer answer, boolean isFragmentVisible);

        QuestionArray getQuestionArray(String questionId);

        void onShowAnalysis();

    }
}
