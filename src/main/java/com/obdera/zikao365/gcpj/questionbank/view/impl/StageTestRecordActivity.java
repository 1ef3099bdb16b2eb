/*
 * Shows a review-mode QuesRecordFragment of attempt records for one paper, built from the subject
 * id and paper view id that launch puts in the intent.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.content.Context;
import android.content.Intent;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentFragmentActivity;

/**
 * 阶段测验记录界面
 */
public class StageTestRecordActivity extends BaseModelTranslucentFragmentActivity {
    @Override
    protected void initConfig() {
        setContentView(R.layout.qbank_activity_stage_record_layout);
        titleView.getTitleText().setText("做题记录");
    }

    @Override
    protected void initViews() {
        // The fragment gets both ids at creation and replaces whatever R.id.content holds.
        QuesRecordFragment fragment = QuesRecordFragment.newInstance(QuesRecordFragment.TYPE_REVIEW,
                getIntent().getStringExtra("ARGS_EDU_SUBJECT_ID"),getIntent().getStringExtra("ARGS_PAPER_VIEW_ID"));
        replaceFragment(fragment,R.id.content);
    }

    @Override
    protected void initListeners() {
    }



    /**
     * The courseId argument is stored under "ARGS_EDU_SUBJECT_ID", the key initViews reads back.
     */
    public static void launch(Context context, String courseId, String paperViewId) {
        Intent intent = new Intent(context, StageTestRecordActivity.class);
        intent.putExtra("ARGS_EDU_SUBJECT_ID", courseId);
        intent.putExtra("ARGS_PAPER_VIEW_ID", paperViewId);
        context.startActivity(intent);
    }

}
