/*
 * Top-level information screen: it titles the page, asks ColumnPresenter for the list of news
 * columns, and turns the result into swipeable tabs. The presenter reports back through showTabs,
 * which builds a pager adapter over the columns and binds it to the tab strip, or through
 * showError, whose retry asks for the columns again.
 */
package com.obdera.zikao365.gcpj.information.view.presenter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.information.model.entity.InfoTabBean;
import com.obdera.zikao365.gcpj.information.mvp.presenter.ColumnPresenter;
import com.obdera.zikao365.gcpj.information.view.adapter.InfoTabAdapter;
import com.obdera.zikao365.gcpj.information.view.contract.ColumnTabView;

import java.util.List;

/**
 * 资讯栏目列表fragment
 */
public class InfoTabFragment extends BaseInfoFragment implements View.OnClickListener,ColumnTabView {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private InfoTabAdapter tabAdapter;

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    protected ColumnPresenter createPresenter() {
        return new ColumnPresenter();
    }

    public static InfoTabFragment newInstance() {
        Bundle bundle = new Bundle();
        InfoTabFragment fragment = new InfoTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onContentCreate(Bundle bundle) {
        setContentLayout(R.layout.infomation_fragment);
        initViews();
        loadTabs();
    }

    private void initViews() {
        // titleView is the title widget from the base class; its left button is hidden on this
        // screen.
        titleView.getTitleView().setText(getString(R.string.infomation_title));
        titleView.getLeftButton().setVisibility(View.GONE);
        tabLayout = (XTabLayout) findViewById(R.id.tl_nag);
        viewPager = (ViewPager) findViewById(R.id.sv_content);
    }

    /**
     * Results come back through the ColumnTabView callbacks showTabs and showError.
     */
    private void loadTabs() {
        ((ColumnPresenter) presenter).loadColumns();
    }

    @Override
    public void showError(ApiException exception) {
        errorView.setErrorText(exception.getMessage());
        errorView.setRetryVisible(true);
        errorView.setImageVisible(true);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ColumnPresenter) presenter).loadColumns();
            }
        });
        errorView.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showTabs(List<InfoTabBean.ResultBean.ColumnListBean> data) {
        errorView.hide();
        setupTabs(data);
    }

    public void setupTabs(List<InfoTabBean.ResultBean.ColumnListBean> data) {
        // Each call builds a new adapter, so a successful retry replaces the tabs rather than
        // adding to them.
        tabAdapter = new InfoTabAdapter(getChildFragmentManager(), this.getActivity(), tabLayout, data);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Custom tab views are set only after setupWithViewPager, because that call creates the
        // tabs from the adapter's pages; the loop covers each tab it created.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(tabAdapter.getTabView(i));
        }
    }
}
