/*
 * Fragment counterpart of the paged list activity: it shows one page at a time in an LRecyclerView
 * fed by a BaseModelPresenter. onContentCreate sets the shared layout, builds the content and the
 * list, shows loadingView and requests the first page, then calls the onInitComplete hook. Refresh
 * sets startIndex to 1 and load-more adds 15. pageMode tells showList whether to replace or
 * append, and tells showProgress whether to use errorView or the footer reload. hideLoading2
 * resets the footer before each result is shown.
 */
package com.obdera.zikao365.gcpj.common.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obdera.cache.ApiException;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseModelFragment;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

//P 列表Presenter
//T 列表数据类型
//A 列表Adapter
public abstract class BaseModelListFragment<T, P extends BaseModelPresenter, A extends BaseRecyclerAdapter>
        extends BaseModelFragment<P>
        implements ListLoadView<T>, OnLoadMoreListener, OnRefreshListener {
    private static final String FRAGMENT_TAG = BaseModelListFragment.class.getSimpleName();
    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter adapter;
    protected A listAdapter;

    /**
     * Instance field, unlike the activity's static one, so each fragment can set its own text.
     */
    protected String emptyText = "暂无数据"; // 空数据显示文本，子类可以修改
    /**
     * The initial value 2 makes the first page behave as a refresh: it replaces items and shows
     * errorView on failure.
     */
    protected int pageMode = 2; // 1 上拉加载 2 下拉刷新

    protected boolean loadMoreEnabled = true;// 设置上拉加载是否可用。
    protected boolean pullRefreshEnabled = true;// 下拉刷新是否可用

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
//        初始化 布局xml文件
        setContentLayout(R.layout.app_common_activity_layout);
        initAll();
        // onInitComplete runs after the first load has been requested, not after it returns.
        onInitComplete();
    }

    protected void onInitComplete() {

    }

    protected void initAll() {
        initContent();
        setupRecyclerView();
        // The loading view is shown before the request, so it covers the wait for the first page.
        loadingView.show();
//        第一次加载数据
        presenter.loadData();
    }

    protected abstract void initContent();

    protected void setupRecyclerView() {

        // The presenter must exist before onContentCreate. Its dataList starts as an empty list,
        // so setup normally proceeds.
        if (presenter.dataList != null) {
            listAdapter = createAdapter();
            if (listAdapter == null) {
                Logger.error(FRAGMENT_TAG, fragmentTag + "initRecyclerView: adapter 未初始化");
            } else {
//               用于给 RecyclerView 提供 头部和底部刷新 功能
                adapter = new LRecyclerViewAdapter(listAdapter);
                findRecyclerView();
                if (recyclerView == null) {
                    Logger.error(FRAGMENT_TAG, fragmentTag + " mRecyclerView null");
                } else {
                    recyclerView.setAdapter(adapter);
                    // The two enable flags are read only here, so change them before
                    // onContentCreate.
                    recyclerView.setLoadMoreEnabled(loadMoreEnabled);
                    recyclerView.setPullRefreshEnabled(pullRefreshEnabled);
                    setupLayoutManager();
                    onRecyclerViewCreated();
                    setLoadingText();
                    setRefreshColors();
                    setRefreshListeners();
                }
            }
        } else {
            Logger.error(FRAGMENT_TAG, fragmentTag + "adapter 数据源null");
        }
    }

    protected void findRecyclerView() {
        // Overridable lookup; the default expects R.id.lrv_temp in the shared layout.
        recyclerView = (LRecyclerView) findView(R.id.lrv_temp);
    }

    /**
     * mRecyclerView创建完成后调用
     */
    protected void onRecyclerViewCreated() {
    }

    //颜色设置
    protected void setRefreshColors() {
        recyclerView.setHeaderViewColor(R.color.text_black3_color,
                R.color.text_black3_color,
                R.color.text_line_color);
    }

    //加载的提示文字设置
    protected void setLoadingText() {
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    //    设置布局管理器
    protected void setupLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    protected abstract A createAdapter();

    protected void setRefreshListeners() {
        if (recyclerView == null) {
            Logger.error(FRAGMENT_TAG, fragmentTag + "mRecyclerView null");
            return;
        }
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

    }

    @Override
    public void showList(boolean hasData, List<T> dataList) {
        // No data on refresh empties the adapter and shows emptyText without retry. No data on
        // load-more only ends paging.
        if (!hasData) {
            if (pageMode == 2) {
                listAdapter.clearItems();
                // 如果数据为空，则展示暂无数据界面
                showProgress(false, emptyText);
            } else {
                // 如果数据为空，则加载完成，不在加载
                recyclerView.setNoMore(true);
            }
        } else {
            // 隐藏状态页，显示数据
            errorView.showView(false);
            //            设置每页显示条数
            int size = 15;
            // A short page marks the end. The 15 must stay equal to the step in onLoadMore() and to
            // hideLoading2. For example, 12 items means no more pages.
            if (dataList.size() < size) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setNoMore(false);
            }
            // Mode 1 appends to what is shown; any other mode replaces it.
            if (pageMode == 1) {
                listAdapter.appendItems(dataList);
            } else {
                listAdapter.replaceItems(dataList);
            }
        }
    }

    @Override
    public void onRefresh() {
//    下拉刷新
        pageMode = 2;
        presenter.startIndex = 1;
        presenter.loadData();
    }

    @Override
    public void onLoadMore() {
//        上拉加载
        pageMode = 1;
        // With 15 per page the index goes 1, 16, 31. After a failure it stays put, so the footer
        // reload fetches the same page.
        presenter.startIndex += 15;
        presenter.loadData();
    }


    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void onApiError(ApiException error) {

    }

    @Override
    public void hideLoading2() {
        hideLoading();
        // Called before each result. It ends the refresh or load-more animation and clears
        // no-more, which showList may set again for a short page.
        recyclerView.refreshComplete(15);
        recyclerView.setNoMore(false);
    }

    @Override
    public void showProgress(boolean retry, String msg) {
        hideLoading();
        // Refresh errors fill errorView with a retry button that reloads from startIndex 1.
        // Load-more errors keep the list and set up the footer reload instead.
        if (pageMode == 2) {
            String text = msg;
            if (TextUtils.isEmpty(msg)) {
                text = emptyText;
            }
            errorView.setText(text);
            errorView.showRetry(retry);
            errorView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadData();
                }
            });
            errorView.showView(true);
        } else {
//            加载失败，点击底部重新加载当前页
            recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                @Override
                public void reload() {
                    presenter.loadData();
                }
            });
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

}
