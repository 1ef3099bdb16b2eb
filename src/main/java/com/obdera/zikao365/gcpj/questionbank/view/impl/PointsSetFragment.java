/*
 * Lists knowledge points for one course and subject through a QuestionRangeTask presenter, whose
 * dataList is shared with the QuesPointsSetAdapter. Arguments set by newInstance are copied onto
 * the presenter in initContent. Once init completes, the fragment registers itself as the item
 * click listener. A tap starts question practice for that point, with a command id chosen from the
 * course id.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.common.ui.BaseModelListFragment;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.OnItemClickListener;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPointsSetBeans;
import com.obdera.zikao365.gcpj.questionbank.paper.QuestionRangeTask;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.QuesPointsSetAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.contract.ContentView;

/**
 * 按照知识点、专项训练
 */

public class PointsSetFragment extends BaseModelListFragment implements OnItemClickListener, ContentView {

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return buildAdapter();
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }


    @Override
    protected void initContent() {
        // Without arguments, the presenter keeps whatever subjectName and courseId it already
        // holds.
        if (getArguments() != null) {
            ((QuestionRangeTask) presenter).subjectName = getArguments().getString("ARGS_EDU_SUBJECT_ID");
            ((QuestionRangeTask) presenter).courseId = getArguments().getInt("FRAGMENT_TYPE");
        }
    }

    protected QuesPointsSetAdapter buildAdapter() {
        return new QuesPointsSetAdapter(getContext(), ((QuestionRangeTask) presenter).dataList);
    }

    protected QuestionRangeTask buildPresenter() {
        return new QuestionRangeTask();
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        ((QuesPointsSetAdapter) listAdapter).setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // the command id depends on the list type
            int commandID = ((QuestionRangeTask) presenter).courseId == 1 ? 118 : 119;
            QuesPointsSetBeans.PointBean item = ((QuestionRangeTask) presenter).dataList.get(position);
            // The point id and site course id are turned into strings with + "" before being
            // passed along with the point count.
            DoQuestionLauncher.startDoQuestionWithCmd(getActivity(), commandID, item.getPointID() + "", item.getSiteCourseID() + "", item.getPointCnt());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * course_id goes under FRAGMENT_TYPE, which initContent copies to courseId and onItemClick
     * uses to pick the command id.
     */
    public static PointsSetFragment newInstance(int course_id, String edu_subjectId) {
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TYPE", course_id);
        args.putString("ARGS_EDU_SUBJECT_ID", edu_subjectId);
        PointsSetFragment fragment = new PointsSetFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
