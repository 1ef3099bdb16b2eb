/*
 * Lists the answer boards for one subject and opens the category screen for the board the user
 * taps. The subject id and cw id arrive as extras, normally through startCourseActivity, and are
 * sent unchanged to the presenter on the first load and on every pull-to-refresh. The presenter
 * answers through showBoardList or showNoBoards. The other FaqDataView callbacks are left empty
 * here because this screen only requests boards.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqBoardListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqCategoryListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqChapterInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqMajorListEntivity;
import com.obdera.zikao365.gcpj.faq.presenter.FaqListPresenter;
import com.obdera.zikao365.gcpj.faq.view.adapter.FaqCourseAdapter;
import com.obdera.zikao365.gcpj.faq.view.callback.FaqDataView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 选择专业或课程分类提问界面
 */
public class FaqCourseActivity extends BaseModelPresenterTLTFragmentActivity implements FaqDataView, OnItemClickListener, OnRefreshListener {
    public FaqCourseAdapter courseAdapter;
    public LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView recyclerView;
    /**
     * Both ids are read once in initConfig and reused for every loadBoards call, so a refresh
     * always queries the same subject.
     */
    private String subjectId;
    private String cwId;

    /**
     * The extra keys here must match the ones initConfig reads; FaqMainWebActivity also launches
     * this screen directly with the same two keys.
     */
    public static void startCourseActivity(Context context, String subjectId, String cwId) {
        Intent intent = new Intent(context, FaqCourseActivity.class);
        intent.putExtra("subjectID", subjectId);
        intent.putExtra("cwID", cwId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createFaqPresenter();
    }

    protected FaqListPresenter createFaqPresenter() {
        return new FaqListPresenter();
    }

    public void showLoading() {
        bottomView.showView();
    }

    public void hideLoading() {
        bottomView.hideView();
    }

    @Override
    public void showNoData() {
        hideLoading();
        // Ends the pull-to-refresh animation after each board load.
        recyclerView.refreshComplete(15);
    }


    @Override
    public void showMessage(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(ApiException e) {
        showMessage(e.getErrorCode() + " " + e.getMessage());
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_faq_course_layout);
        subjectId = getIntent().getStringExtra("subjectID");
        cwId = getIntent().getStringExtra("cwID");
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText("提问");
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_faq_course);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the presenter's boards list, which onItemClick indexes by
        // position, so both must describe the same rows.
        courseAdapter = new FaqCourseAdapter(this, ((FaqListPresenter) presenter).boards);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(courseAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnRefreshListener(this);

        // Shows the bottom loading view before the first request; showBoardList hides it through
        // showNoData.
        showLoading();
        ((FaqListPresenter) presenter).loadBoards(subjectId, cwId);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The selected Board is placed under the "board" key, which is the key FaqCategoryActivity
        // reads in its initConfig, so the category screen starts on this board.
        FaqBoardListEntivity.Board board = ((FaqListPresenter) presenter).boards.get(position);
        Intent intent = new Intent(this, FaqCategoryActivity.class);
        intent.putExtra("board", board);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        ((FaqListPresenter) presenter).loadBoards(subjectId, cwId);
    }

    @Override
    public void showMajorList(FaqMajorListEntivity entivity) {

    }

    @Override
    public void showCategoryList(List<FaqCategoryListEntivity.FaqCategoryListBean> categories) {

    }

    public void showNoCategories() {

    }

    @Override
    public void showChapterInfo(FaqChapterInfo chapterInfo) {

    }

    @Override
    public void showBoardList(List<FaqBoardListEntivity.Board> boards) {
        // Replaces the whole list on each load, so a refresh shows the latest boards instead of
        // adding to the old ones.
        courseAdapter.setDataList(boards);
        showNoData();
    }

    /**
     * Used when the subject has no boards. It shows a message telling the user the board is not
     * ready, without a retry button, and hides the list.
     */
    public void showNoBoards() {
        topView.showView();
        topView.showImage(true);
        topView.setErrText("您的答疑板还没有就绪，请稍后查看或联系客服");
        topView.showRetryButton(false);
        recyclerView.setVisibility(View.GONE);
    }
}
