/*
 * Shows a list of catalogue entries for one course and subject. The data is loaded by a
 * LatestCatalogueTask presenter, and its dataList also backs the LatestCatalogueAdapter.
 * newInstance stores the course id and subject string in the arguments, and initContent copies
 * them onto the presenter. Tapping a row opens QuesLatestContentListActivity with that row's
 * fromRow and toRow range, and the list is asked for again on every resume.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.common.ui.BaseModelListFragment;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.OnItemClickListener;
import com.obdera.zikao365.gcpj.questionbank.model.entity.LatestCatalogueBean;
import com.obdera.zikao365.gcpj.questionbank.paper.LatestCatalogueTask;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.LatestCatalogueAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.contract.PaperSetView;

/**
 * 最新课程 - 目录
 */

public class LatestCatalogueFragment extends BaseModelListFragment implements PaperSetView {

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return buildAdapter();
    }

    /**
     * The course id goes under the key FRAGMENT_TYPE and the subject string under
     * ARGS_EDU_SUBJECT_ID. initContent and the click handler read those same keys, so all three
     * places must stay in step.
     */
    public static LatestCatalogueFragment newInstance(int course_id, String edu_subjectId) {
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TYPE", course_id);
        args.putString("ARGS_EDU_SUBJECT_ID", edu_subjectId);
        LatestCatalogueFragment fragment = new LatestCatalogueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are read without a null check, so the fragment must be created through newInstance
     * or given the same keys. A missing int key reads as 0.
     */
    @Override
    protected void initContent() {
        ((LatestCatalogueTask) presenter).subjectName = getArguments().getString("ARGS_EDU_SUBJECT_ID");
        ((LatestCatalogueTask) presenter).courseId = getArguments().getInt("FRAGMENT_TYPE");
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    protected LatestCatalogueTask buildPresenter() {
        return new LatestCatalogueTask();
    }

    protected LatestCatalogueAdapter buildAdapter() {
        // Reads a field of presenter, so createPresenter must already have run when createAdapter
        // is called.
        return new LatestCatalogueAdapter(getContext(), ((LatestCatalogueTask) presenter).dataList);
    }

    @Override
    protected void initAll() {
        super.initAll();
        ((LatestCatalogueAdapter) listAdapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the presenter's dataList, the same list the adapter was built
                // on.
                LatestCatalogueBean latestCatalogueBean = ((LatestCatalogueTask) presenter).dataList.get(position);
                QuesLatestContentListActivity.startLatestQues(getContext(), getArguments().getInt("FRAGMENT_TYPE"), latestCatalogueBean.getFromRow(), latestCatalogueBean.getToRow(), ((LatestCatalogueTask) presenter).subjectName);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls onRefresh on every resume, not only the first, so returning from the opened
        // activity asks for the catalogue again.
        onRefresh();
    }


}
