/*
 * Activity base for paged lists shown in an LRecyclerView and driven by a BaseModelPresenter.
 * initViews builds the content and the list, shows the loading view and asks the presenter for the
 * first page. Pull-to-refresh resets presenter.startIndex to 1, and load-more advances it by 15.
 * pageMode records which of the two is running. showList reads it to replace or append items, and
 * showProgress reads it to choose between a full-screen message and a footer reload. The presenter
 * calls hideLoading2 before showList or showProgress.
 */
package com.obdera.zikao365.gcpj.common.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obdera.cache.ApiException;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.common.view.adapter.BaseRecyclerAdapter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

//P 列表Presenter
//T 列表数据类型
//A 列表Adapter
public abstract class BaseModelListActivity<T, P extends BaseModelPresenter, A extends BaseRecyclerAdapter>
        extends BaseModelPresenterTLTFragmentActivity<P>
        implements ListLoadView<T>, OnLoadMoreListener, OnRefreshListener {
    public static final String TAG = BaseModelListActivity.class.getSimpleName();
    /**
     * Static, so a change made by one subclass applies to every list activity.
     */
    protected static String emptyText = "暂无数据";
    protected LRecyclerView recyclerView; //常用上拉加载，下拉刷新的组件
    protected LRecyclerViewAdapter adapter;//RecyclerView 添加刷新的模板
    protected A listAdapter; //这里是 RecyclerView的适配器

    /**
     * Starts at 2, so the first load is handled as a refresh.
     */
    protected int pageMode = 2; // 1 上拉加载 2 下拉刷新
    protected boolean loadMoreEnabled = true;// 设置上拉加载是否可用。
    protected boolean pullRefreshEnabled = true;// 下拉刷新是否可用 ==

    @Override
    protected void initConfig() {
        // The default findRecyclerView looks for R.id.lrv_temp in this layout.
        setContentView(R.layout.app_common_activity_layout);
    }

    @Override
    protected void initViews() {
        // initContent runs before the list is set up, and loading starts only after the adapter is
        // attached, so the first result has a list to land in.
        initContent();
        setupRecyclerView();
        bottomView.show();
        presenter.loadData();
    }

    protected void setupRecyclerView() {
        // BaseModelPresenter starts dataList as an empty list, so this is the usual branch. The
        // presenter must already exist here.
        if (presenter.dataList != null) {
            listAdapter = createAdapter();
            if (listAdapter == null) {
                Logger.error(TAG, logTag + "initRecyclerView: adapter 未初始化");
            } else {
//               容纳RecycleView的
                adapter = new LRecyclerViewAdapter(listAdapter);
                findRecyclerView();
                if (recyclerView == null) {
                    Logger.error(TAG, logTag + " mRecyclerView null");
                } else {
                    recyclerView.setAdapter(adapter);
                    // The enable flags are read only here, so subclasses must set them before
                    // initViews runs.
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
            Logger.error(TAG, logTag + "adapter 数据源null");
        }
    }

    protected void findRecyclerView() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_temp);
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    protected void setRefreshListeners() {
        if (recyclerView == null) {
            Logger.error(TAG, logTag + "mRecyclerView null");
            return;
        }
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

    }

    @Override
    public void showList(boolean hasData, List<T> dataList) {
        // An empty page on refresh clears the list and shows emptyText without a retry button. On
        // load-more it only stops further loading and keeps the items already shown.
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
            topView.showView(false);
            //            设置每页显示条数
            int size = 15;
            // 15 must match the step in onLoadMore() and the value in hideLoading2. A page shorter than 15
            // means there is no next page: 15 items leaves loading open, 9 items ends it.
            if (dataList.size() < size) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setNoMore(false);
            }
            // Load-more pages are appended; refresh pages replace the list.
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
        // Paging is 1-based, so a refresh asks again from the first item.
        presenter.startIndex = 1;
        presenter.loadData();
    }

    @Override
    public void onLoadMore() {
//        上拉加载
        pageMode = 1;
        // Advances by one page of 15: 1, 16, 31. A failed page keeps the advanced index, so the
        // footer reload requests that same page again.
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

    /**
     * Left empty; the presenter's error path goes through showProgress instead.
     */
    @Override
    public void onApiError(ApiException error) {

    }

    @Override
    public void hideLoading2() {
        hideLoading();
        // Runs before every result. It ends the header and footer animations and clears no-more.
        // showList then sets no-more again for a short page, so that later call wins.
        recyclerView.refreshComplete(15);
        recyclerView.setNoMore(false);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showProgress(boolean retry, String msg) {
        hideLoading();
        // Only refresh mode shows the full-screen message. In load-more mode the footer offers a
        // reload of the failed page, and the loaded items stay.
        if (pageMode == 2) {
            String text = msg;
            if (TextUtils.isEmpty(msg)) {
                text = emptyText;
            }

            topView.setText(text);
            topView.showRetry(retry);
            // Retry reloads with the current startIndex, which is 1 whenever pageMode is 2.
            topView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadData();
                }
            });
            topView.showView(true);
        } else {
//            加载失败，点击底部重新加载当前页
            recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                @Override
                public void reload() {
                    // Set again on each failed load-more; reload repeats the request at the
                    // current startIndex.
                    presenter.loadData();
                }
            });
        }
    }

    @Override
    protected void initListeners() {

    }

    protected abstract void initContent();

    protected abstract A createAdapter();

}
