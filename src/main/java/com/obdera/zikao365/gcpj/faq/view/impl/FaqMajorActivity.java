/*
 * Lists majors with their subjects in an expandable, pull-to-refresh list and lets the user pick a
 * subject to ask a question in. initViews shows the loading view and asks FaqListPresenter for the
 * majors. The presenter answers through the FaqDataView callbacks: showMajorList hands the courses
 * to the adapter, and showNoData just ends the loading and refresh states. A pull to refresh
 * reloads the same list. Tapping a subject builds a Board from it and opens FaqCategoryActivity,
 * unless the subject has no board ID; the board, category and chapter callbacks have no work to do
 * on this page.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.obdera.framework.common.util.ToastUtil;
import com.obdera.baseui.widget.EListView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.faq.model.entity.CoursesMsg;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqBoardListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqCategoryListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqChapterInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqMajorListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.SubjectList;
import com.obdera.zikao365.gcpj.faq.presenter.FaqListPresenter;
import com.obdera.zikao365.gcpj.faq.view.adapter.FaqMajorAdapter;
import com.obdera.zikao365.gcpj.faq.view.callback.FaqDataView;

import java.util.List;

public class FaqMajorActivity extends BaseModelPresenterTLTFragmentActivity
        implements ExpandableListView.OnChildClickListener, FaqDataView {

    private EListView majorList;
    /**
     * Group data for the list. It stays null until the first showMajorList, and onChildClick
     * indexes into it by group and child position.
     */
    private List<CoursesMsg> courses;
    private FaqMajorAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // Subclasses can override buildPresenter to supply a different FaqListPresenter; initViews
        // and the refresh listener cast the presenter back to that type.
        return buildPresenter();
    }

    protected FaqListPresenter buildPresenter() {
        return new FaqListPresenter();
    }

    public void showLoading() {
        bottomView.show();
    }

    public void hideLoading() {
        bottomView.hide();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(ApiException e) {
        // Joins the error code and message with a space, so code 500 with message "timeout" shows
        // "500 timeout".
        showMessage(e.getErrorCode() + " " + e.getMessage());
    }

    @Override
    public void showBoardList(List<FaqBoardListEntivity.Board> boardList) {

    }

    public void showBoardNoData() {
    }

    @Override
    public void showCategoryList(List<FaqCategoryListEntivity.FaqCategoryListBean> faqCategories) {
    }

    public void showCategoryNoData() {
    }

    @Override
    public void showChapterInfo(FaqChapterInfo faqChapterInfo) {
    }

    @Override
    public void showMajorList(FaqMajorListEntivity faqMajorListEntivity) {
        // Reuses showNoData to hide the loading view and end the pull-to-refresh before the new
        // data is swapped in.
        showNoData();
        majorList.stopRefresh();
        courses = faqMajorListEntivity.getCoursesMsg();
        adapter.setCourses(courses);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData() {
        hideLoading();
        majorList.stopRefresh();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_faq_major_layout);
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText("提问");
        majorList = (EListView) findViewById(R.id.faq_all_major);
        // courses is still null at this point; the real list reaches the adapter later through
        // setCourses in showMajorList.
        adapter = new FaqMajorAdapter(this, courses);
        majorList.setAdapter(adapter);
        showLoading();
        ((FaqListPresenter) presenter).loadMajors();
    }

    @Override
    protected void initListeners() {
        majorList.setOnChildClickListener(this);
        // 刷新时重新加载专业列表
        majorList.setOnRefreshListener(new EListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((FaqListPresenter) FaqMajorActivity.this.presenter).loadMajors();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        // Group and child positions map straight onto courses and each course's subject list, so
        // they must match what the adapter shows.
        SubjectList subjectList = courses.get(groupPosition).getSubjectLists()
                .get(childPosition);
        FaqBoardListEntivity.Board theBoard = new FaqBoardListEntivity.Board();
        // A subject without a board ID cannot be asked about, so only a toast is shown and nothing
        // is opened.
        if (TextUtils.isEmpty(subjectList.getBoardID())) {
            ToastUtil.showToast(this,"该课程暂不提供答疑");
        } else {
            theBoard.setBoardName(subjectList.getEduSubjectName());
            // The board ID arrives as text and is parsed to an int, e.g. "123" becomes 123.
            theBoard.setBoardID(Integer.valueOf(subjectList.getBoardID()));
            Intent intent = new Intent(activityContext, FaqCategoryActivity.class);
            intent.putExtra("board", theBoard);
            startActivity(intent);
        }
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }
}
