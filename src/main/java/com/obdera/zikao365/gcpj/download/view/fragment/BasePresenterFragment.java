package com.obdera.zikao365.gcpj.download.view.fragment;

import android.widget.Toast;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseViewFragment;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.study.view.contract.BaseStudyView;

/**
 * 带有presenter的fragment基类。使用时需要子类返回presenter。
 */

public abstract class BasePresenterFragment<T extends BasePresenter> extends BaseViewFragment implements BaseStudyView {

    protected T presenter;

    @Override
    public BaseView createTitleView() {
        // The presenter is created and attached here rather than in a constructor, so it stays
        // null until createTitleView has run. A subclass that overrides this method must set it
        // itself.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);

        }
        return new TitleBar(getContext());
    }

    @Override
    public LoadingView createTopView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.ErrorView(getContext());
    }

    @Override
    public ErrorView createBottomView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.LoadingView(getContext());
    }

    @Override
    public void onDestroy() {
        // The presenter is detached only after super.onDestroy() has finished. The null check covers
        // createPresenter returning null.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showEmpty() {
        if (errorView != null)
            errorView.show();
        // Showing the empty state also hides the loading view, so the two are never shown
        // together.
        hideLoading();
    }

    public void hideProgress() {
        if (errorView != null)
            errorView.hide();
    }

    @Override
    public void showLoading() {
        if (loadingView != null)
            loadingView.show();
        // Despite its name, hideProgress hides the error view. Showing loading therefore clears
        // any empty or error state.
        hideProgress();
    }

    @Override
    public void hideLoading() {
        if (loadingView != null)
            loadingView.hide();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 创建presenter
     */
    protected abstract T createPresenter();

}
