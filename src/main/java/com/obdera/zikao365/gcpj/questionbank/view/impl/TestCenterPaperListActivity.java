/*
 * Shows the practice center's paper list for a subject and starts answering a tapped paper. A tap
 * hands the position to PaperListPresenter.openPaper, and the PaperDetailView callbacks do the
 * rest. showPaperDetail asks whether to continue a previous attempt. showPaperRecord starts
 * DoQuestionActivity with or without that record. The activity is also its own download popup
 * listener, sending download and clear-cache choices to the presenter.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.ui.BaseModelListActivity;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.RecordHistoryBean;
import com.obdera.zikao365.gcpj.questionbank.paper.PaperListPresenter;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.PaperAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.contract.PaperDetailView;
import com.obdera.zikao365.gcpj.questionbank.view.widget.PaperDownloadPopup;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 练习中心界面
 */
public class TestCenterPaperListActivity extends BaseModelListActivity<PaperItemBean, PaperListPresenter, BaseRecyclerAdapter>
        implements PaperDetailView, OnItemClickListener, PaperDownloadPopup.PaperDownloadListener {
    @Override
    protected PaperListPresenter createPresenter() {
        return createPresenter24();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createAdapter4();
    }

    /**
     * Only the subject id moves to the presenter; "ARGS_COURSE_ID" is read from the intent again
     * when an attempt starts.
     */
    @Override
    protected void initContent() {
        ((PaperListPresenter) presenter).courseId = getIntent().getStringExtra("ARGS_EDU_SUBJECT_ID");
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.qbank_activity_test_center_paper_list_layout);
    }

    @Override
    protected void initViews() {
        // The right title image doubles as the download button wired in initListeners.
        super.initViews();
        titleView.getTitleText().setText("练习中心");
        ((TitleBar)titleView).getRightImage().setVisibility(View.VISIBLE);
        ((TitleBar)titleView).getRightImage().setImageResource(R.drawable.qbank_nav_btn_xz);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The popup is anchored to the title bar's whole right layout.
        titleView.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownloadPopWindowView(titleView.getRightLayout());
            }
        });
        // Registers this activity as the adapter's click callback; taps arrive in onItemClick(View, int).
        adapter.setOnItemClickListener(this);
    }


    protected PaperAdapter createAdapter4() {
        return new PaperAdapter(this, ((PaperListPresenter) presenter).dataList);
    }

    protected PaperListPresenter createPresenter24() {
        return new PaperListPresenter();
    }

    /**
     * This activity itself receives the popup's onDownload and onClearCache callbacks.
     */
    public void showDownloadPopWindowView(View view) {
        PaperDownloadPopup pop = new PaperDownloadPopup(activityContext);
        pop.setListener(this);
        pop.show(view);
    }

    @Override
    public void showPaperLoading() {
        onRefresh();
    }

    @Override
    public void showPaperEmpty() {
        // Skips the loading indicator once the activity is finishing; showPaperRetry dismisses it.
        if (!isFinishing()) {
            LoginUtils.showLoading(this);
        }
    }

    @Override
    public void showPaperRetry() {
        LoginUtils.dismissLoading();
    }

    /**
     * Confirming starts the attempt with the passed record. Declining starts it with a null
     * record, which startDoQuestionWithRecord still puts under "ARGS_QUES_RECORD".
     */
    @Override
    public void showPaperDetail(final PaperItemBean paper, final CenterBean center, final RecordHistoryBean record) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activityContext);
        confirmDialog.show();
        ConfirmDialog.Views views = confirmDialog.getViews();
        views.title.setText("温馨提示");
        views.confirmButton.setText("继续");
        views.cancelButton.setText("不继续");
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                showPaperRecord(paper, center, record);
            }
        });

        // The cancel handler is set directly on the button view rather than through the dialog,
        // and it dismisses the dialog itself before starting.
        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                showPaperRecord(paper, center, null);
            }
        });
    }

    @Override
    public void showPaperRecord(PaperItemBean paper, CenterBean center, RecordHistoryBean record) {
        // Passes the intent's "ARGS_COURSE_ID" as courseId and presenter.courseId, which holds the
        // subject id, as subjectId.
        DoQuestionLauncher.startDoQuestionWithRecord(activityContext, getIntent().getStringExtra("ARGS_COURSE_ID"),
                ((PaperListPresenter) presenter).courseId, paper, center, record);
    }

    @Override
    public void onDownload() {
        ((PaperListPresenter) presenter).downloadPapers();
    }

    @Override
    public void onClearCache() {
        ((PaperListPresenter) presenter).clearCache();
    }


    /**
     * showPaperLoading only calls onRefresh, so the list reloads on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPaperLoading();

    }

    /**
     * Example: launch(ctx, "C1", "S1") puts "S1" under "ARGS_EDU_SUBJECT_ID", which becomes
     * presenter.courseId, and "C1" under "ARGS_COURSE_ID", which is later passed to the launcher
     * as courseId.
     */
    public static void launch(Context context, String courseId, String subjectId) {
        Intent intent = new Intent(context, TestCenterPaperListActivity.class);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", subjectId);
        intent.putExtra("ARGS_COURSE_ID", courseId);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Logs the click event before asking the presenter to open the paper at this position; an
        // ApiException from that call becomes an on-screen message.
        MobclickAgent.onEvent(this, "fz_01_lxzx_02");
        try {
            ((PaperListPresenter) presenter).openPaper(position);
        } catch (ApiException e) {
            showMessage(e.toString());
            e.printStackTrace();
        }
    }
}
