/*
 * Lists questions loaded by a PaperQuestionTask presenter and opens the question-doing screen,
 * either from one tapped item or from the first item's course. The launch extras are stored in the
 * presenter's paperId, courseId, typeId and paperName fields, whose names do not match what they
 * hold. paperId 1 selects the wrong-question launcher calls, and any other value selects the Alt
 * ones. Load-more is off and the list is reloaded on every resume.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.ui.BaseModelListActivity;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.paper.PaperQuestionTask;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.ErrorOrStoreQuesAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.contract.LatestQuesListView;

/**
 * Description:展示错题或收藏题目列表
 */

public class QuesLatestContentListActivity extends BaseModelListActivity implements LatestQuesListView, com.github.jdsjlzx.interfaces.OnItemClickListener {

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.qbank_activity_ques_latest_content_layout);
        loadMoreEnabled = false;
    }

    @Override
    protected void initContent() {
        Intent intent = getIntent();
        // paperId复用表示是否展示错题集
        ((PaperQuestionTask) presenter).paperId = intent.getIntExtra("PAGE_TYPE", -1);
        ((PaperQuestionTask) presenter).courseId = intent.getIntExtra("FROM_ROW", 1);
        ((PaperQuestionTask) presenter).typeId = intent.getIntExtra("TO_ROW", 20);
        // 标题栏修改
        titleView.getTitleTextView().setText(((PaperQuestionTask) presenter).paperId == 1 ? "我的错题" : "收藏的题目");
        ((PaperQuestionTask) presenter).paperName = intent.getStringExtra("EDU_SUBJECT_ID");
    }

    protected PaperQuestionTask newPresenter() {
        return new PaperQuestionTask();
    }

    protected ErrorOrStoreQuesAdapter newAdapter() {
        return new ErrorOrStoreQuesAdapter(activityContext, ((PaperQuestionTask) presenter).dataList);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Row taps come back to this activity through the jdsjlzx OnItemClickListener interface;
        // the all button is wired separately below.
        adapter.setOnItemClickListener(this);
        findViewById(R.id.btn_all).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The course id comes from the first loaded item. With an empty list,
                            // get(0) throws and the catch below only prints the trace, so the
                            // button has no effect.
                            String siteCourseID = ((PaperQuestionTask) presenter).dataList.get(0).getSiteCourseID();
                            if (((PaperQuestionTask) presenter).paperId == 1) {
                                DoQuestionLauncher.startDoQuestionByRows(
                                        activityContext,
                                        siteCourseID,
                                        ((PaperQuestionTask) presenter).paperName,
                                        ((PaperQuestionTask) presenter).courseId,
                                        ((PaperQuestionTask) presenter).typeId);
                            } else {
                                DoQuestionLauncher.startDoQuestionByRowsAlt(
                                        activityContext,
                                        siteCourseID,
                                        ((PaperQuestionTask) presenter).paperName,
                                        ((PaperQuestionTask) presenter).courseId,
                                        ((PaperQuestionTask) presenter).typeId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Keys must match initContent: PAGE_TYPE holds paperId, FROM_ROW courseId, TO_ROW typeId and
     * EDU_SUBJECT_ID paperName. paperId 1 gives the wrong-question title and launchers.
     */
    public static void startLatestQues(Context context, int paperId, int courseId, int typeId, String paperName) {
        Intent intent = new Intent(context, QuesLatestContentListActivity.class);
        intent.putExtra("PAGE_TYPE", paperId);
        intent.putExtra("FROM_ROW", courseId);
        intent.putExtra("TO_ROW", typeId);
        intent.putExtra("EDU_SUBJECT_ID", paperName);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // Uses the tapped item's course id and passes position on as the last launcher
            // argument. An out-of-range position throws, and the catch only prints it.
            PaperQuestionInfoBean dataInfoBean = ((PaperQuestionTask) presenter).dataList.get(position);
            if (((PaperQuestionTask) presenter).paperId == 1) {
                DoQuestionLauncher.startDoQuestionByRowsForSubject(
                        activityContext,
                        dataInfoBean.getSiteCourseID(),
                        ((PaperQuestionTask) presenter).paperName,
                        ((PaperQuestionTask) presenter).courseId,
                        ((PaperQuestionTask) presenter).typeId,
                        position);
            } else {
                DoQuestionLauncher.startDoQuestionByRowsForSubjectAlt(
                        activityContext,
                        dataInfoBean.getSiteCourseID(),
                        ((PaperQuestionTask) presenter).paperName,
                        ((PaperQuestionTask) presenter).courseId,
                        ((PaperQuestionTask) presenter).typeId,
                        position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
