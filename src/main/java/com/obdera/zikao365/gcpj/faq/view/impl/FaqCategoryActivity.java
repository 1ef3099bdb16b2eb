/*
 * Shows the categories under one answer board and routes the user onward once a category is
 * tapped. initConfig must run before initViews, because it reads the "board" extra into boardId
 * and boardName, and initViews uses them to set the title and start the first load. The presenter
 * delivers results back through the FaqDataView callbacks. showCategoryList fills the list, and
 * showNoCategories swaps it for an empty-state message. A tap stores the chosen row in the
 * category field and asks the presenter for its chapters. showChapterInfo then opens either the
 * chapter picker or the ask screen, and both read that stored category.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqBoardListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqCategoryListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqChapterInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqMajorListEntivity;
import com.obdera.zikao365.gcpj.faq.presenter.FaqListPresenter;
import com.obdera.zikao365.gcpj.faq.view.adapter.FaqCategoryAdapter;
import com.obdera.zikao365.gcpj.faq.view.callback.FaqDataView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * 答疑板下的分类列表界面
 */
public class FaqCategoryActivity extends BaseModelPresenterTLTFragmentActivity implements FaqDataView, OnItemClickListener, OnRefreshListener {

    public FaqCategoryAdapter categoryAdapter;
    public LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView recyclerView;
    private FaqBoardListEntivity.Board board;
    private int boardId;
    private String boardName;
    /**
     * Set in onItemClick and read later by openChapterSelect and openFaqAsk, so it must still hold
     * the tapped row when showChapterInfo is called back.
     */
    private FaqCategoryListEntivity.FaqCategoryListBean category;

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
        // Closes the pull-to-refresh indicator. showCategoryList also calls this method, so it
        // serves as the end of every successful load, not only the empty case.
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
        setContentView(R.layout.activity_faq_category_list_layout);

        // boardId stays 0 when the extra holds null, so the load request then carries the board id
        // "0".
        board = (FaqBoardListEntivity.Board) getIntent().getExtras().get("board");
        if (board != null) {
            boardId = board.getBoardID();
            boardName = board.getBoardName();
        }
    }

    @Override
    protected void initViews() {
        // Falls back to the generic "提问" title when the board had no name.
        titleView.getTitleTextView().setText(TextUtils.isEmpty(boardName) ? "提问" : boardName);
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_faq_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the presenter's categories list, and onItemClick indexes that
        // same list, so list positions must match what the adapter shows.
        categoryAdapter = new FaqCategoryAdapter(this, ((FaqListPresenter) presenter).categories);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(categoryAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(true);
        // Categories come in one request, so only pull-to-refresh is enabled and there is no
        // paging.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnRefreshListener(this);

        // Shows the bottom loading view; showNoData or showNoCategories hides it again when the
        // presenter answers.
        showLoading();
        ((FaqListPresenter) presenter).loadCategories("" + boardId);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onItemClick(View view, int position) {

        // A null entry is skipped, so the tap then does nothing and no chapter request is sent.
        category = ((FaqListPresenter) presenter).categories.get(position);
        if (category != null) {
            int boardID = category.getBoardID();
            int categoryID = category.getCategoryID();
            int listID = category.getListID();
            DebugLog.d(">>>>boardID " + boardID);
            DebugLog.d(">>>>categoryID " + categoryID);
            DebugLog.d(">>>>listID " + listID);
            ((FaqListPresenter) presenter).loadChapters("" + listID, "" + categoryID);
        }
    }

    @Override
    public void onRefresh() {
        ((FaqListPresenter) presenter).loadCategories("" + boardId);
    }

    @Override
    public void showBoardList(List<FaqBoardListEntivity.Board> boards) {
    }

    public void showNoBoards() {
    }

    @Override
    public void showCategoryList(List<FaqCategoryListEntivity.FaqCategoryListBean> categories) {
        // Replaces the adapter contents on each load, so a pull-to-refresh overwrites the list
        // rather than appending to it.
        categoryAdapter.setDataList(categories);
        showNoData();
    }

    public void showNoCategories() {
        hideLoading();
        // Shows the "no data" state in the top view with an image and no retry button, and hides
        // the list.
        topView.showView();
        topView.showImage(true);
        topView.setErrText("暂无数据");
        topView.showRetryButton(false);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showChapterInfo(FaqChapterInfo chapterInfo) {
        // A null result does nothing. A non-empty FAQ list opens chapter selection, and a null or
        // empty list goes straight to asking.
        if (chapterInfo != null) {
            List<FaqInfo> faqInfoList = chapterInfo.getFaqInfoList();
            if (faqInfoList != null && faqInfoList.size() > 0) {
                openChapterSelect(chapterInfo);
            } else {
                openFaqAsk();
            }
        }
    }

    @Override
    public void showMajorList(FaqMajorListEntivity entivity) {
    }

    /**
     * Builds the ask request passed to FaqSelectChapterActivity. The board and category ids are
     * sent as strings, so category id 7 becomes "7", with the current user's name attached.
     */
    private void openChapterSelect(FaqChapterInfo chapterInfo) {
        FaqAskInfo askInfo = new FaqAskInfo();
        askInfo.setAskType(1);
        askInfo.setBoardID("" + boardId);
        askInfo.setUserName(SessionStore.getUserName());
        askInfo.setMajorID(askInfo.getMajorID());
        askInfo.setCategoryID("" + category.getCategoryID());

        // Joins the board and category names with a dash, so board "Math" and category "Algebra"
        // give "Math-Algebra".
        String title = boardName + "-" + category.getCategoryName();

        Intent intent = new Intent(this, FaqSelectChapterActivity.class);
        intent.putExtra("askinfo", askInfo);
        intent.putExtra("title", title);
        intent.putExtra("chapterInfo", chapterInfo);
        intent.putExtra("showTitle", category.getCategoryName());
        // The category type is forwarded so the next screen can tell which kind of category the
        // question belongs to.
        intent.putExtra("faq_category_type", category.getCategoryType());
        startActivity(intent);

    }

    private void openFaqAsk() {
        String title = boardName + "-" + category.getCategoryName();
        // Used when the category has no chapter FAQs. It passes the same dash-joined title, the
        // board and category ids as strings, an empty string and null for the remaining arguments.
        FaqAskActivity.startFromChapter(this, category.getCategoryType(), title, "" + boardId,
                "" + category.getCategoryID(), "", null);
    }
}
