/*
 * Lists a user's practice records for one subject through a QuestionRecordTask presenter and an
 * ExamRecordAdapter that share the presenter's dataList. The page type passed to newInstance
 * selects view, history or review behaviour. It sets examType on the presenter, switches the
 * adapter flag and decides where a row's operation button leads. Tapping a row's click area either
 * asks the presenter to load the record's details or, if they are already on the bean, swaps the
 * row in place through showRecordItem. The list is asked for again on each resume.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.ui.BaseModelListFragment;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.adapter.OnItemClickListener;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.RecordHistoryBean;
import com.obdera.zikao365.gcpj.questionbank.paper.QuestionRecordTask;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.ExamRecordAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.contract.QuesRecordItemView;

public class QuesRecordFragment extends BaseModelListFragment<QuesRecordItemBean, QuestionRecordTask, BaseRecyclerAdapter>
        implements OnItemClickListener, QuesRecordItemView {

    /**
     * Key for the page type in the arguments. The three TYPE values below are what it is expected
     * to hold, and onItemClick compares examType against them.
     */
    public static String PAGE_TYPE = "PAGE_TYPE";
    public static int TYPE_VIEW = 1;
    public static int TYPE_HISTORY = 2;
    public static int TYPE_REVIEW = 3;

    @Override
    protected QuestionRecordTask createPresenter() {
        return buildPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return buildAdapter();
    }

    /**
     * Leaves ARGS_PAPER_VIEW_ID unset, so initContent reads null into courseName.
     */
    public static QuesRecordFragment newInstance(int getType, String edu_subjectId) {
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE, getType);
        args.putString("ARGS_EDU_SUBJECT_ID", edu_subjectId);
        QuesRecordFragment fragment = new QuesRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static QuesRecordFragment newInstance(int getType, String edu_subjectId, String courseName) {
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE, getType);
        args.putString("ARGS_EDU_SUBJECT_ID", edu_subjectId);
        // courseName is stored under the key ARGS_PAPER_VIEW_ID, and initContent reads it back
        // from that key into the presenter's courseName.
        args.putString("ARGS_PAPER_VIEW_ID", courseName);
        QuesRecordFragment fragment = new QuesRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected void initContent() {
        if (getArguments() != null) {
            // The empty-list message is set only when arguments are present.
            this.emptyText = "您还没有做过练习呢";
            ((QuestionRecordTask) presenter).subjectName = getArguments().getString("ARGS_EDU_SUBJECT_ID");
            ((QuestionRecordTask) presenter).courseName = getArguments().getString("ARGS_PAPER_VIEW_ID");
            ((QuestionRecordTask) presenter).examType = getArguments().getInt(PAGE_TYPE);
        }
    }

    protected ExamRecordAdapter buildAdapter() {
        return new ExamRecordAdapter(getContext(), ((QuestionRecordTask) presenter).dataList,
                ((QuestionRecordTask) presenter).examType != TYPE_HISTORY);
    }

    protected QuestionRecordTask buildPresenter() {
        return new QuestionRecordTask();
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        ((ExamRecordAdapter) listAdapter).setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            QuesRecordItemBean examRecord = ((QuestionRecordTask) presenter).dataList.get(position);
            // One listener serves two views in each row, so the clicked view's id decides between
            // expanding the record and acting on it.
            if (view.getId() == R.id.rl_click_area) {
                // Details are fetched only while the bean has none. The record id and the row
                // position are both handed to the presenter.
                if (examRecord.getQuesRecordItemInfoBean() == null) {
                    ((QuestionRecordTask) presenter).loadRecord(examRecord.getQuesRecordID(), position);
                } else {
                    showRecordItem(examRecord, position);
                }
            } else if (view.getId() == R.id.tv_op) {
                if (((QuestionRecordTask) presenter).examType == QuesRecordFragment.TYPE_HISTORY) {// 历史记录继续做题
                    // History rows resume an unfinished paper: the saved record is looked up by
                    // subject and paper id. Its center fields, plus the row's own fields, fill
                    // fresh CenterBean and PaperItemBean objects for the launcher. If the lookup
                    // returns null, the resulting NullPointerException is caught below and nothing
                    // opens.
                    RecordHistoryBean recordHistoryBean = QuestionBankDao.getInstance().
                            getUnfinishedPaperRecord(((QuestionRecordTask) presenter).subjectName, examRecord.getPaperID());
                    CenterBean centerBean = new CenterBean();
                    centerBean.setCenterName(recordHistoryBean.getCenterName());
                    centerBean.setCenterID(recordHistoryBean.getCenterID());
                    centerBean.setSiteCourseID(examRecord.getSiteCourseID());
                    centerBean.setCreateTime(examRecord.getCreateTime());
                    PaperItemBean paperItemBean = new PaperItemBean();
                    paperItemBean.setPaperID(examRecord.getPaperID());
                    paperItemBean.setPaperName(examRecord.getPaperName());
                    paperItemBean.setPaperViewID(examRecord.getPaperViewID());
                    DoQuestionLauncher.startDoQuestionWithRecord(getActivity(), "", ((QuestionRecordTask) presenter).subjectName, paperItemBean, centerBean, recordHistoryBean);
                } else if (((QuestionRecordTask) presenter).examType == QuesRecordFragment.TYPE_VIEW) {// 继续浏览
                    DoQuestionLauncher.startDoQuestionFromRecordItem(getActivity(), examRecord);
                } else if (((QuestionRecordTask) presenter).examType == QuesRecordFragment.TYPE_REVIEW) {// 继续复习
                    DoQuestionLauncher.startDoQuestionFromRecordItemAlt(getActivity(), examRecord);
                }
            }
        } catch (Exception e) {
            // Exceptions from the lookup or the launch, including an out-of-range position, are
            // printed and the tap is otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Puts the record into the adapter at the given row. onItemClick calls this directly when the
     * tapped bean already holds its details.
     */
    @Override
    public void showRecordItem(QuesRecordItemBean examRecord, int position) {
        ((ExamRecordAdapter) listAdapter).replaceItem(examRecord, position);

    }

    @Override
    public void showRecordEmpty() {
        LoginUtils.showLoading(getContext());
    }

    @Override
    public void showRecordLoading() {
        LoginUtils.dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls onRefresh on every resume, so coming back from a practice screen asks for the
        // records again.
        onRefresh();
    }
}
