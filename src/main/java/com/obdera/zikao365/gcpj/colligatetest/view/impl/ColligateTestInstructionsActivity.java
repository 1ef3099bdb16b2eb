/*
 * Shows the instructions for a comprehensive test and starts the test. initConfig reads the
 * details bean and the ids from the intent and hands two ids to ColligateTestStartPresenter.
 * initViews loads an instructions page built from the bean's exam count and time limits into the
 * web view. Tapping start locks the button, shows the bottom loading view and asks the presenter
 * for the exam info. showStartExamResult then opens ColligateTestDoQuestionActivity with
 * everything it needs and closes this screen.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.dlwebveiw.webview.ui.X5ProgressWebView;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestDetailsBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.StartAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.presenter.ColligateTestStartPresenter;
import com.obdera.zikao365.gcpj.colligatetest.view.contract.StartAppExamView;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ctdoquesitons.ColligateTestDoQuestionActivity;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;

import java.util.Map;
import java.util.WeakHashMap;

public class ColligateTestInstructionsActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, StartAppExamView {

    private ColligateTestDetailsBean detailsBean;
    private X5ProgressWebView instructionsWebView;
    private TextView startTestButton;
    private String distributeId;
    private String courseId;
    private String eduSubjectId;
    private String photoUrl;

    @Override
    protected com.obdera.mvp.BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_colligate_test_instructions);
        titleView.getTitleTextView().setText("综合测验");
        // The details bean must be present in the intent. initConfig, loadInstructionsUrl and
        // showStartExamResult all read getResult() from it without a check.
        detailsBean = (ColligateTestDetailsBean) getIntent().getSerializableExtra("colligateTestDetailsBean");
        distributeId = getIntent().getStringExtra("distributeId");
        courseId = getIntent().getStringExtra("courseId");
        // The intent key here is "eduSubjectID". Before any click, the presenter's examId is set
        // to distributeId and its distributeId field to the paper view id, so loadExamInfo already
        // has both when start is tapped.
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        ((ColligateTestStartPresenter) presenter).examId = distributeId;
        ((ColligateTestStartPresenter) presenter).distributeId = detailsBean.getResult().getPaperViewId();
        photoUrl = getIntent().getStringExtra("photoUrl");
    }

    @Override
    protected void initViews() {
        startTestButton = (TextView) findViewById(R.id.btn_start_test);
        instructionsWebView = (X5ProgressWebView) findViewById(R.id.web_instructions);
        loadInstructionsUrl();
    }

    @Override
    protected void initListeners() {
        startTestButton.setOnClickListener(this);
    }

    protected ColligateTestStartPresenter buildPresenter() {
        return new ColligateTestStartPresenter();
    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void showProgress(boolean show, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_test:
                // The button is disabled before the request so repeated taps cannot start several
                // loads. It is enabled again only by hideLoading.
                showLoading();
                ((ColligateTestStartPresenter) presenter).loadExamInfo();
                break;
        }
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading always change the button and the bottom view together, so
        // they stay in step.
        startTestButton.setEnabled(false);
        bottomView.show();
    }

    @Override
    public void hideLoading() {
        bottomView.hide();
        startTestButton.setEnabled(true);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activityContext, msg);
    }

    @Override
    public void showStartExamResult(StartAppExamBean bean) {
        StartAppExamBean.ResultBean resultBean = bean.getResult();
        // The exam starts only when the server returns a non-empty distributeTimeId. Otherwise
        // this method does nothing and the screen stays as it is.
        if (!TextUtils.isEmpty(resultBean.getDistributeTimeId())) {
            // The paper item carries only the paper view id from the details bean. Its paper id
            // and total score are set to empty strings.
            PaperItemBean paperItemBean = new PaperItemBean();
            paperItemBean.setPaperID("");
            paperItemBean.setPaperViewID(detailsBean.getResult().getPaperViewId());
            paperItemBean.setTotalScore("");
            CenterBean centerBean = new CenterBean();
            Intent intent = new Intent(this, ColligateTestDoQuestionActivity.class);
            intent.putExtra("ARGS_EDU_SUBJECT_ID", eduSubjectId);
            intent.putExtra("ARGS_COURSE_ID", courseId);
            intent.putExtra("paper", paperItemBean);
            intent.putExtra("center", centerBean);
            intent.putExtra("cmd", 123);
            intent.putExtra("colligateTestDetailsBean", detailsBean);
            intent.putExtra("distributeTimeId", resultBean.getDistributeTimeId());
            intent.putExtra("distributeId", distributeId);
            intent.putExtra("photoUrl", photoUrl);
            // Passes the exam info that loadExamInfo stored on the presenter, so the question
            // screen does not have to request it again.
            intent.putExtra("colligateTestQuestionAllInfoBean", ((ColligateTestStartPresenter) presenter).examInfo);
            startActivity(intent);
            // The screen finishes after the start so that pressing back from the test does not
            // return to the instructions.
            finish();
        }
    }

    private void loadInstructionsUrl() {
        // Each value is turned into a string by appending it to "", so numeric fields go into the
        // query as their decimal text.
        Map<String, String> params = new WeakHashMap<>();
        params.put("examCount", "" + detailsBean.getResult().getExamCount());
        params.put("testTime", "" + detailsBean.getResult().getTestTime());
        params.put("minimumTime", "" + detailsBean.getResult().getMinimumTime());
        String spotUrl = StringUtil2.buildUrl("http://exam.example/api/ctbs/showExamMsg", params);
        instructionsWebView.webView.loadUrl(spotUrl);
    }
}
