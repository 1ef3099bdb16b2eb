/*
 * Shows the results of one comprehensive test attempt. initConfig reads the test id, course name
 * and paper maximum score from the intent. initViews binds the widgets and asks
 * ColligateTestResultsPresenter for the results, and the presenter hands the reply back through
 * showExamResults. That method fills the summary header from the first score entry and adds one
 * ExamResultsView row for each entry to a vertical list. The back button is the only listener, and
 * it finishes the activity.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestExamResultsBean;
import com.obdera.zikao365.gcpj.colligatetest.presenter.ColligateTestResultsPresenter;
import com.obdera.zikao365.gcpj.colligatetest.view.contract.ColligateTestResultsView;
import com.obdera.zikao365.gcpj.colligatetest.view.widget.ExamResultsView;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.questionbank.util.TimeUtils;

import java.util.List;

public class ColligateTestExamResultsActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, ColligateTestResultsView {

    /**
     * Read from the "maxScore" extra, defaulting to 0 when the extra is missing, and sent to the
     * presenter as a decimal string.
     */
    private int maxScore;
    private String distributeId;
    private String courseName;

    private TextView scoreView;
    private TextView paperMaxScoreView;
    private TextView spendTimeView;
    private TextView accuracyView;
    private TextView maxExamScoreView;
    private TextView courseNameView;
    private LinearLayout examScoreLayout;
    private ImageView scoreBgView;
    private TextView newScoreHintView;
    private TextView authStrHintView;
    private Button backButton;
    private RelativeLayout examScoreRoot;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to buildPresenter so a subclass can supply a different presenter type.
        // initViews casts the presenter back to ColligateTestResultsPresenter, so any override
        // must return that type or a subclass of it.
        return buildPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_colligate_test_exam_results);
        maxScore = getIntent().getIntExtra("maxScore", 0);
        distributeId = getIntent().getStringExtra("distributeId");
        courseName = getIntent().getStringExtra("courseName");

    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected void initViews() {

        scoreView = (TextView) findViewById(R.id.tv_score);
        paperMaxScoreView = (TextView) findViewById(R.id.tv_paper_max_score);
        spendTimeView = (TextView) findViewById(R.id.tv_spend_time);
        accuracyView = (TextView) findViewById(R.id.tv_exam_accuracy);
        maxExamScoreView = (TextView) findViewById(R.id.tv_max_exam_score);
        courseNameView = (TextView) findViewById(R.id.tv_course_name);
        examScoreLayout = (LinearLayout) findViewById(R.id.ll_exam_score);
        scoreBgView = (ImageView) findViewById(R.id.iv_new_score_bg);
        newScoreHintView = (TextView) findViewById(R.id.tv_new_score_hint);
        authStrHintView = (TextView) findViewById(R.id.tv_new_authstr_hint);
        backButton = (Button) findViewById(R.id.bar_left_btn);
        examScoreRoot = (RelativeLayout) findViewById(R.id.rl_exam_score);

        // The "课程名称：" label is always written, with the course name appended only when it is
        // non-empty. The results request is sent after this, once every widget has been looked up,
        // because the reply writes into those fields.
        if (!TextUtils.isEmpty(courseName)) {
            courseNameView.setText("课程名称：" + courseName);
        } else {
            courseNameView.setText("课程名称：");
        }
        ((ColligateTestResultsPresenter) presenter).loadExamResults(distributeId, String.valueOf(maxScore));
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    protected ColligateTestResultsPresenter buildPresenter() {
        return new ColligateTestResultsPresenter();
    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void showProgress(boolean show, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showExamResults(ColligateTestExamResultsBean bean) {
        // Only a reply whose code is "1" is rendered. Any other code, a null result or an empty
        // score list leaves the screen as laid out.
        if (bean.getCode().equals("1")) {
            ColligateTestExamResultsBean.ResultBean resultBean = bean.getResult();
            if (resultBean != null) {
                List<ColligateTestExamResultsBean.ResultBean.ExamScoreBean> examScoreBeans = resultBean.getExamScore();
                if (examScoreBeans != null && examScoreBeans.size() > 0) {
                    for (int i = 0; i < examScoreBeans.size(); i++) {
                        ColligateTestExamResultsBean.ResultBean.ExamScoreBean examScoreBean = examScoreBeans.get(i);
                        // Only the first entry fills the summary header. Later entries appear only
                        // as rows in the list.
                        if (i == 0) {
                            paperMaxScoreView.setText(String.valueOf(examScoreBean.getMaxScore()) + "分");
                            spendTimeView.setText(TimeUtils.formatMs(examScoreBean.getSpendTime()));
                            // The best score comes from the result object, not from the entry, and
                            // goes through formatScore so that 92.0 displays as "92".
                            String maxExamScore = String.valueOf(resultBean.getMaxExamScore());
                            maxExamScoreView.setText(formatScore(maxExamScore));
                            // The audit status picks how the header looks. Status 1 swaps the
                            // background, shows the auth hint, hides the score views and sets
                            // accuracy to "--". Status 0 shows the score and accuracy. Status 2
                            // shows zero for both. Any other value leaves the score and accuracy
                            // views unchanged.
                            if (examScoreBean.getAuditStatus() == 1) {
                                examScoreRoot.setBackgroundResource(R.drawable.kscj_img_bg2);
                                authStrHintView.setVisibility(View.VISIBLE);
                                scoreView.setVisibility(View.GONE);
                                newScoreHintView.setVisibility(View.GONE);
                                scoreBgView.setVisibility(View.GONE);
                                accuracyView.setText("--");
                            } else if (examScoreBean.getAuditStatus() == 0) {
                                scoreView.setText(formatScore(examScoreBean.getExamScore()));
                                // The accuracy is a fraction scaled to a percentage. For example,
                                // 0.875 becomes "87.50", then formatScore gives "87.5", and the
                                // view shows "87.5%".
                                String accuracy = String.format("%.2f", examScoreBean.getExamAccuracy() * 100);
                                accuracyView.setText(formatScore(accuracy) + "%");
                            } else if (examScoreBean.getAuditStatus() == 2) {
                                accuracyView.setText("0%");
                                scoreView.setText("0");
                            }
                        }
                        // Each entry, the first included, gets its own row numbered from 1, so
                        // three entries give rows "1", "2" and "3" in list order.
                        ExamResultsView examResultsView = new ExamResultsView(this);
                        examResultsView.setResults(examScoreBean, String.valueOf(i + 1));
                        examScoreLayout.addView(examResultsView);
                    }
                }
            }
        }
    }

    /**
     * Trims trailing zeros and then a dangling dot, but only when a dot appears after the first
     * character. For example, "85.50" becomes "85.5", "90.00" becomes "90", and "100" and ".5" are
     * returned unchanged.
     */
    public static String formatScore(String doubleStr) {
        if (doubleStr.indexOf(".") > 0) {
            doubleStr = doubleStr.replaceAll("0+?$", "");
            doubleStr = doubleStr.replaceAll("[.]$", "");
        }
        return doubleStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button is the only view wired to this listener, and it closes the screen.
            case R.id.bar_left_btn:
                finish();
                break;
        }
    }
}
