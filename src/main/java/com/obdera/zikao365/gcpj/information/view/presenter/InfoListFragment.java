/*
 * Shows one column's news as a paged list with pull-to-refresh and load-more. Each gesture sets
 * the isRefreshing/isLoadingMore flags and pageIndex, then requestNews turns the page into an item
 * range for NewsPresenter. Results arrive in showNews and are merged into newsList, which the
 * adapter renders and item clicks read from. Failures arrive in showError, which offers a retry of
 * the same page.
 */
package com.obdera.zikao365.gcpj.information.view.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.information.model.entity.InfoBean;
import com.obdera.zikao365.gcpj.information.mvp.presenter.NewsPresenter;
import com.obdera.zikao365.gcpj.information.util.H5Navigator;
import com.obdera.zikao365.gcpj.information.view.adapter.InfoListAdapter;
import com.obdera.zikao365.gcpj.information.view.contract.NewsListView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯新闻列表fragment
 */
public class InfoListFragment extends BaseInfoFragment implements View.OnClickListener,NewsListView {


    private LRecyclerView recyclerView;
    private InfoListAdapter newsAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private int columnId;
    private RelativeLayout noDataLayout;

    /**
     * Items per page; requestNews derives each page's start and end indices from it.
     */
    private int pageSize = 10;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * 1-based page of the latest request; onRefresh resets it to 1 and onLoadMore increments it
     * before requesting.
     */
    private int pageIndex = 1;
    private int startIndex = 1;
    /**
     * All loaded items in display order, indexed by adapter position on item click.
     */
    List<InfoBean.ResultBean.NewsListBean> newsList = new ArrayList<>();

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    public static InfoListFragment newInstance(Bundle bundle) {
        InfoListFragment fragment = new InfoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected NewsPresenter createPresenter() {
        return new NewsPresenter();
    }

    @Override
    public BaseView createTitleView() {
        // The presenter is created and attached here as BaseInfoFragment does, but null is
        // returned in place of its TitleBar.
        presenter = createPresenter();
        if (presenter != null) {
            ((NewsPresenter) presenter).attachView(this);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The column to list, from the "id" argument given to newInstance, or 0 when absent; every
        // requestNews call sends it.
        columnId = getArguments().getInt("id", 0);
    }

    @Override
    protected void onContentCreate(Bundle bundle) {
        setContentLayout(R.layout.inform_layout_fragment);
        initViews();
        loadData();

    }

    private void initViews() {

        noDataLayout  = (RelativeLayout) findViewById(R.id.rl_show_no_data);
        recyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        newsAdapter = new InfoListAdapter(this.getActivity());
        wrapperAdapter = new LRecyclerViewAdapter(newsAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                noDataLayout.setVisibility(View.GONE);
                isLoadingMore = true;
                isRefreshing = false;
                pageIndex++;
                requestNews();
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadingMore = false;
                isRefreshing = true;
                pageIndex = 1;
                requestNews();
            }
        });
        newsAdapter.setOnItemClickListener(new InfoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into newsList, so the adapter must
                // show the same list in the same order.
                InfoBean.ResultBean.NewsListBean newsList = InfoListFragment.this.newsList.get(position);
                String newsImage = newsList.getNewsImage();
                if (!TextUtils.isEmpty(newsList.getNewsUrl())) {
                    if (!TextUtils.isEmpty(newsImage)) {
                        // newsImage may hold several comma-separated images; only the first is
                        // passed on, e.g. "a.jpg,b.jpg" opens with "a.jpg".
                        String[] array = newsImage.split(",");
                        if (array!=null&&array.length>0){
                            H5Navigator.openH5(InfoListFragment.this.getActivity(), newsList.getNewsUrl(),array[0]);
                        }else {
                            H5Navigator.openH5(InfoListFragment.this.getActivity(), newsList.getNewsUrl(),newsImage);
                        }
                    }else {
                        H5Navigator.openH5(InfoListFragment.this.getActivity(), newsList.getNewsUrl(),newsImage);
                    }
                } else {
                    showMessage("跳转地址为空");
                }
            }
        });
    }

    private void loadData() {
        requestNews();
    }

    @Override
    public void showError(ApiException exception) {
        // Ends the refresh or load-more indicator so the list does not keep spinning after a
        // failure.
        recyclerView.refreshComplete(0);
        errorView.setErrorText(exception.getMessage());
        errorView.setRetryVisible(true);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats requestNews with the current pageIndex, so a failed load-more asks
                // again for the page it had advanced to.
                loadData();
            }
        });
        errorView.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showNews(List<InfoBean.ResultBean.NewsListBean> data) {
        errorView.hide();
        recyclerView.refreshComplete(0);
        // Only a first-page result that is not a load-more replaces the list; every other page is
        // appended.
        if (pageIndex == 1 && !isLoadingMore) {
            newsList.clear();
        }
        newsList.addAll(data);
        if (newsList==null||newsList.size()==0){
            showNoData();
        }
        // The adapter receives the whole accumulated list each time, not just the new page.
        newsAdapter.setData(newsList);
    }

    public void requestNews() {
        // Maps the page to a 1-based item range: pageIndex 3 with pageSize 10 gives startIndex 21
        // and end 30; page 1 gives 1 to 10.
        startIndex = (pageIndex - 1) * pageSize + 1;
        ((NewsPresenter) presenter).loadNews(startIndex, pageIndex * pageSize, columnId);
    }

    public void showNoData() {
        // The no-data state reuses the error panel with its retry button hidden and a fixed
        // message.
        errorView.setRetryVisible(false);
        errorView.setErrorTextRes(R.string.study_no_data_str);
        errorView.show();
    }
}
