/*
 * Shows one question of a comprehensive test paper as a page in a pager and reports the user's
 * answers to the hosting screen through QuestionFragmentCallback. newInstance stores the ids and
 * modes in the arguments, and onCreate reads them back. onActivityCreated pulls the question from
 * the callback, and onResume rebuilds the whole page. The page is built in this order: the stem,
 * then options or a subjective answer panel, then an optional reveal-analysis view, the solution
 * panel, a parent-question bar pinned to the bottom, and finally the saved text size. Visibility
 * changes from the pager report shown and hidden ids and save subjective answers. A broadcast
 * receiver, kept between attach and detach, resizes text at run time.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.impl;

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
import com.obdera.zikao365.gcpj.colligatetest.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ctdoquesitons.AnimatedFragment;
import com.obdera.zikao365.gcpj.colligatetest.view.widget.OptionPanel;
import com.obdera.zikao365.gcpj.colligatetest.view.widget.ParentQuestionLittlePanel;
import com.obdera.zikao365.gcpj.colligatetest.view.widget.SolutionPanel;
import com.obdera.zikao365.gcpj.colligatetest.view.widget.ZhuGuanQuesExamPanel;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeCheck;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.util.TimeUtils;
import com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons.ParentQuestionFragment;
import com.obdera.zikao365.gcpj.questionbank.view.widget.QuestionContentPanel;
import com.obdera.zikao365.gcpj.questionbank.view.widget.ShowAnswerAnalysisView;

import java.util.HashMap;

import org.qcode.qskinloader.SkinManager;
import org.simple.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class ColligateTestQuestionFragment<S> extends AnimatedFragment {
    private int position;
    private String couserID;
    private RelativeLayout rootView;
    private QuestionContentPanel contentPanel;
    private QuestionContentPanel stemPanel;
    private OptionPanel optionPanel;
    private SolutionPanel solutionPanel;
    private TextView toggleButton;
    private ParentQuestionLittlePanel parentPanel;
    private ZhuGuanQuesExamPanel zhuGuanPanel;
    private LinearLayout contentLayout;
    private ShowAnswerAnalysisView answerAnalysisView;
    private PaperQuestionInfoBean questionInfo;
    private QuestionFragmentCallback callback;
    private QuestionArray questionArray;
    private String eduSubjectId;

    /**
     * Set only from an "isSingle" argument. The factories shown never put that key, so fragments
     * built by them take the non-single branch in onCreate.
     */
    private boolean singleMode = false;
    private boolean solutionMode;
    /**
     * Holds whether the solution panel should be visible. addSolution reads it on every rebuild,
     * so toggleSolution and showSolution keep it in step with the panel.
     */
    private boolean solutionVisible = false;
    private boolean hasNoOptions = false;
    private boolean questionShown = false;
    private String questionId;
    private int fromSource;
    private int doQuestionMode;
    private boolean errorStoreType;
    /**
     * Becomes true once the user dismisses the reveal-analysis view. After that, later rebinds no
     * longer add that view.
     */
    private boolean analysisRevealed = false;
    private TextSizeReceiver textSizeReceiver;


    public static ColligateTestQuestionFragment newInstance(String couserID, String questionId, int position, int doQuestionMode, int fromSource,
                                                            QuestionFragmentCallback callback, boolean errorStoreType, String eduSubjectId) {
        // Builds the fragment with the shorter factory, then adds the error-store flag to the same
        // arguments bundle that factory already set.
        ColligateTestQuestionFragment fragment = ColligateTestQuestionFragment.newInstance(couserID, questionId, position, doQuestionMode, fromSource, callback, eduSubjectId);
        Bundle args = fragment.getArguments();
        args.putBoolean("isErrorStoreType", errorStoreType);
        return fragment;
    }

    public static ColligateTestQuestionFragment newInstance(String couserID, String questionId, int position, int doQuestionMode, int fromSource, QuestionFragmentCallback callback, String eduSubjectId) {
        ColligateTestQuestionFragment fragment = new ColligateTestQuestionFragment();
        Bundle args = new Bundle();
        args.putString("couserID", couserID);
        args.putString("questionId", questionId);
        args.putInt("position", position);
        args.putInt("doQuestionMode", doQuestionMode);
        args.putInt("fromSource", fromSource);
        args.putString("mEduSubjectID", eduSubjectId);
        fragment.setArguments(args);
        // The callback is kept in a field, not in the arguments bundle, so every method that uses
        // it checks for null first.
        fragment.setCallback(callback);

        return fragment;
    }

    /**
     * 当用户划到指定的题目时回调
     */
    public interface QuestionFragmentCallback {
        /**
         * The second argument is passed the option panel's finishQuestion flag when an option is
         * chosen, and false when a subjective answer is saved on hide.
         */
        void saveUserAnswer(UserAnswer answer, boolean resetQuestion);

        //当Question可以，不可见时回调，通知Activity这个问题的Id
        void onQuestionShown(String questionId);

        void onQuestionHidden(String questionId);

        PaperQuestionInfoBean getQuestionInfo(String questionId);

        UserAnswer getSavedAnswer(String questionId);

        /**
         * 通过大题index数组信息，找到小题里面对应的index,然后传到大题和小题父题上面
         */
        HashMap<String, Integer> getQuestionIndexMap();

        /**
         * 根据父题ID 查询 已经生成的QuestionArray
         */
        QuestionArray getQuestionArray(String parentId);

        //当关闭答案解析时回调
        void onAnswerAnalysisClosed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couserID = getArguments().getString("couserID");
        // In single mode, the question comes from the arguments and not from the callback.
        // Solution mode defaults to true, and the solution panel starts visible whenever solution
        // mode is on.
        singleMode = getArguments().getBoolean("isSingle");
        eduSubjectId = getArguments().getString("mEduSubjectID", "");
        if (singleMode) {
            questionInfo = (PaperQuestionInfoBean) getArguments().getSerializable("question");
            solutionMode = getArguments().getBoolean("isSolutionMode", true);
            solutionVisible = solutionMode;
        } else {
            questionId = getArguments().getString("questionId");
            doQuestionMode = getArguments().getInt("doQuestionMode");
            position = getArguments().getInt("position");
            fromSource = getArguments().getInt("fromSource");
            // 解析模式
            if (doQuestionMode == 257) {
                solutionMode = true;
                solutionVisible = true;
            }
            errorStoreType = getArguments().getBoolean("isErrorStoreType", false);
        }
        // Paired with the unregister call in onDestroy, so the fragment stays registered for its
        // whole created lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.qbank_fragment_question, container, false);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_question_panel);
        // The inflated root is kept as a RelativeLayout so addParentPanel can pin the parent bar
        // to its bottom, on top of the scrolling content.
        rootView = (RelativeLayout) v;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading happens here and not in onCreate, because the callback and its question data are
        // read only once the host activity exists.
        loadQuestion();
        SkinManager.getInstance().applySkin(getView(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the page from questionInfo, so an answer changed elsewhere is
        // shown again. When questionInfo is null, nothing is added.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        bindQuestion(questionInfo);
    }

    private void loadQuestion() {
        if (callback != null) {
            questionInfo = callback.getQuestionInfo(questionId);
            if (questionInfo != null) {
                questionArray = callback.getQuestionArray(questionInfo.getQuestionID());
                // A saved answer fills in only when the question bean has no answer yet, so an
                // answer already on the bean takes priority over the saved copy.
                if (callback.getSavedAnswer(questionId) != null) {
                    if (StringUtil2.isEmpty(questionInfo.getUserAnswer())) {
                        UserAnswer userAnswer = callback.getSavedAnswer(questionId);
                        questionInfo.setUserAnswer(userAnswer.getUserAnswer());
                    }
                }
            }
        }
    }

    private void bindQuestion(PaperQuestionInfoBean questionInfo) {
        if (questionInfo != null) {
            if (contentLayout != null) {
                contentLayout.removeAllViews();
            }
            addQuestionContent(questionInfo, questionArray);
            addOptions(questionInfo);
            // In error-store mode, until the user reveals it, the solution is forced hidden and
            // the reveal view is added before the solution panel so it sits above it. The flag is
            // cleared before addSolution reads it.
            if (errorStoreType && !analysisRevealed) {
                // 默认隐藏解析
                solutionVisible = false;
                showAnswerAnalysis();
            }
            addSolution(questionInfo);
            addParentPanel(questionInfo);
            loadTextSize();
        }
    }

    private void showAnswerAnalysis() {
        answerAnalysisView = new ShowAnswerAnalysisView(getContext());
        // Tapping the view removes it and flips the solution panel. Because the panel starts
        // hidden here, the tap makes it visible, and then the host is told.
        answerAnalysisView.setShowAnswerAnalysisListener(new ShowAnswerAnalysisView.ShowAnswerListener() {
            @Override
            public void onShowAnswer() {
                hideAnswerAnalysis();
                if (callback != null) {
                    callback.onAnswerAnalysisClosed();
                }
            }
        });
        contentLayout.addView(answerAnalysisView);
    }

    /**
     * 添加问题题干
     */
    private void addQuestionContent(PaperQuestionInfoBean questionInfo, QuestionArray questionArray) {
        try {
            contentPanel = new QuestionContentPanel(context);
            if (questionArray != null) {
                // A number prefix is added when index data exists and the fromSource type falls
                // outside the 11-to-14 range. A top-level question uses its question index and a
                // child question uses its child index, so child index 2 gives "2. " followed by
                // the content.
                if (QuestionTypeCheck.isType11To14(fromSource)) {
                    contentPanel.setContent(questionInfo.getContent());
                } else if (!isChildQuestion(fromSource, questionInfo)) {
                    contentPanel.setContent(questionArray.getQuestionIndex() + ". " + questionInfo.getContent());
                } else {
                    contentPanel.setContent(questionArray.getChildIndex() + ". " + questionInfo.getContent());
                }
            } else {
                contentPanel.setContent(questionInfo.getContent());
            }
            contentLayout.addView(contentPanel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加问题选项
     */
    private void addOptions(PaperQuestionInfoBean questionInfo) {
        int optionSize = questionInfo.getOptions() == null ? 0 : questionInfo.getOptions().size();

        if (optionSize > 0) {
            int questionType;
            // The view type string, when present, overrides the numeric type id. For example, "2"
            // is parsed to 2 and passed to the panel factory and to bindOptions as "2".
            if (questionInfo.getQuesViewType() == null) {
                questionType = questionInfo.getQuesTypeID();
            } else {
                questionType = Integer.parseInt(questionInfo.getQuesViewType());
            }
            optionPanel = OptionPanel.createPanel(context, questionType);
            optionPanel.bindOptions(questionInfo.getOptions(), questionType + "", questionInfo.getUserAnswer(), questionInfo.getAnswer(), solutionMode);
            optionPanel.setOptionPanelListener(optionListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A child question outside solution mode gets a bottom margin the height of the parent
            // bar, so its last option is not covered by the bar pinned to the bottom.
            if (!"0".equals(questionInfo.getParentID()) && !solutionMode) {
                int padding = getResources().getDimensionPixelSize(R.dimen.parent_little_panel_height);
                lp.bottomMargin = padding;
                contentLayout.addView(optionPanel, lp);
            } else {
                int padding = getResources().getDimensionPixelSize(R.dimen.option_bottom_margin);
                lp.bottomMargin = padding;
                contentLayout.addView(optionPanel, lp);
            }
        } else {
            // A question without options is treated as subjective. The hasNoOptions flag set here
            // is later copied into each built UserAnswer and checked when the page is hidden.
            hasNoOptions = true;
            zhuGuanPanel = new ZhuGuanQuesExamPanel(context);
            zhuGuanPanel.setExamType(doQuestionMode);
            zhuGuanPanel.bindAnswer(questionInfo, callback == null ? null : callback.getSavedAnswer(questionId));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in raw pixels, so this gap is 10 px on every screen
            // density.
            lp.topMargin = 10;
            contentLayout.addView(zhuGuanPanel, lp);
        }
    }

    /**
     * 显示问题解析
     */
    private void addSolution(PaperQuestionInfoBean questionInfo) {
        solutionPanel = new SolutionPanel(context);
        solutionPanel.bindQuestion(questionInfo);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelSize(R.dimen.parent_little_panel_height);
        layoutParams.bottomMargin = padding;
        // Child questions get the parent-bar margin under the solution for the same reason as the
        // options. Top-level questions use default layout parameters.
        if (isChildQuestion(fromSource, questionInfo)) {
            contentLayout.addView(solutionPanel, layoutParams);
        } else {
            contentLayout.addView(solutionPanel);
        }
        if (solutionVisible) {
            solutionPanel.setVisibility(View.VISIBLE);
        } else {
            solutionPanel.setVisibility(View.GONE);
        }
    }

    public void bindUserAnswer(UserAnswer userAnswer) {
        if (solutionPanel != null) {
            solutionPanel.bindUserAnswer(userAnswer);
        }
    }

    /**
     * 显示父题的信息
     */
    private void addParentPanel(PaperQuestionInfoBean questionInfo) {
        // bindQuestion can run many times, so any earlier parent bar is removed from the root
        // first. Otherwise the bars would stack on top of each other.
        if (parentPanel != null) {
            rootView.removeView(parentPanel);
        }
        if (isChildQuestion(fromSource, questionInfo) && callback != null) {
            parentPanel = new ParentQuestionLittlePanel(fromSource, context, callback.getQuestionIndexMap(), parentListener);
            parentPanel.bindParentQuestion(questionInfo, questionArray.getPartName());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(parentPanel, lp);
        }
    }

    private UserAnswer buildUserAnswer(PaperQuestionInfoBean questionInfo) {
        UserAnswer userAnswer = new UserAnswer(questionInfo.getQuestionID(), questionInfo.getAnswer(), questionInfo.getUserAnswer(), hasNoOptions);
        // Each built answer is stamped with the current time, so the latest save carries the
        // moment the answer last changed.
        userAnswer.setAnswerTime(TimeUtils.currentDateTime());
        return userAnswer;
    }

    /**
     * 选项改变监听器，一旦有变化，需要存储一下用户数据
     */
    private OptionPanel.OptionSelectListener optionListener = new OptionPanel.OptionSelectListener() {
        @Override
        public void onOptionSelected(String userAnswer, boolean finishQuestion) {
            //将用户选中的选项实时存储起来
            questionInfo.setUserAnswer(userAnswer);
            if (callback != null) {
                callback.saveUserAnswer(buildUserAnswer(questionInfo), finishQuestion);
            }
        }
    };

    public int getPosition() {
        return position;
    }

    public UserAnswer getZhuGuanUserAnswer() {
        if (zhuGuanPanel != null) {
            return zhuGuanPanel.getZhuGuanUserAnswer();
        }
        return null;
    }

    /**
     * 大题解析的回调
     */
    private ParentQuestionLittlePanel.ParentQuestionListener parentListener = new ParentQuestionLittlePanel.ParentQuestionListener() {
        @Override
        public void openParentDetail(ParentQuestionFragment fragment) {
            // The parent-question detail is added over question_root with a back-stack entry, so
            // pressing back closes it. Committing while allowing state loss avoids an exception
            // when the activity state is already saved.
            FragmentTransaction transactionB = getActivity().getSupportFragmentManager().beginTransaction();
            transactionB.setCustomAnimations(R.anim.qbank_push_bottom_in, R.anim.qbank_push_bottom_out);
            transactionB.add(R.id.question_root, fragment, "parentQuestionFragment");
            transactionB.addToBackStack(null);
            transactionB.commitAllowingStateLoss();
        }

        /**
         * 根据父题的index信息，来找child Question的QuestionArray信息
         */
        @Override
        public QuestionArray findQuestionArray(String parentIndex) {
            if (callback == null) {
                return null;
            } else {
                return callback.getQuestionArray(parentIndex);
            }
        }


    };

    public void toggleSolution() {
        if (solutionPanel != null) {
            // The decision uses the panel's real visibility and not the flag, and both are updated
            // together.
            if (solutionPanel.getVisibility() == View.VISIBLE) {
                solutionPanel.setVisibility(View.GONE);
                solutionVisible = false;
            } else {
                solutionPanel.setVisibility(View.VISIBLE);
                solutionVisible = true;
            }
        }
    }

    public void showSolution() {
        if (solutionPanel != null) {
            solutionPanel.setVisibility(View.VISIBLE);
            solutionVisible = true;
        }
    }

    public void hideAnswerAnalysis() {
        if (answerAnalysisView != null) {
            answerAnalysisView.setVisibility(View.GONE);
            contentLayout.removeView(answerAnalysisView);
        }
        // The flag is set and the solution toggled even when no reveal view exists, so calling
        // this twice toggles the solution back off.
        analysisRevealed = true;
        toggleSolution();
    }

    public boolean hasNoOptions() {
        return hasNoOptions;
    }

    public void setStemVisible(boolean visible) {
        if (stemPanel != null) {
            stemPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            toggleButton.setText(visible ? "隐藏题干" : "显示题干");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (callback != null) {
                // questionShown makes sure a hidden event is only reported after a matching shown
                // event, so a page that was never shown does not report being hidden.
                if (isVisibleToUser) {
                    questionShown = true;
                    callback.onQuestionShown(questionId);
                } else if (questionShown) {
                    callback.onQuestionHidden(questionId);
                    questionShown = false;
                    // 答题模式下的主观题
                    if (doQuestionMode == 256
                            && hasNoOptions) {
                        if (zhuGuanPanel != null) {
                            UserAnswer zhuGuanUserAnswer = zhuGuanPanel.getZhuGuanUserAnswer();
                            if (zhuGuanUserAnswer != null) {
                                if (!StringUtil2.isEmpty(zhuGuanUserAnswer.getUserAnswer())) {
                                    //有用户答案时同步到题目
                                    questionInfo.setUserAnswer(zhuGuanUserAnswer.getUserAnswer());
                                }
                            }
                            callback.saveUserAnswer(zhuGuanUserAnswer, false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isChildQuestion(int fromSource, PaperQuestionInfoBean questionArray) {
        boolean flag = false;
        // For fromSource types 11 to 14, a question is a child when its parent object has content
        // that CommonUtils accepts. For other types it depends on the parent id: "0" means top
        // level, and any other non-empty id, for example "1024", means child.
        if (QuestionTypeCheck.isType11To14(fromSource)) {
            if (questionArray.getParent() != null) {
                flag = CommonUtils.isValidString(questionArray.getParent().getContent());
            }
        } else {
            if (!TextUtils.isEmpty(questionArray.getParentID() + "") && !"0".equals(questionArray.getParentID() + "")) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Binds the question again from the callback, so a page kept by the pager shows the current
     * answer.
     */
    public void refreshState() {
        // Before the view exists, contentLayout is null and this does nothing. The next onResume
        // binds the page instead.
        if (contentLayout != null) {
            loadQuestion();
            bindQuestion(questionInfo);
        }
    }

    public void setCallback(QuestionFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach(); the two must stay paired.
        textSizeReceiver = new TextSizeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.update.textsize");
        // From API level 33, a receiver registered at run time must declare whether it is
        // exported. This one is marked not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(textSizeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(textSizeReceiver, filter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(textSizeReceiver);
        super.onDetach();
    }

    class TextSizeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The size is read from an int extra whose key is the same as the action name, and
            // defaults to 16 when the extra is absent.
            int size = intent.getIntExtra("action.update.textsize", 16);
            applyTextSize(size);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void applyTextSize(int size) {
        // Each panel is null-checked because a broadcast can arrive before the page is bound, or
        // for a question that has no option panel.
        if (contentPanel != null) {
            contentPanel.setFontSize(size);
        }
        if (optionPanel != null) {
            optionPanel.setContentTextSize(size);
        }
        if (solutionPanel != null) {
            solutionPanel.applyTextSize(size);
        }
    }

    private void loadTextSize() {
        int textSizeArray = AppPrefs.getInstance2().getUserTextSize();
        // A stored size of 0 is skipped, which leaves every panel at the size it was created with.
        if (textSizeArray != 0) {
            applyTextSize(textSizeArray);
        }
    }
}
